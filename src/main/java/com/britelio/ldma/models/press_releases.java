/*
 * A press release with English and Arabic headers, served through NameGetter.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class press_releases extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("ArHeader")
	public String ARName;

	@SerializedName("Header")
	public String Name;

	/**
	 * The JSON key URL fills a field named pdfPath, so getpdfPath returns whatever URL the server
	 * sends.
	 */
	@SerializedName("URL")
	public String pdfPath;

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getARName() {
		return ARName;
	}

	public String getpdfPath() {
		return pdfPath;
	}

}
