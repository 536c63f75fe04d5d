/*
 * Gson model of an area with its city and governorate names. toString returns the name, and equals
 * compares only the id.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class Area
{
    @SerializedName("Id")
    public long id;
    @SerializedName("Name")
    public String name;
    @SerializedName("City")
    public String city;
    /**
     * Boxed Long, so it stays null when the JSON has no CityId.
     */
    @SerializedName("CityId")
    public Long cityId;
    @SerializedName("Governorate")
    public String governorate;

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Two areas with id 5 are equal even when their names differ.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (((Area) obj).id == id) {
            return true;
        }
        return false;
    }
}
