/*
 * Sends the app's API calls through Volley and hands each outcome to a GsonResponse callback. The
 * String-map executeRequest overloads default a null map, let CommonApi add its shared parameters,
 * copy them to an Object map and delegate to the six-argument overloads with GET. Those overloads
 * build the URL, check connectivity, build a GsonRequest and queue it on the VolleyHelper
 * instance. Its listener turns the parsed result into a status code and routes it to
 * callbackSuccess or callbackFail. When offline, a blocking dialog either ends the process or
 * fails the callback. The static Mcontext is shared state: each six-argument overload sets it
 * before isConnected reads it, while the string and image requests skip both the check and the
 * status mapping.
 */
package com.britelio.ldma.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonRequest;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.connection.VolleyErrorWithSearchKey;
import com.britelio.ldma.connection.VolleyHelper;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.parsers.BaseJSONParser;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Service controller using to handle all requests to the api's
 */
public class ServiceController {
	
	private final static String TAG = "ServiceController";
	// Alert dialogue
	private static AlertDialog.Builder alertDialogBuilder;
	/**
	 * Written at the start of each six-argument executeRequest and read only by isConnected, so
	 * the connectivity check depends on one of those having run first.
	 */
	private static Context Mcontext;

	/**
	 * GET entry point for a reflected Type such as a generic array or list type; it resolves to
	 * the Type-based six-argument overload below.
	 */
	public static <T> void executeRequest(final Context context,String requestURL,
			HashMap<String, String> params, Type classType, final GsonResponse gsonResponse) {

		if (params == null)
			params = new HashMap<String, String>();

		// Add common parameters to the list of parameters
		CommonApi.addCommonParams(params);
		
		// Needed because a HashMap<String,String> cannot be passed where HashMap<String,Object> is
		// declared; the same value objects are put into the new map.
		HashMap<String, Object> paramsCopy = new HashMap<String, Object>();
		for (Map.Entry<String, String> item : params.entrySet()) {
			paramsCopy.put(item.getKey(), item.getValue());
		}

		executeRequest(context, requestURL, paramsCopy,
				classType, gsonResponse, Method.GET);
	}
	
	/**
	 * For GET the parameters travel in the URL and the request body map is null; for any other
	 * method the URL is just requestURL plus "?&" and paramsCopy is handed to GsonRequest instead.
	 */
	public static <T> void executeRequest(final Context context,String requestURL,
			HashMap<String, Object> paramsCopy, Type classType,final GsonResponse gsonResponse, int requestMethod) {
		
		// Show common log whether paramters are GET or POST
        Mcontext = context;
		// logUrl is the URL actually requested, not only logged. Each entry is appended as
		// key=value with the value URL-encoded, so requestURL "x" with {a=1, b=x y} becomes
		// "x?&a=1&b=x%20y&". Callers pass plain values.
		String logUrl = requestURL + "?&";
		if(requestMethod == Method.GET)
		for (Map.Entry<String, Object> item : paramsCopy.entrySet()) {
			logUrl += item.getKey() + "=" + Uri.encode(String.valueOf(item.getValue())) + "&";
		}
		Log.d(TAG, logUrl);
		
		
		// Only a connected active network sends the request; otherwise the dialog below ends the
		// call.
		if (isConnected()) {
			GsonRequest<T> gsonRequest = new GsonRequest<T>(logUrl, classType, null,
					new Listener<T>() 
							{
						@Override
						public void onResponse(T result) {
							
							// Status code rules: a single BaseJSONParser uses ResponseStatusCode,
							// then Status, then "404". A BaseJSONParser array uses the first
							// element's code ("404" when it has none), or "400" when it is empty.
							// Any other empty array gives "400", a non-empty one "200", and every
							// other type "200". Only "200" reaches callbackSuccess.
							if (result != null) {
								String statusCode = "404";
								// The BaseJSONParser[] test must stay ahead of the Object[] test,
								// because every BaseJSONParser array is also an Object[] and would
								// otherwise get the plain-array rule.
								if(result instanceof BaseJSONParser){
									BaseJSONParser base = (BaseJSONParser) result;
									String rStatusCode = base.ResponseStatusCode;
									rStatusCode = rStatusCode == null ? base.Status : rStatusCode;
									statusCode = rStatusCode == null ? "404" : rStatusCode;
									// Logs under the literal tag "TAG", not the class TAG
									// constant.
									Log.e("TAG", statusCode);
								}else if(result instanceof BaseJSONParser[]){
									BaseJSONParser[] base = (BaseJSONParser[]) result;
									if(base.length > 0){
										statusCode = base[0].ResponseStatusCode == null ? "404" : base[0].ResponseStatusCode;
									}else{
										statusCode = "400";
									}
									
								}
								else if (result instanceof Object[]) {
									if(((Object[]) result).length == 0)
										statusCode = "400";
									else{
										statusCode = "200";
									}
								}else{
									statusCode = "200";
								}

								if (statusCode.equals("200") )
									gsonResponse.callbackSuccess(result);
								else {
									// Integer.parseInt throws NumberFormatException when the
									// status string is not numeric, for example "OK", so a failure
									// callback is only reached for numeric codes.
									VolleyErrorWithSearchKey volleyError = new VolleyErrorWithSearchKey(
											"", "", Integer.parseInt(statusCode));
									// An APIResult replaces the generic error with its own
									// message, search key and Status (the code above when it has
									// no Status). The dialog is shown only for code 400 with a
									// non-empty message.
									if (result instanceof APIResult) {
										// The dialog test uses the computed statusCode, while the
										// error carries res.Status when present; with statusCode
										// "400" and Status "401" the dialog shows and callbackFail
										// receives code 401.
										APIResult res = (APIResult) result;
										volleyError = new VolleyErrorWithSearchKey(
												res.ErrorEn, res.SearchKey,
												Integer.parseInt(res.Status == null ? statusCode : res.Status));
										if (statusCode.equals("400")
												&& volleyError.getMessage() != null && volleyError.getMessage().length() > 0)
											Dialogs.showErrorDialog(Utility.getCurrentAcitveActivity(), volleyError.getMessage());
									}

									gsonResponse.callbackFail(volleyError);
								}
							} else {
								// A null parse result is reported as success with null, so callers
								// must accept null in callbackSuccess.
								gsonResponse.callbackSuccess(result);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Transport and HTTP errors from Volley pass to the caller unchanged,
							// without the status mapping above.
							gsonResponse.callbackFail(error);
						}
					},requestMethod,requestMethod == Method.GET ? null : paramsCopy);
			// The listeners above run later, when Volley delivers the response for this queued
			// request.
			VolleyHelper.getInstance(context).addToRequestQueue(gsonRequest);
			
		} else {
			// The dialog is attached to the current active activity from Utility, not to the
			// passed context.
			alertDialogBuilder = new AlertDialog.Builder(Utility
					.getCurrentAcitveActivity());
			alertDialogBuilder.setTitle("Error");
			alertDialogBuilder
					.setMessage(
							"No internet connection. check your internet connection!")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// With no stored data for this context, DataController's
									// answer ends the whole process. Otherwise the call ends in
									// callbackFail with a VolleyError that has no network
									// response.
									if (!DataController.isDataExists(context))
										System.exit(0);
									else {
										VolleyError tempError = new VolleyError();
										gsonResponse.callbackFail(tempError);
									}
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}
	
	
	/**
	 * Same as the Type-based GET entry point, but a Class<T> argument makes it resolve to the
	 * Class-based six-argument overload.
	 */
	public static <T> void executeRequest(final Context context, String requestURL,
			HashMap<String, String> params, Class<T> classType, final GsonResponse gsonResponse) {

		if (params == null)
			params = new HashMap<String, String>();

		// Add common parameters to the list of parameters
		CommonApi.addCommonParams(params);
		
		HashMap<String, Object> paramsCopy = new HashMap<String, Object>();
		for (Map.Entry<String, String> item : params.entrySet()) {
			paramsCopy.put(item.getKey(), item.getValue());
		}

		executeRequest(context, requestURL, paramsCopy,
				classType, gsonResponse, Method.GET);
	}

	/**
	 * Differs from the Type-based overload only in taking Mcontext from
	 * Utility.getApplicationContext() and building the listener through getGsonRequest.
	 */
	public static <T> void executeRequest(final Context context,String requestURL,
			HashMap<String, Object> paramsCopy, Class<T> classType,final GsonResponse gsonResponse, int requestMethod) {
		
		// Show common log whether paramters are GET or POST
        Mcontext = Utility.getApplicationContext();

		String logUrl = requestURL + "?&";
		if(requestMethod == Method.GET)
		for (Map.Entry<String, Object> item : paramsCopy.entrySet()) {
			logUrl += item.getKey() + "=" + Uri.encode(String.valueOf(item.getValue())) + "&";
		}
		Log.d(TAG, logUrl);
		if (isConnected()) {
			GsonRequest<T> gsonRequest = null;


			gsonRequest = getGsonRequest(paramsCopy, classType, gsonResponse, requestMethod , logUrl);


			VolleyHelper.getInstance(context).addToRequestQueue(gsonRequest);
			
		} else {
			alertDialogBuilder = new AlertDialog.Builder(Utility
					.getCurrentAcitveActivity());
			alertDialogBuilder.setTitle("Error");
			alertDialogBuilder
					.setMessage(
							"No internet connection. check your internet connection!")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									if (!DataController.isDataExists(context))
										System.exit(0);
									else {
										VolleyError tempError = new VolleyError();
										gsonResponse.callbackFail(tempError);
									}
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}

	/**
	 * Applies the same status rules and routing as the inline listener in the Type-based overload.
	 * The two are separate copies, so a change to one does not reach the other.
	 */
	private static <T> GsonRequest<T> getGsonRequest(HashMap<String, Object> paramsCopy, Class<T> classType, final GsonResponse gsonResponse, int requestMethod, String logUrl) {
		GsonRequest<T> gsonRequest;
		gsonRequest = new GsonRequest<T>(logUrl, classType, null,
				new Listener<T>()
				{
					@Override
					public void onResponse(T result) {

						if (result != null) {
							String statusCode = "404";
							if(result instanceof BaseJSONParser){
								BaseJSONParser base = (BaseJSONParser) result;
								String rStatusCode = base.ResponseStatusCode;
								rStatusCode = rStatusCode == null ? base.Status : rStatusCode;
								statusCode = rStatusCode == null ? "404" : rStatusCode;
								Log.e("TAG", statusCode);
							}else if(result instanceof BaseJSONParser[]){
								BaseJSONParser[] base = (BaseJSONParser[]) result;
								if(base.length > 0){
									statusCode = base[0].ResponseStatusCode == null ? "404" : base[0].ResponseStatusCode;
								}else{
									statusCode = "400";
								}

							}
							else if (result instanceof Object[]) {
								if(((Object[]) result).length == 0)
									statusCode = "400";
								else{
									statusCode = "200";
								}
							}else{
								statusCode = "200";
							}

							if (statusCode.equals("200") )
								gsonResponse.callbackSuccess(result);
							else {
								VolleyErrorWithSearchKey volleyError = new VolleyErrorWithSearchKey(
										"", "", Integer.parseInt(statusCode));
								if (result instanceof APIResult) {
									APIResult res = (APIResult) result;
									volleyError = new VolleyErrorWithSearchKey(
											res.ErrorEn, res.SearchKey,
											Integer.parseInt(res.Status == null ? statusCode : res.Status));
									if (statusCode.equals("400")
											&& volleyError.getMessage() != null && volleyError.getMessage().length() > 0)
										Dialogs.showErrorDialog(Utility.getCurrentAcitveActivity(), volleyError.getMessage());
								}

								gsonResponse.callbackFail(volleyError);
							}
						} else {
							gsonResponse.callbackSuccess(result);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						gsonResponse.callbackFail(error);
					}
				},requestMethod,requestMethod == Method.GET ? null : paramsCopy);
		return gsonRequest;
	}


	/**
	 * Always puts parameters in the URL and sends the two headers below. The raw string goes
	 * straight to callbackSuccess without a connectivity check or status mapping, and this method
	 * does not set Mcontext.
	 */
	public static void executeStringRequest(final Context context,String requestURL,
			HashMap<String, String> params, final GsonResponse gsonResponse) {

		if (params == null)
			params = new HashMap<String, String>();

		// Add common parameters to the list of parameters
		CommonApi.addCommonParams(params);

		String logUrl = requestURL + "?&";
		for (Map.Entry<String, String> item : params.entrySet()) {
			logUrl += item.getKey() + "=" + Uri.encode(item.getValue()) + "&";
		}
		Log.d(TAG, logUrl);

		Map<String, String>  validationHeaderParam= new HashMap<String, String>();
		validationHeaderParam.put("enctype", "multipart/form-data");
		validationHeaderParam.put("Content-Type", "application/text; charset=utf-8");
		
		GsonRequest<String> gsonRequest = new GsonRequest<String>(logUrl, String.class,  validationHeaderParam,
				new Listener<String>() {
					@Override
					public void onResponse(String result) {
						gsonResponse.callbackSuccess(result);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						gsonResponse.callbackFail(error);

					}
				});
		VolleyHelper.getInstance(context).addToRequestQueue(gsonRequest);
	}//ImageRequest

	/**
	 * The URL is used as given, with no common parameters and no connectivity check, and the
	 * Bitmap is passed to callbackSuccess as is.
	 */
	public static void executeImageRequest(Context context,String requestURL,final GsonResponse gsonResponse) {

		GsonRequest<Bitmap> gsonRequest = new GsonRequest<Bitmap>(requestURL, Bitmap.class, null,
                new Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap result) {
                        gsonResponse.callbackSuccess(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        gsonResponse.callbackFail(error);

                    }
                });
		VolleyHelper.getInstance(context).addToRequestQueue(gsonRequest);
	}

	/**
	 * True only when an active network exists and reports itself connected; Mcontext must already
	 * be set or getSystemService cannot be reached.
	 */
	public static boolean isConnected(){
		ConnectivityManager cm =
				(ConnectivityManager) Mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null &&
				activeNetwork.isConnected();
	}
}
