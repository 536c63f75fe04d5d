/*
 * Builds a feedback form that collects the user's details, a feedback type, free text and optional
 * photos, then hands everything to an email app. On view creation it fetches the lab info list
 * from the service and caches it as JSON under "LAB_INFO". sendEmail later reads that cache for
 * the recipient, so sending only works after one successful fetch. Each photo, from the camera or
 * the gallery, adds one thumbnail to feedbackImages and one Uri to imagesUri. Long-press removal
 * relies on a thumbnail's child index matching its Uri's index. Tapping the camera icon first asks
 * for storage permission, and onRequestPermissionsResult reopens the same photo dialog once it is
 * granted.
 */
package com.britelio.ldma.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.LabInfo;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenterAndPrefix;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {

    private EditText etName, etEmail, etMobileNumber, etFeedback;
    ScrollView mFeedbackFragment;
    private EditText etFeedbackType;
    Spinner spinnerFeedbackType;
    String[] feedbackTypes;
    TextView tvPrefix;
    private LinearLayout feedbackImages;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell a camera result
     * from a gallery result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Attachment Uris in the order they were added, sent as EXTRA_STREAM; index i matches the i-th
     * thumbnail in feedbackImages.
     */
    private ArrayList<Uri> imagesUri = new ArrayList<>();

    public FeedbackFragment() {
    }

    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mFeedbackFragment = (ScrollView) inflater.inflate(R.layout.fragment_feedback, container, false);


        // The type field is filled only from the spinner below, so its text is always one of the
        // feedbackTypes entries or whatever the layout starts with.
        etFeedbackType = ((EditTextWithLeftdrawableCenter) mFeedbackFragment.findViewById(R.id.etfeedbacktype)).etEdittext;
        spinnerFeedbackType = (Spinner) mFeedbackFragment.findViewById(R.id.spinnerFeedbackType);
        feedbackTypes = getResources().getStringArray(R.array.feedback_type);

        etName = ((EditTextWithLeftdrawableCenter) mFeedbackFragment.findViewById(R.id.etName)).etEdittext;
        etEmail = ((EditTextWithLeftdrawableCenter) mFeedbackFragment.findViewById(R.id.etEmail)).etEdittext;
        etMobileNumber = ((EditTextWithLeftdrawableCenterAndPrefix) mFeedbackFragment.findViewById(R.id.etMobileNumber)).etEdittext;
        tvPrefix = ((EditTextWithLeftdrawableCenterAndPrefix) mFeedbackFragment.findViewById(R.id.etMobileNumber)).tvPrefix;
        tvPrefix.setEnabled(true);

        // Prefill happens only for a logged-in user; otherwise the fields start empty and are
        // typed by hand.
        if (DataController.isLoggedIn(Utility.getApplicationContext())) {
            userLoginInfo user = CommonApi.getCurrentLoggedInUser(Utility.getApplicationContext());
            etName.setText(user.FullName);
            etEmail.setText(user.Email);
            etMobileNumber.setText(user.MobileNo);
        }
        // Tapping the text field opens the spinner's dropdown.
        etFeedbackType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerFeedbackType.performClick();
            }
        });
        spinnerFeedbackType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position indexes feedbackTypes, so the spinner's entries must follow the order
                // of R.array.feedback_type.
                etFeedbackType.setText(feedbackTypes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // The progress dialog stays up while lab info loads and is hidden in both callbacks.
        final ProgressDialog pd = new ProgressDialog(getActivity());

        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().LAB_INFO_URL, null, LabInfo[].class, new GsonResponse<LabInfo[]>() {
            @Override
            public void callbackSuccess(LabInfo[] result) {
                Dialogs.hideProgressDialog(pd);
                // The dialog is hidden before this check, so it is dismissed even if the fragment
                // was detached while waiting.
                if (!isAdded()) {
                    return;
                }
                // Stored as JSON under "LAB_INFO", the key sendEmail reads back to find the
                // recipient address.
                DataController.saveValue(getActivity().getApplicationContext(), "LAB_INFO", LabInfo.fromObjectToJson(result));
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
                // On failure the cache is left as it was, so lab info saved by an earlier
                // successful load still lets sending work.
                ErrorDialog.show(getActivity(), mFeedbackFragment.findViewById( R.id.feedback_activity));

            }
        });

        ImageView imOpenCamera = (ImageView) mFeedbackFragment.findViewById(R.id.imOpenCamera);
        feedbackImages = (LinearLayout) mFeedbackFragment.findViewById(R.id.feedback_images);

        etFeedback = ((EditTextWithLeftdrawableCenter) mFeedbackFragment.findViewById(R.id.etFeedback)).etEdittext;
        // Without a camera no listener is attached, and because this icon is the only way into
        // selectImage, no photos can be attached at all.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            imOpenCamera.setClickable(false);
        } else {
            imOpenCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Storage permission is needed because captured bitmaps are written to the
                    // media store in getImageUri; request code 0 is matched in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    } else {
                        //continue, save the file

                        selectImage();

                    }


                }
            });
        }

        Button btnSendFeedback = (Button) mFeedbackFragment.findViewById(R.id.btnSendFeedback);

        // Clearing the transformation method shows the button label as written instead of the
        // default all-caps form.
        btnSendFeedback.setTransformationMethod(null);

        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });


        return mFeedbackFragment;
    }


    /**
     * Formats the five fields into one body, with the prefix and number joined by a space; prefix
     * "+1" and number "555" give "Mobile No: +1 555". It then offers the message to mail apps
     * found on the device.
     */
    public void sendEmail() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        final String subject = "Feedback Email";
        String message = "Name: %s\nEmail: %s\nMobile No: %s\nType: %s\nFeedback: %s";
        final String text = String.format(message, etName.getText().toString(),
                etEmail.getText().toString(),
                tvPrefix.getText().toString() + " " + etMobileNumber.getText().toString(),
                etFeedbackType.getText().toString(),
                etFeedback.getText().toString()
        );
        String localLabInfo = DataController.getValue(getActivity().getApplicationContext(), "LAB_INFO");
        final LabInfo[] labInfo = LabInfo.fromJsonToObject(localLabInfo, LabInfo[].class);
        // The lab's address is not known until its info has loaded once.
        if (labInfo == null) {
            ErrorDialog.show(getActivity(), mFeedbackFragment.findViewById(R.id.feedback_activity));
            return;
        }
        // The recipient is the email of the first cached LabInfo entry.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{labInfo[0].email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesUri);
        // The message/rfc822 type limits matches to apps that handle email messages.
        intent.setType("message/rfc822");

        PackageManager pm = getActivity().getPackageManager();
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(intent, "Send Email");

        // Plain-text ACTION_SEND handlers are queried only to discover installed apps; the intents
        // actually sent are the multi-attachment ones.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package whose name contains "android.email" becomes the fixed target of the main
            // intent. If several match, the last one found wins.
            if (packageName.contains("android.email")) {
                intent.setPackage(packageName);
            } else if (packageName.contains("android.gm")) {
                // Packages whose name contains "android.gm" get their own explicit intent carrying
                // the same recipient, subject, body and attachments. It is wrapped in a
                // LabeledIntent with the app's label and icon so it appears as an extra chooser
                // entry. Every other package is ignored.
                Intent gmailIntent = new Intent();
                gmailIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                gmailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                if (packageName.contains("android.gm")) {
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{labInfo[0].email});
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    gmailIntent.putExtra(Intent.EXTRA_TEXT, text);
                    gmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesUri);
                    gmailIntent.setType("message/rfc822");
                }
                intentList.add(new LabeledIntent(gmailIntent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        // The collected labeled intents are shown as extra choices alongside the chooser's main
        // intent.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
        startActivity(openInChooser);

    }

    /**
     * Shows a three-item dialog and branches on the chosen item's text. The gallery branch returns
     * through onActivityResult with REQUEST_IMAGE_GALLERY, and Cancel just closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            REQUEST_IMAGE_GALLERY);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent is only started when some activity can handle it; otherwise tapping
        // "Take Photo" does nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }


    }

    /**
     * Builds a circular thumbnail before checking the result. It is added only for an OK result
     * from one of the two request codes; otherwise it is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Resources r = getResources();
        // Converts 100dp to pixels, so on a density of 2.0 the thumbnail is 200 by 200 pixels.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, r.getDisplayMetrics());

        CircleImageView imageViewItem = new CircleImageView(getActivity().getApplicationContext());
        Dialogs.setOnLongClickListener(imageViewItem, getActivity(), new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The Uri is removed first because it needs the view's child index, which no
                // longer exists after removeView.
                imagesUri.remove(feedbackImages.indexOfChild(v));
                feedbackImages.removeView(v);
                return true;
            }
        });
        imageViewItem.setLayoutParams(new ViewGroup.LayoutParams(px, px));


        // The 2dp border becomes 4 pixels at density 2.0.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, r.getDisplayMetrics());
        imageViewItem.setBorderWidth(borderWidth);
        imageViewItem.setBorderColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.nav_drawer_bg));
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == getActivity().RESULT_OK) {
            Bundle extras = data.getExtras();
            // The camera returns a small bitmap in the "data" extra, not a file.
            Bitmap imageBitmap = (Bitmap) extras.get("data");


            // The bitmap is saved to the media store to get a Uri that an email app can attach.
            Uri tempUri = getImageUri(getActivity().getApplicationContext(), imageBitmap);
            imagesUri.add(tempUri);

            imageViewItem.setImageBitmap(imageBitmap);
            imageViewItem.setPadding(0, 0, 5, 0);
            feedbackImages.addView(imageViewItem);
        }

        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == getActivity().RESULT_OK) {
            // A gallery pick already yields a Uri, so it is attached without copying.
            Uri selectedImageUri = data.getData();
            imageViewItem.setImageURI(selectedImageUri);
            imageViewItem.setPadding(0, 0, 5, 0);
            feedbackImages.addView(imageViewItem);
            imagesUri.add(selectedImageUri);
        }
    }

    /**
     * Creates DCIM/Camera under external storage when it is absent; getImageUri calls this before
     * retrying a failed insert.
     */
    void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaStorageDir = new File(sdcard, "DCIM/Camera");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        }
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // insertImage returns null when the insert fails, which triggers one retry after the
        // directory is created.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            fixMediaDir();
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        }

        return Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the request made from the camera icon; a denial or an empty result does
        // nothing.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission granted
                //continue, save the file
                selectImage();
            }
        }
    }

    /**
     * The cast means the host activity must be a BaseAppCompatActivity; the title is reset each
     * time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section9));
    }
}
