/*
 * Gson model of one image belonging to a question, linked by questionId and stored as a file name.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class AskDoctorImageList
{
    @SerializedName("Id")
    public int id;

    @SerializedName("QuestionId")
    public int questionId;

    @SerializedName("FileName")
    public String fileName;
}
