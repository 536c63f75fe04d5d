/*
 * A scientific news item with English and Arabic headers for NameGetter.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class scientific_news extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("Header")
	public String Name;

	@SerializedName("ArHeader")
	public String ARName;

	/**
	 * The JSON key Text fills details, which has no getter and is read through the public field.
	 */
	@SerializedName("Text")
	public String details;

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getARName() {
		return ARName;
	}

}
