/*
 * A VolleyError that also carries the search key of the failed request and a status code. The
 * status code stays 0 unless the three-argument constructor or setStatusCode sets it.
 */
package com.britelio.ldma.connection;

import com.android.volley.VolleyError;

public class VolleyErrorWithSearchKey extends VolleyError {
    private String mSearchKey;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    private int statusCode;

    public VolleyErrorWithSearchKey(String exceptionMessage, String searchKey) {
        super(exceptionMessage);
        this.mSearchKey = searchKey;
    }

    /**
     * Lets the error listener tell which search failed and with what status code, without parsing
     * the message.
     */
    public VolleyErrorWithSearchKey(String exceptionMessage, String searchKey,int StatusCode) {
        super(exceptionMessage);
        this.mSearchKey = searchKey;
        this.statusCode = StatusCode;
    }

    public String getmSearchKey() {
        return mSearchKey;
    }

    public void setmSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }


}
