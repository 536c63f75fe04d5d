/*
 * Carries one user's survey response, with credentials, auth code, user type, survey id and two id
 * arrays, for Gson to serialize.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class SurveyAnswer extends BaseJSONParser {

	@SerializedName("authCode")
	public String authCode;

	@SerializedName("userName")
	public String userName;

	@SerializedName("userPassword")
	public String userPassword;

	/**
	 * These are primitive longs, so they stay 0 when their key is absent from parsed JSON.
	 */
	@SerializedName("userType")
	public long userType;

	@SerializedName("surveyId")
	public long surveyId;

	@SerializedName("questionIds")
	public long[] questionIds;

	@SerializedName("answerIds")
	public long[] answerIds;

}
