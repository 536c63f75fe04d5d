/*
 * A test category that serves its Name through NameGetter.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class TestListCategories extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("Name")
	public String name;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Always returns null because no Arabic name is mapped, so callers using NameGetter must
	 * handle null here.
	 */
	@Override
	public String getARName() {
		return null;
	}

}
