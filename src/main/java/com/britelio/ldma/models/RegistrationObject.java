/*
 * Gson model of an account holding GoogPlusId and FaceBookId, name, email, mobile number, a
 * location text, and a coordinate pair as doubles. The JSON keys match the capitalised field
 * names.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class RegistrationObject extends BaseJSONParser
{
    @SerializedName("Id")
    public int Id;
    @SerializedName("GoogPlusId")
    public String GoogPlusId;
    @SerializedName("FaceBookId")
    public String FaceBookId;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Email")
    public String Email;
    @SerializedName("MobileNo")
    public String MobileNo;
    @SerializedName("Xpoint")
    public double Xpoint;
    @SerializedName("Ypoint")
    public double Ypoint;
    @SerializedName("Location")
    public String Location;
}
