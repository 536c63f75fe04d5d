/*
 * Serializable grid item holding an int type and a URL, filled either by Gson or directly through
 * the constructor.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionsGridItem implements Serializable
{
    @SerializedName("Type")
    public int type;

    @SerializedName("Url")
    public String url;

    public PromotionsGridItem(int type, String url)
    {
        this.type = type;
        this.url = url;
    }
}
