/*
 * A brochure with English and Arabic headers and a PDF path. Its layout matches books, and
 * getpdfPath returns the path as received.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class brochures extends BaseJSONParser implements NameGetter {

	@SerializedName("Id")
	public int id;

	@SerializedName("ArHeader")
	public String ARName;

	@SerializedName("Header")
	public String Name;

	@SerializedName("pdfPath")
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
