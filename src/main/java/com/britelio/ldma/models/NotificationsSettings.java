/*
 * Gson model of one notification setting, identified only by its NotificationSettingTypeId code.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class NotificationsSettings extends BaseJSONParser
{
    @SerializedName("NotificationSettingTypeId")
    public int NotificationSettingTypeId;
}
