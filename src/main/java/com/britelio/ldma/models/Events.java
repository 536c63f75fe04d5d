/*
 * Gson model of an event with a date, text, a header and an ArHeader, an image path, a URL, and a
 * coordinate pair read from XPoint and YPoint as doubles.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class Events extends BaseJSONParser
{
    @SerializedName("Id")
    public int id;
    @SerializedName("Date")
    public String date;
    @SerializedName("Text")
    public String text;
    @SerializedName("Header")
    public String header;
    @SerializedName("ImagePath")
    public String imagePath;
    @SerializedName("YPoint")
    public double Ypoint;
    @SerializedName("XPoint")
    public double Xpoint;
    @SerializedName("ArHeader")
    public String ARheader;
    @SerializedName("URL")
    public String url;
}
