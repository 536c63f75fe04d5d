/*
 * Serializable payload that MyGcmListenerService builds from a push message and passes to
 * NotificationActivity as the NOTIFICATION_DATA extra. It holds a title, a message, a nullable
 * send type id and a sent id, and the constructor fills them through the setters.
 */
package com.britelio.ldma.models;

import java.io.Serializable;

public class NotificationObject implements Serializable
{

    private String mTitle;
    private String mMessage;
    /**
     * Boxed Integer, so a message without SendTypeId keeps null here.
     */
    private Integer mSendTypeId;
    private String mSentId;

    public NotificationObject(String title, String message, Integer sendTypeId, String itemId)
    {
        setTitle(title);
        setMessage(message);
        setSendTypeId(sendTypeId);
        setItemId(itemId);
    }


    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public void setMessage(String message)
    {
        mMessage = message;
    }

    public Integer getSendTypeId()
    {
        return mSendTypeId;
    }

    public void setSendTypeId(Integer sendTypeId)
    {
        mSendTypeId = sendTypeId;
    }

    public String getSentId()
    {
        return mSentId;
    }

    /**
     * Sets the value that getSentId returns; the constructor stores its itemId argument here as
     * well.
     */
    public void setItemId(String itemId)
    {
        mSentId = itemId;
    }
}
