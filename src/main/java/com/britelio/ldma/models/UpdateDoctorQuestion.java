/*
 * Adds to the question request the images to delete and the target question id, and also sends
 * every inherited field.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class UpdateDoctorQuestion extends SubmitNewQuestion {

	@SerializedName("DeletedImages")
	public String DeletedImages[];

	@SerializedName("QuestionId")
	public String QuestionId;

}
