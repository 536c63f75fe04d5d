/*
 * Shows a report PDF fetched from a URL and lets the user share it or save a copy to the public
 * Downloads folder. newInstance packs the report name, URL and visit time into the arguments, and
 * onCreate unpacks them and reformats the visit time. onCreateView starts a pdfHTTPAsyncTask that
 * writes to a private file, and its callback loads that file into the PDFView. The options menu
 * routes to shareResult, which sends the private file, and to downloadResult, which starts a
 * second task that writes a public copy. Downloading needs storage permission first, and
 * onRequestPermissionsResult calls downloadResult again once both permissions are granted.
 */
package com.britelio.ldma.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.britelio.ldma.R;
import com.britelio.ldma.connection.Downloader;
import com.britelio.ldma.connection.pdfHTTPAsyncTask;
import com.britelio.ldma.connection.pdfPostExecute;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.FileHandler;
import com.britelio.ldma.utils.Utility;

import java.io.File;

public class WebViewResultFragment extends Fragment {
    private static final String ARG_REPORT_NAME = "REPORT_NAME";
    private static final String ARG_VISIT_TIME = "VISIT_TIME";
    private static final String ARG_WEBVIEW_URL = "WEBVIEW_URL";
    private static final String ARG_POSITION = "POSITION";
    /**
     * Ties the request made in requestStoragePermission to the check in
     * onRequestPermissionsResult, which ignores results carrying any other code.
     */
    private static final int REQUEST_PERMISSION_CODE = 11;
    /**
     * Assigned in onCreateView; onResume relies on the view being created before the fragment
     * resumes.
     */
    public PDFView pdfView;
    /**
     * The private copy of the PDF, written by the first task and read both by its callback and by
     * shareResult.
     */
    File file;
    ProgressDialog pd;
    private String reportName;
    private String visitTime;
    private String webViewUrl;

    /**
     * The report name is stored under ARG_POSITION and read back into reportName. It then names both
     * the cached file and the saved download.
     */
    public static WebViewResultFragment newInstance(String reportName, String webViewUrl, String visitTime) {
        WebViewResultFragment fragment = new WebViewResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, reportName);
        args.putString(ARG_WEBVIEW_URL, webViewUrl);
        args.putString(ARG_VISIT_TIME, visitTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            reportName = getArguments().getString(ARG_POSITION);
            webViewUrl = getArguments().getString(ARG_WEBVIEW_URL);
            visitTime = getArguments().getString(ARG_VISIT_TIME);
            // Only the converted visit time is kept; it is used solely in the downloaded file's
            // name.
            visitTime = DateUtil.convertDateServerToString(visitTime);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the zoom each time the page comes back into view, so the PDF always reopens
        // unzoomed.
        pdfView.resetZoom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // The private file takes the report name with no extension, while the task's file_name
        // gets ".pdf" added; a report named "CBC" gives files/CBC and file_name "CBC.pdf".
        file = new File(getContext().getFilesDir(), reportName);
        pdfHTTPAsyncTask pdfHTTPAsyncTask = new pdfHTTPAsyncTask();
        pdfHTTPAsyncTask.file = file;
        pdfHTTPAsyncTask.file_name = reportName + ".pdf";
        pdfHTTPAsyncTask.Mcontext = getActivity();
        pdfHTTPAsyncTask.execute(webViewUrl);
        pdfView = (PDFView) view.findViewById(R.id.pdfView);
        pdfHTTPAsyncTask.postExecute_pdf = new pdfPostExecute() {
            @Override
            public void PostExecute(String file_name) {
                // Success is judged by whether the private file exists, not by the name passed in,
                // so a failed download shows the toast instead of loading.
                if (file.exists()) {
                    pdfView.fromFile(file)
                            .onPageScroll(new OnPageScrollListener() {
                                @Override
                                public void onPageScrolled(int page, float positionOffset) {
                                    // The scroll listener only logs; it changes no state.
                                    Log.d("dd", "dd");
                                }
                            }).load();
                } else
                    Toast.makeText(Utility.getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
            }
        };
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_result, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.share:
                shareResult();
                break;

            case R.id.download:
                downloadResult();
                break;
        }
        // Returns the superclass result for every item, including the share and download items
        // handled above.
        return super.onOptionsItemSelected(item);
    }


    public void shareResult() {
        // file is only set in onCreateView and written by its download, so sharing does nothing
        // before the page's PDF is downloaded; then that file is shared.
        if (file != null && file.exists()) {

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // A FileProvider content URI plus the read-grant flag lets the receiving app open the
            // private file without any storage permission.
            Uri pdfUri = FileProvider.getUriForFile(getContext(), "com.alfa.ldma", file);
            share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_STREAM, pdfUri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    private void downloadResult() {
        // Without permission nothing is written here; the download restarts from
        // onRequestPermissionsResult once both grants arrive.
        if (isStoragePermissionGranted()) {
            Toast.makeText(Utility.getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

            String relativelocation = Environment.DIRECTORY_DOWNLOADS;

            ContentValues values = new ContentValues();
            // The name is the report name followed directly by the converted visit time and
            // ".pdf", with no separator; the same string is handed to the task as file_name on
            // both API paths.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, reportName + visitTime + ".pdf");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");

            ContentResolver resolver = getContext().getContentResolver();
            Uri fileUri = null;
            File target = null;
            // MediaStore.Downloads and RELATIVE_PATH exist only from API 29. Before it the copy is
            // written straight into the public Downloads folder, under the storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativelocation);
                // The insert creates the Downloads entry and returns its content URI, which the
                // task receives together with the resolver.
                fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            } else {
                target = new File(Environment.getExternalStoragePublicDirectory(relativelocation), reportName + visitTime + ".pdf");
            }


            pdfHTTPAsyncTask pdfHTTPAsyncTask = new pdfHTTPAsyncTask();
            pdfHTTPAsyncTask.fileUri = fileUri;
            pdfHTTPAsyncTask.resolver = resolver;
            // From API 29 the target is given only as fileUri and resolver, and file is null.
            pdfHTTPAsyncTask.file = target;
            pdfHTTPAsyncTask.file_name = reportName + visitTime + ".pdf";
            pdfHTTPAsyncTask.Mcontext = getActivity();
            pdfHTTPAsyncTask.execute(webViewUrl);

            pdfHTTPAsyncTask.postExecute_pdf = new pdfPostExecute() {
                @Override
                public void PostExecute(String file_name) {
                    // Result is read from Downloader.isError() rather than from a file, since on
                    // API 29 and later there is no File to check.
                    if (!Downloader.isError()) {
                        Toast.makeText(Utility.getApplicationContext(), "File Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Utility.getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
                }
            };
        } else {
            requestStoragePermission();
        }
    }

    private boolean isStoragePermissionGranted() {
        // Below API 23 permissions are granted at install time, so true is returned without
        // asking. Otherwise both READ and WRITE must be granted; if either is missing, a request
        // is started and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
                return false;
            } else
                return true;
        }
        return true;
    }

    /**
     * Returns true when both permissions are already held; false means the system dialog was shown
     * and the answer will arrive in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // WRITE comes first and READ second; onRequestPermissionsResult checks positions 0
                // and 1 in exactly this order.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                return false;
            } else
                return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download is retried only when there are exactly two results, the request code is 11
        // and both are granted in the expected positions. A denial or a cancelled dialog, which
        // gives empty arrays, leaves nothing started.
        if (grantResults.length == 2)
            if (requestCode == REQUEST_PERMISSION_CODE) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        if (permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                            if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                                downloadResult();
            }
    }
}
