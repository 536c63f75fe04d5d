package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

/**
 * A contact link with a name, an int Active flag and a URL. getName and getUrl return those
 * values.
 */
public class contactus extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("Name")
	public String Name;

	@SerializedName("Active")
	public int Active;

	@SerializedName("URL")
	public String URL;

	@Override
	public String getName() {
		return Name;
	}

	public String getUrl() {
		return URL;
	}

	/**
	 * Returns null because no Arabic name is mapped for contact entries.
	 */
	@Override
	public String getARName() {
		return null;
	}

}
