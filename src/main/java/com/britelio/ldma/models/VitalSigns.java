/*
 * A vital sign's id, name and value as read by Gson. Unlike the other models, it does not extend
 * BaseJSONParser.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class VitalSigns {

	@SerializedName("VitalSignsId")
	public int vitalSignsId;

	@SerializedName("VitalSignsName")
	public String vitalSignsName;

	@SerializedName("VitalSignsValue")
	public String vitalSignsValue;
	
	
}
