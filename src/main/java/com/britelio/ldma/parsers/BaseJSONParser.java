/*
 * Base for the server response models that Gson fills in. Every subclass inherits
 * ResponseStatusCode and Status, which @SerializedName maps to JSON keys of the same names. The
 * two static helpers turn any object into JSON and back through one shared Gson instance.
 */
package com.britelio.ldma.parsers;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BaseJSONParser {
    ////////////////////////////////////////////////////////////////////////////////////
    ///////////////////// Default Attributes
    ///////////////////////////////////////////////////////////////////////////////////
    @SerializedName("ResponseStatusCode")
    public String ResponseStatusCode;
    @SerializedName("Status")
    public String Status;
    private static Gson gson = new Gson();

    ////////////////////////////////////////////////////////////////////////////////////
    ///////////////////// Functions
    ////////////////////////////////////////////////////////////////////////////////////
    public static <T> String fromObjectToJson(T obj) {
        return gson.toJson(obj);
    }

    /**
     * Gson returns null for null or empty input. Subclass calls such as
     * userLoginInfo.fromJsonToObject resolve here.
     */
    public static <T> T fromJsonToObject(String json, Class<T> obj) {
        return gson.fromJson(json, obj);
    }

}
