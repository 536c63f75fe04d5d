/*
 * Gson model of a stored notification with title, body, URL, page name and accession number, plus
 * SendTypeId and SentId keys. The boxed Integer fields are null when absent.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class Notifications
{
    @SerializedName("URL")
    public String URL;

    @SerializedName("Id")
    public int id;

    @SerializedName("EventTitle")
    public String EventTitle;

    @SerializedName("EventBody")
    public String EventBody;

    @SerializedName("SendTypeId")
    public Integer SendTypeId;

    @SerializedName("SentId")
    public String SentId;

    @SerializedName("PageName")
    public String PageName;

    @SerializedName("NotificationAction")
    public Integer NotificationAction;

    @SerializedName("AccessionNumber")
    public String accessionNumber;

}
