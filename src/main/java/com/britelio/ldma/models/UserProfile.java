/*
 * One profile menu entry, in which Gson maps the key Menu into itemName beside the id and active
 * flag.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class UserProfile extends BaseJSONParser {

	@SerializedName("Id")
	public int id;

	@SerializedName("Menu")
	public String itemName;

	@SerializedName("Active")
	public boolean active;

	/**
	 * Integer rather than int, so an absent or null UserProfileIndex stays null instead of
	 * becoming 0.
	 */
	@SerializedName("UserProfileIndex")
	public Integer userProfileIndex;

}
