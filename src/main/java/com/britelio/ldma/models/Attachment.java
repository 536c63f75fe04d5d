/*
 * Serializable attachment holding a file name read from the JSON key "FileName". The unannotated
 * promotionId is mapped by Gson from a "promotionId" key, and both fields are reached through
 * getters and setters.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable
{
    @SerializedName("FileName")
    String fileName;
    int promotionId;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public int getPromotionId()
    {
        return promotionId;
    }

    public void setPromotionId(int promotionId)
    {
        this.promotionId = promotionId;
    }
}
