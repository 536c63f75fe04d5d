/*
 * One answer option inside SurveyQuestions.answersList, read by Gson from the keys Id, AnswerText
 * and Percentage.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class SurveyQuestionAnswers extends BaseJSONParser {

	@SerializedName("Id")
	public int id;

	@SerializedName("AnswerText")
	public String answerText;

	@SerializedName("Percentage")
	public float Percentage;

}
