/*
 * Top level of the survey tree, holding a title, an active flag and a list of questions. Its id is
 * read from the key "ID" in capitals.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class Surveys extends BaseJSONParser {

	@SerializedName("ID")
	public int id;

	@SerializedName("Title")
	public String surveyTitle;

	@SerializedName("QuestionList")
	public SurveyQuestions questionList[];

	@SerializedName("Active")
	public boolean active;

}
