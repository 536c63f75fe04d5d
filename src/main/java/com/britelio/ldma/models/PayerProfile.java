/*
 * Gson model of a payer's account: contact details, a credit limit with its currency, and apply
 * and expiry date strings. The limit is a double, so amounts follow binary floating-point
 * rounding.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class PayerProfile extends BaseJSONParser
{
    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String name;

    @SerializedName("ContactPerson")
    public String contactPerson;

    @SerializedName("TelephoneNo")
    public String telephone;

    @SerializedName("FaxNo")
    public String faxNo;

    @SerializedName("Email")
    public String email;

    @SerializedName("CreditLimit")
    public double allowedCredit;

    @SerializedName("Currency")
    public String currency;

    @SerializedName("ApplyDate")
    public String applyDate;

    @SerializedName("ExpireDate")
    public String expiryDate;
}
