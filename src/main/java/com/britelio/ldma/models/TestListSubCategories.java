/*
 * A service entry under a test category, Gson-mapped from the keys Details, Id and ServiceName. It
 * does not implement NameGetter.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class TestListSubCategories extends BaseJSONParser {

	@SerializedName("Details")
	public String details;

	@SerializedName("Id")
	public int id;

	@SerializedName("ServiceName")
	public String serviceName;

}
