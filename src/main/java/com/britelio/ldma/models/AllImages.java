/*
 * Gson model of one image record, holding its id, a URL and a separate ImageSlide URL string.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class AllImages extends BaseJSONParser
{
    @SerializedName("URL")
    public String url;

    @SerializedName("Id")
    public int id;

    @SerializedName("ImageSlide")
    public String imageSlideUrl;
}
