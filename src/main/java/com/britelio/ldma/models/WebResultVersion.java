/*
 * Pairs a menu name with an integer version, both read by Gson along with an id.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class WebResultVersion extends BaseJSONParser {

	@SerializedName("Id")
	public int id;

	@SerializedName("Menu")
	public String menu;

	@SerializedName("Version")
	public int version;

}
