/*
 * Gson model of a test with English and Arabic names, descriptions and keywords, plus ids and a
 * numeric TestOrder. The "Discreption" keys are matched exactly as written.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

public class StandardService extends BaseJSONParser
{
    @SerializedName("ID")
    public long id;

    @SerializedName("TestID")
    public long testID;

    @SerializedName("TestArabicName")
    public String testArabicName;

    @SerializedName("TestEnglishName")
    public String testEnglishName;

    @SerializedName("EnglishDiscreption")
    public String englishDiscreption;

    @SerializedName("ArabicDiscreption")
    public String arabicDiscreption;

    @SerializedName("TestOrder")
    public long testOrder;

    @SerializedName("EnglishKeyword")
    public String englishKeyword;

    @SerializedName("ArabicKeyword")
    public String arabicKeyword;
}
