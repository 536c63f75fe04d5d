/*
 * Gson wrapper whose only content is the object under the RequestHomeVisitResult key.
 */
package com.britelio.ldma.models;

import com.google.gson.annotations.SerializedName;

public class BaseRequestHomeVisitResult
{

    @SerializedName("RequestHomeVisitResult")
    public RequestHomeVisitResult requestHomeVisitResult;
}
