/*
 * A Volley request that sends mParams as a JSON body and turns the response body into a T with
 * Gson. Each constructor sets either mClass or mType as the Gson target, and parseNetworkResponse
 * picks whichever is set. A null header map becomes an empty one. Volley calls getHeaders, getBody
 * and parseNetworkResponse off the main thread, then passes the parsed value to deliverResponse,
 * which hands it to the listener.
 */
package com.britelio.ldma.connection;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    /**
     * Only one of mClass and mType is set per instance. mClass is for plain classes; mType is for
     * generic types such as lists, which a Class can't express.
     */
    private Class<T> mClass;
    private Type mType;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> listener;
    private final Map<String, Object> mParams;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url      URL of the request to make
     * @param clazz    Relevant class object, for Gson's reflection
     * @param headers  Map of request headers
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener, int Method, Map<String, Object> mParams) {
        super(Method, url, errorListener);

        this.mClass = clazz;
        // A missing header map becomes an empty map, so getHeaders sends no extra headers instead
        // of returning null.
        this.mHeaders = headers == null ? addHeaders() : headers;
        this.listener = listener;
        this.mParams = mParams;
        // 240000 ms gives each attempt a 240-second timeout, far above Volley's default, with
        // Volley's default retry count and backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(240000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public GsonRequest(String url, Type clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener, int Method, Map<String, Object> mParams) {
        super(Method, url, errorListener);

        this.mType = clazz;
        this.mHeaders = headers == null ? addHeaders() : headers;
        this.listener = listener;
        this.mParams = mParams;
        setRetryPolicy(new DefaultRetryPolicy(240000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public GsonRequest(String url, Type clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The shorter constructors make GET requests with no parameters.
        this(url, clazz, headers, listener, errorListener, Method.GET, null);
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url, clazz, headers, listener, errorListener, Method.GET, null);
    }

    @Override
    public byte[] getBody() {
        try {
            // The parameter map is serialised as one JSON object in UTF-8, which matches the
            // content type in getBodyContentType. For example, {"id": 5} is sent as the bytes of
            // {"id":5}.
            return new JSONObject(mParams).toString().toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private Map<String, String> addHeaders() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // mHeaders is set by every constructor, so this returns the caller's map or the empty
        // default.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the response headers, or Volley's
            // default when none is named. The same steps run in both branches; only the Gson
            // target differs.
            if (this.mClass != null) {
                String json = new String(

                        response.data, HttpHeaderParser.parseCharset(response.headers));

                // The cache entry is built from the response's cache headers, so Volley's cache
                // follows the server's caching rules.
                return Response.success(

                        gson.fromJson(json, this.mClass),

                        HttpHeaderParser.parseCacheHeaders(response));

            } else {
                String json = new String(

                        response.data, HttpHeaderParser.parseCharset(response.headers));

                return Response.success(

                        gson.fromJson(json, this.mType),

                        HttpHeaderParser.parseCacheHeaders(response));

            }

        } catch (UnsupportedEncodingException e) {

            // A body that can't be decoded or isn't valid JSON for the target becomes a
            // ParseError, which Volley passes to the error listener.
            return Response.error(new ParseError(e));

        } catch (JsonSyntaxException e) {

            return Response.error(new ParseError(e));

        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread by default, so the listener can update views
        // directly.
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
