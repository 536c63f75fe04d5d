/*
 * Gson model of a governorate with an area code. toString yields the name, and equals compares
 * only the numeric id. The "Govenorate" key is matched exactly as written.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class Governorate
{
    @SerializedName("Id")
    public long id;
    @SerializedName("Name")
    public String name;
    @SerializedName("AreaCode")
    public String areaCode;
    @SerializedName("Govenorate")
    public String govenorate;
    @SerializedName("GovernorateId")
    public long governorateId;

    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (((Governorate) obj).id == id) {
            return true;
        }
        return false;
    }
}
