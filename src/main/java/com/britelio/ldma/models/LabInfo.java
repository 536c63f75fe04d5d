package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.parsers.BaseJSONParser;

/**
 * The lab's own details from GetLabInfo: the mail address feedback goes to and the privacy terms.
 */
public class LabInfo extends BaseJSONParser
{
    @SerializedName("Email")
    public String email;

    @SerializedName("PrivacyForm")
    public String privacyForm;

    public String getPrivacyForm()
    {
        return privacyForm;
    }
}
