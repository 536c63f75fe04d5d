/*
 * Holds a question request that carries the user's credentials, an auth code, the question text
 * and image arrays, each mapped by Gson to its annotated key.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

/**
 * UpdateDoctorQuestion extends this class, so any field added here is also sent with updates.
 */
public class SubmitNewQuestion extends BaseJSONParser {

	@SerializedName("Username")
	public String Username;

	@SerializedName("Password")
	public String Password;
	
	@SerializedName("AuthCode")
	public String AuthCode;

	@SerializedName("QuestionText")
	public String QuestionText;

	@SerializedName("Images")
	public String Images[];

	@SerializedName("ImagesExtention")
	public String ImagesExtention[];
	
}
