package com.britelio.ldma.connection;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

/**
 * Downloads urls[0] into file when file is set, otherwise into fileUri through resolver. It then
 * passes file_name to postExecute_pdf on the UI thread. Set the fields before execute().
 */
public class pdfHTTPAsyncTask extends AsyncTask<String, Void, String> {
    // Context used to query pdf viewers
    public Context Mcontext;
    // File to be downloaded
    public File file;
    // Called by onPostExecute after the download
    public pdfPostExecute postExecute_pdf;
    // Fileuri for saving the file
    public Uri fileUri;
    // Content resolver to access fileuri
    public ContentResolver resolver;
    // File name
    public String file_name;

    // Download the pdf file in background
    @Override
    protected String doInBackground(String... urls) {
        PackageManager packageManager = Mcontext.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        packageManager.queryIntentActivities(testIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (file != null)
            Downloader.DownloadFile(urls[0], file);
        else
            Downloader.DownloadFile(urls[0], fileUri, resolver);
        // The result is ignored, so callers detect a failure through Downloader.isError().
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Invoke pdfPostExecute() from the UI gui view
        postExecute_pdf.PostExecute(file_name);

    }

}
