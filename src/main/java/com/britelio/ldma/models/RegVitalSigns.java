/*
 * Gson model of a registration with its visit date. toString renders the localized visit_date
 * label, then " : ", then the date converted by DateUtil into dd/MM/yyyy.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;
import com.britelio.ldma.R;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Utility;

import java.text.SimpleDateFormat;

public class RegVitalSigns {

    @SerializedName("RegistrationId")
    public int registrationId;

    @SerializedName("VisitDate")
    public String visitDate;




    @Override
    public String toString()
    {
        // The label comes from the app-wide context held by Utility, so no Context argument is
        // needed.
        return Utility.getApplicationContext().getString(R.string.visit_date) + " : " + DateUtil
                .convertDateServerToString(visitDate, new SimpleDateFormat("dd/MM/yyyy"));
    }
}
