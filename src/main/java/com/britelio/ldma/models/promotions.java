/*
 * A promotion with English and Arabic names and descriptions, a URL and an array of Attachment
 * items.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

import java.io.Serializable;

/**
 * It implements Serializable as well as NameGetter. Each getter returns its field as read by Gson.
 */
public class promotions extends BaseJSONParser implements NameGetter, Serializable {

    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("ArName")
    public String ARName;

    @SerializedName("URL")
    public String URL;

    /**
     * Under Java serialization, a non-null items array requires Attachment to be Serializable, or
     * writing this object throws NotSerializableException.
     */
    @SerializedName("Attachments")
    public Attachment items[];

    @SerializedName("EnglishDescription")
    public String text;

    @SerializedName("ArabicDescription")
    public String ArText;

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public String getARName() {
        return ARName;
    }

    public String getURL() {
        return URL;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the same array reference held in items, so a caller that changes its elements
     * changes this object.
     */
    public Attachment[] getAttachments() {
        return items;
    }

    public String getArText() {
        return ArText;
    }
}
