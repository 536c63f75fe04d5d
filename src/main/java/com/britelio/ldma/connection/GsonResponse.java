/*
 * Callback pair that receives either the parsed result or the Volley error.
 */
package com.britelio.ldma.connection;

import com.android.volley.VolleyError;

public interface GsonResponse<T> {
    void callbackSuccess(T response);

    void callbackFail(VolleyError error);
}
