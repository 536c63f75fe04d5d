/*
 * Gson model of a title option with an id, a name, an integer gender code and an active flag.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class PatientTitles extends BaseJSONParser
{
    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Gender")
    public int gender;

    @SerializedName("Active")
    public boolean active;
}
