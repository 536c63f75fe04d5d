/*
 * A publication category with a name and an int Active flag.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class publications extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("Name")
	public String name;

	@SerializedName("Active")
	public int Active;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Returns null because no Arabic name is mapped for publications.
	 */
	@Override
	public String getARName() {
		return null;
	}

}
