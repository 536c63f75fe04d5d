/*
 * One survey question and its title. Gson fills answersList from the nested AnswersList array, and
 * Surveys holds these questions in questionList.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class SurveyQuestions extends BaseJSONParser {

	@SerializedName("Id")
	public int id;

	@SerializedName("QuestionTitle")
	public String questionTitle;

	@SerializedName("AnswersList")
	public SurveyQuestionAnswers answersList[];

}
