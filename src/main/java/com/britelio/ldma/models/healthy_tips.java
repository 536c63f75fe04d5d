package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

/**
 * A health tip with English and Arabic titles, a type, a type name and a URL. NameGetter reads the
 * Title and ArTitle keys, and the other getters return their fields.
 */
public class healthy_tips extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("ArTitle")
	public String ARName;

	@SerializedName("Title")
	public String Name;

	/**
	 * Type and TypeName are both raw strings from the JSON; no link between them is enforced here.
	 */
	@SerializedName("Type")
	public String Type;

	@SerializedName("TypeName")
	public String TypeName;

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

	public String getTypeName() {
		return TypeName;
	}

	public String getURL() {
		return URL;
	}

	public String getType() {
		return Type;
	}

}
