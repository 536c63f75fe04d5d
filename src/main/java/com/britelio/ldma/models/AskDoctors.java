/*
 * Gson model of a question to a doctor and its reply, with creation and reply date strings and
 * separate image lists for the question and the reply.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class AskDoctors extends BaseJSONParser
{
    @SerializedName("Id")
    public int id;

    @SerializedName("Text")
    public String question;

    @SerializedName("ReplyText")
    public String reply;

    /**
     * The ReplyStatus integer code is stored under the name questionStatusLabel.
     */
    @SerializedName("ReplyStatus")
    public int questionStatusLabel;

    @SerializedName("CreationDate")
    public String questionDate;

    @SerializedName("ReplyDate")
    public String replyDate;

    @SerializedName("QuestionImageList")
    public AskDoctorImageList[] questionImageList;

    @SerializedName("RepliedQuestionImageList")
    public AskDoctorImageList[] repliedQuestionImageList;
}
