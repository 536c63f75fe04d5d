/*
 * Gets PDFs to the screen, either from a local copy or by downloading them with pdfHTTPAsyncTask.
 * File names are built as category + id + ".pdf" with spaces turned into underscores. Downloads
 * write to the app's files directory, and when a download completes through the pdfPostExecute
 * callback, the file is opened either in a WebViewFragment page or through Downloader.showPdf.
 * checkPermission covers the external-storage variant: it asks for write permission first, and
 * then saves under the external "/PDF" directory.
 */
package com.britelio.ldma.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.britelio.ldma.connection.Downloader;
import com.britelio.ldma.connection.pdfHTTPAsyncTask;
import com.britelio.ldma.connection.pdfPostExecute;
import com.britelio.ldma.fragments.WebViewFragment;

import java.io.File;

public class FileHandler {

    public static void openPDF(String fileCateg, String pdfFilePath, final Context mContext, Fragment fragment, int Id, ProgressDialog myPd_ring) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String idStr = String.valueOf(Id);
        final File file = new File(mContext.getFilesDir(),fileCateg + idStr.replace(" ", "_") + ".pdf");

        // A cached file is reused for every category except "result_", which is downloaded again
        // each time.
        if(file.exists() && !"result_".equals(fileCateg)){
            new Downloader().showPdf(file.getAbsolutePath(), mContext);
        }else {
            pdfHTTPAsyncTask task = new pdfHTTPAsyncTask();

            task.file = file;
            task.file_name = fileCateg + idStr.replace(" ", "_") + ".pdf";
            task.Mcontext = mContext;
            task.execute(pdfFilePath);
            task.postExecute_pdf = new pdfPostExecute() {
                @Override
                public void PostExecute(String file_name) {

                    // Once the download finishes, the local path rather than the remote URL is
                    // handed to the web view page.
                    startWebViewPdf(file.getAbsolutePath(), mContext);
                }
            };
        }

    }

    /**
     * Returns at once while the download runs in the background, so the file at the returned path
     * may not exist yet. The path matches the task's file because both use the same name.
     */
    public static String downloadPDF(String fileCateg, String pdfFilePath, final Context mContext, String fileName, ProgressDialog myPd_ring) {
        File file = new File(mContext.getFilesDir(), fileCateg + fileName.replace(" ", "_") + ".pdf");

        pdfHTTPAsyncTask task = new pdfHTTPAsyncTask();

        task.file = file;
        task.file_name = fileCateg + fileName.replace(" ", "_") + ".pdf";
        task.Mcontext = mContext;
        task.execute(pdfFilePath);
        task.postExecute_pdf = new pdfPostExecute() {
            @Override
            public void PostExecute(String file_name) {
            }
        };
        return new File(mContext.getFilesDir(), task.file_name).getAbsolutePath();
    }

    /**
     * Opening goes through Utility.StartPage, so a current active activity must already be
     * registered there.
     */
    private static void startWebViewPdf(String url, Context mContext) {
        Bundle bundle = new Bundle();
        bundle.putString("PDF_URL", url);
        Utility.StartPage( WebViewFragment.class.getCanonicalName(), bundle );
        Log.e("Downloader", url);
    }

    private static void checkPermission(final Context mContext, final Fragment fragment, String fileCateg, String url, int Id, final ProgressDialog myPd_ring) {

        // Without write permission, the code either explains and falls back to the web view, or
        // requests permission and stops. The PDF is saved only when permission is already held.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //Check if user denied the permission before or not
            AppCompatActivity mActivity= null;

            if(fragment == null)
                mActivity = (AppCompatActivity) mContext;

            if ((mActivity !=null && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))||
                    (fragment != null && fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
               Toast.makeText(mContext, "Write Storage Permission needed to save pdf files", Toast.LENGTH_LONG).show();
                // When the user is to be shown a rationale, the remote URL is opened in the web
                // view instead of being saved.
                startWebViewPdf(url, mContext);
            } else {

                if(mActivity !=null)
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                else
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            }

        } else {

            Dialogs.showProgressDialog(myPd_ring);

            String idStr = String.valueOf(Id);
            final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";
            File dir = new File(path);
            // Creates the "/PDF" directory if needed. The file is placed there instead of the
            // app's files directory.
            dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + path);
            final File file = new File(dir, fileCateg + idStr.replace(" ", "_") + ".pdf");
            pdfHTTPAsyncTask task = new pdfHTTPAsyncTask();

            task.file_name = file.getAbsolutePath();
            task.Mcontext = mContext;
            task.file = file;
            task.postExecute_pdf = new pdfPostExecute() {
                @Override
                public void PostExecute(String file_name) {
                    // The progress dialog stays up until the download's callback runs.
                    Dialogs.hideProgressDialog(myPd_ring);
                    new Downloader().showPdf(file_name, mContext);
                }
            };
            task.execute(url);
        }
    }
}
