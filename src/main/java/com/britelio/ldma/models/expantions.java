package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

/**
 * An item with English and Arabic headers and a URL. getName, getARName and getURL return the
 * Header, ArHeader and URL values unchanged.
 */
public class expantions extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("ArHeader")
	public String ARName;

	@SerializedName("Header")
	public String Name;

	@SerializedName("URL")
	public String URL;

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getARName() {
		return ARName;
	}

	public String getURL() {
		return URL;
	}

}
