package com.britelio.ldma.connection;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.britelio.ldma.fragments.WebViewFragment;
import com.britelio.ldma.utils.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helpers that stream a URL's body to a local file or a content Uri. isError holds whether
 * the most recent download failed (a 404, another server error or a cut transfer), for showPdf.
 */
public class Downloader {
	private static final String TAG = Downloader.class.getClass()
			.getSimpleName();
	private static final int MEGABYTE = 1024 * 1024;

	private static boolean isError = false;

	/** Whether the most recent download failed. */
	public static boolean isError() {
		return isError;
	}

	// Download into file using file location
	public static void DownloadFile(String fileUrl, File directory) {
		if (fileUrl == null)
			return;

		try {

			// Only spaces are percent-encoded; every other character in the URL is passed through
			// unchanged.
			URL url = new URL(fileUrl.replace(" ", "%20"));
			Log.e("Url", url.toString());
			HttpURLConnection connection;
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// isError is reset on each download, so it reflects only the latest call. It is set
			// here for HTTP 404, and below for any other failure.
			isError = false;
			isError = (connection.getResponseCode() == 404);

			int lenghtOfFile = 0;

			// For a 404, HttpURLConnection throws FileNotFoundException here. It is caught below,
			// so isError stays true and nothing is written.
			InputStream is = connection.getInputStream();

			FileOutputStream fos = new FileOutputStream(directory);

			lenghtOfFile = connection.getContentLength();
			byte[] buffer = new byte[MEGABYTE];
			int len1 = 0;
			// Copies in 1 MB chunks until read returns -1 at end of stream.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A server error or a cut transfer: no part of the file is kept to be shown later.
			isError = true;
			directory.delete();
		}
	}

	// Download PDF file into file using fileuri
	public static void DownloadFile(String fileUrl, Uri filerUri,ContentResolver resolver) {
		if (fileUrl == null)
			return;

		try {

			URL url = new URL(fileUrl.replace(" ", "%20"));
			Log.e("Url", url.toString());
			HttpURLConnection connection;
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			isError = false;
			isError = (connection.getResponseCode() == 404);

			int lenghtOfFile = 0;

			InputStream is = connection.getInputStream();

			OutputStream fos =resolver.openOutputStream(filerUri);

			lenghtOfFile = connection.getContentLength();
			byte[] buffer = new byte[MEGABYTE];
			int len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			isError = true;
			if (filerUri != null)
				resolver.delete(filerUri, null, null);
		}
	}

	// show downloaded pdf file in WebViewFragment
	public void showPdf(String file_name, Context c) {
		// A 404 shows a toast, but display still continues if a file exists at file_name.
		if (isError)
			Toast.makeText(c, "File Not Found", Toast.LENGTH_SHORT).show();
		// Nothing is shown when the path does not exist, for example after a failed download.
		File file = new File(file_name);
		if (!file.exists())
			return;
		PackageManager packageManager = c.getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		File myFile = new File(file_name);
		Uri uri = Uri.parse(file_name);
		// Display in WebViewFragment
		Bundle bundle = new Bundle();
		// WebViewFragment receives the local path under the "PDF_URL" key.
		bundle.putString("PDF_URL", file_name);
		Utility.StartPage(WebViewFragment.class.getCanonicalName(), bundle);
		Log.e("Downloader", file_name);

	}
}
