/*
 * Generic Gson envelope for API responses: a typed array of results, English and Arabic error
 * texts, and a SearchKey string.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class APIResult<T> extends BaseJSONParser
{
    @SerializedName("ResultList")
    public T[] ResultList;
    @SerializedName("ErrorEn")
    public String ErrorEn;
    @SerializedName("ErrorAr")
    public String ErrorAr;
    @SerializedName("SearchKey")
    public String SearchKey;
}
