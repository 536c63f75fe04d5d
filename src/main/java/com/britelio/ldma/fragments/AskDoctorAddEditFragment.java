/*
 * Lets the user write a question for a doctor with up to five attached images, either as a new
 * question or as an edit of one whose id arrives in the ASK_DOCTOR_ID argument. When editing,
 * onCreateView loads the question text and image URLs from the server and shows each image as a
 * circular thumbnail. imagesUri and the child views of questionImages are kept in the same order,
 * so a long-press removes the matching entry by child index; removed server images also go into
 * deletedImages. New images come from the camera or gallery through onActivityResult. On submit,
 * only local images are read and Base64-encoded, the DTO is posted as JSON to the insert or update
 * endpoint, and on success the screen goes back one page.
 */
package com.britelio.ldma.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AskDoctorImageList;
import com.britelio.ldma.models.AskDoctors;
import com.britelio.ldma.models.SubmitNewQuestion;
import com.britelio.ldma.models.UpdateDoctorQuestion;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskDoctorAddEditFragment extends BaseFragment {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult to tell a camera
     * result from a gallery pick.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Filled from the arguments; null or empty selects the new-question mode, any other value
     * edits the question with that id.
     */
    String questionId = null;
    private LinearLayout questionImages;
    private EditText etQuestion;
    ProgressDialog pd;
    /**
     * Every attached image in display order: http or https URLs for images already on the server,
     * content or file URIs for new local ones. Its index must match the child index in
     * questionImages.
     */
    private ArrayList<Uri> imagesUri = new ArrayList<>();
    /**
     * URL strings of server images the user removed while editing; sent as DeletedImages only in
     * the update request.
     */
    private ArrayList<String> deletedImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_ask_doctor_question_add_edit, container, false);

        ImageView openCameraImage = rootView.findViewById(R.id.imOpenCamera);
        questionImages = rootView.findViewById(R.id.question_images);
        // The custom view wraps an EditText exposed as etEdittext; text and validation errors are
        // set on that inner field.
        etQuestion = ((EditTextWithLeftdrawableCenter)rootView.findViewById(R.id.etQuestion)).etEdittext;
        Bundle bundle = getArguments();
        // getArguments() must return a bundle here even for a new question; a missing or empty id
        // selects insert mode.
        questionId = bundle.getString("ASK_DOCTOR_ID");
        if (questionId != null && questionId.length() > 0){
            HashMap<String, String> params = new HashMap<>();

            params.put("id",questionId);
            CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
            Type type = new TypeToken<APIResult<AskDoctors>>() {
            }.getType();

            pd = new ProgressDialog(getActivity());
            Dialogs.showProgressDialog(pd);

            ServiceController.executeRequest(getActivity(),
                    new Constants().GET_QUESTION_URL, params,
                    type, new GsonResponse<APIResult<AskDoctors>>() {
                        @Override
                        public void callbackSuccess(APIResult<AskDoctors> result) {
                            Dialogs.hideProgressDialog(pd);
                            if (!isAdded()) {
                                return;
                            }
                            // Only the first element of ResultList is used, so the response must
                            // contain at least one question.
                            etQuestion.setText(result.ResultList[0].question);
                            AskDoctorImageList[] images = result.ResultList[0].questionImageList;
                            Resources r = getActivity().getResources();
                            // Each server image is added to imagesUri and to questionImages in the
                            // same pass, keeping the list and the child views aligned by index.
                            for (int y = 0;y<images.length;y++){
                                Uri uri = Uri.parse(images[y].fileName);
                                imagesUri.add(uri);
                                // 100 dp in pixels; at a display density of 2.0 this is 200 px,
                                // the width and height of each thumbnail.
                                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        100, r.getDisplayMetrics());

                                CircleImageView image = new CircleImageView(getActivity());
                                image.setLayoutParams(new ViewGroup.LayoutParams(px, px));
                                Dialogs.setOnLongClickListener(image, getActivity(), new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // The index is looked up while the view is still a child:
                                        // if removeView ran first, indexOfChild would return -1.
                                        // The URL string is recorded so the update request can
                                        // list it among the deleted images.
                                        deletedImages.add(imagesUri.get(questionImages.indexOfChild(v)).toString());
                                        imagesUri.remove(questionImages.indexOfChild(v));
                                        questionImages.removeView(v);
                                        return true;
                                    }
                                });
                                // A 2 dp border, which is 4 px at density 2.0.
                                int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        2, r.getDisplayMetrics());
                                image.setBorderWidth(borderWidth);
                                image.setBorderColor(ContextCompat.getColor(getActivity(), R.color.nav_drawer_bg));
                                // Picasso fetches the remote URL and fills the view when the
                                // download completes.
                                Picasso.with(getActivity()).load(images[y].fileName).into(image);
                                image.setPadding(0,0,5,0);
                                questionImages.addView(image);
                            }
                        }


                        @Override
                        public void callbackFail(VolleyError error) {
                            Dialogs.hideProgressDialog(pd);
                        }
                    });
        }
        // Without a camera the button stays inactive, and because the picker dialog is opened only
        // from this button, gallery picks are unavailable too.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            openCameraImage.setClickable(false);
        }else{

            openCameraImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Five is the cap. It counts server images still attached as well as new ones,
                    // since both live in imagesUri.
                    if (imagesUri.size() == 5){
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.ask_doctor_question_images_validation_msg), Toast.LENGTH_SHORT).show();
                    }else{
                        // If storage permission is missing it is requested with request code 0,
                        // and onRequestPermissionsResult opens the picker once it is granted.
                        // Otherwise the picker opens at once.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }else{
                            selectImage();
                        }
                    }

                }

            });
        }

        Button btnSubmit = (Button) rootView.findViewById(R.id.btnSubmitAskQuestion);
        // A null transformation method shows the label as written instead of the button's default
        // all-caps form.
        btnSubmit.setTransformationMethod(null);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //assume data is correctly
                boolean validationError = false;


                //check question
                if(etQuestion.getText().toString().trim().equals("")){
                    etQuestion.setError("Please fill missed data");
                    validationError = true;
                }

                //if all data is correct submit data
                if(!validationError) {


                    HashMap<String, String> params = new HashMap<>();

                    // add username and password of the current user to the post params
                    CommonApi.addAuthenticationParams(getActivity(), params);


                    // One DTO serves both modes. QuestionId and DeletedImages are filled only when
                    // editing.
                    UpdateDoctorQuestion dto = new UpdateDoctorQuestion();
                    //assume insert URL
                    String URL = new Constants().SubmitNewQuestion_URL;
                    // The JSON body wraps the DTO under this key; the update branch switches it to
                    // updateQuestion together with the URL.
                    String key = "newQuestion";

                    //if that is updating
                    if (questionId != null && questionId.length() > 0) {
                        dto.QuestionId = questionId;
                        // Becomes an empty array when no server image was removed.
                        dto.DeletedImages = deletedImages.toArray(new String[0]);
                        URL = new Constants().UpdateDoctorQuestion_URL;
                        key = "updateQuestion";
                    }

                    dto.AuthCode = CommonApi.getMD5AuthCode();

                    //assume no images
                    dto.Images = null;
                    // Both image fields stay null, not empty arrays, when no local image is sent.
                    dto.ImagesExtention = null;

                    List<String> imagesBase64 = new ArrayList<>();
                    List<String> imagesExtentions = new ArrayList<>();

                    for (Uri imageUri : imagesUri) {
                        //process only local photos
                        // note: in updating some photo is already attached to question (by url)
                        if(!imageUri.toString().contains("http:") && !imageUri.toString().contains("https:")) {
                            // For a content URI, both the extension and the path come from the
                            // content resolver; for any other URI they come from the URI's path.
                            String imageExt = getFileExtension(getActivity(), imageUri);
                            String path = getRealPathFromURI(getActivity(), imageUri);
                            String imageBase64 = getImageAsBase64(path);

                            // a photo that can no longer be read (moved or deleted) is not sent
                            if (imageBase64 != null) {
                                // Data and extension are appended together, so the two lists
                                // always have the same length and matching order.
                                imagesBase64.add(imageBase64);
                                imagesExtentions.add(imageExt);
                            }
                        }
                    }
                    //image list not empty
                    if (imagesBase64.size() > 0) {
                        String[] imagesBase64Array = imagesBase64.toArray(new String[imagesBase64.size()]);
                        // Sized from imagesBase64, which equals imagesExtentions in length because
                        // both grow in the same step.
                        String[] imagesExtentionsArray = imagesExtentions.toArray(new String[imagesBase64.size()]);

                        dto.Images = imagesBase64Array;
                        dto.ImagesExtention = imagesExtentionsArray;
                    }

                    // params holds userName and userPassword after addAuthenticationParams. They
                    // are copied into the DTO because only jsonParams is sent; params itself never
                    // goes out.
                    dto.Password = params.get("userPassword");
                    //set question text
                    dto.QuestionText = etQuestion.getText().toString();

                    dto.Username = params.get("userName");

                    HashMap<String, Object> jsonParams = new HashMap<>();


                    try {
                        // If conversion throws, the key is left out and the request is still sent
                        // with an empty map.
                        String dtoJSON = SubmitNewQuestion.fromObjectToJson(dto);

                        // put model as jsonObject under the request key to send it as jsonObject
                        jsonParams.put(key, new JSONObject(dtoJSON));

                    } catch (JSONException ex) {
                        // nothing to do if the json parsing failed
                        ex.printStackTrace();
                    }


                    // create the type token to identify the response type
                    Type type = new TypeToken<APIResult<AskDoctors>>() {
                    }.getType();


                    // A new dialog replaces any one left from loading the question, so hide below
                    // dismisses this one.
                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);

                    // The POST uses the application context and a map of objects, so the wrapped
                    // JSONObject forms the request body.
                    ServiceController.executeRequest(getActivity().getApplicationContext(),
                            URL, jsonParams,
                            type, new GsonResponse<APIResult<AskDoctors>>() {
                                @Override
                                public void callbackSuccess(final APIResult<AskDoctors> result) {
                                    Dialogs.hideProgressDialog(pd);
                                    if (isAdded()) {
                                        Toast.makeText(getActivity(),
                                                getString(R.string.ask_doctor_success_msg), Toast.LENGTH_SHORT).show();
                                    }

                                    // On success, one page is popped, which returns to the
                                    // previous screen (also when the phone was turned meanwhile).
                                    Utility.goBackBy(1);
                                }
                                @Override
                                public void callbackFail(VolleyError error) {
                                    // On failure the screen stays open with the entered text and
                                    // images, so the user can submit again.
                                    Dialogs.hideProgressDialog(pd);
                                }
                            }, Request.Method.POST);

                }

            }
        });

        return rootView;

    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_ask_doctor);
    }

    /**
     * For a content URI, the resolver's MIME type, for example image/jpeg, is mapped to an
     * extension such as jpg, and the result is null if the type is unknown. Otherwise the
     * extension comes from the path suffix, so /sdcard/a.png gives png. The URI must have a
     * scheme, since it is compared without a null check.
     */
    public String getFileExtension(Context context, Uri uri) {
        String extension;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));

        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri
                    .getPath())).toString());

        }
        return extension;
    }

    /**
     * For a content URI, reads the MediaStore DATA column of the first row to get a file path; any
     * other URI is treated as a file and its path is returned directly. The finally block closes
     * the cursor even when getColumnIndexOrThrow throws because the column is missing.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String scheme = contentUri.getScheme();

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {

            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return contentUri.getPath();
        }
    }

    /**
     * Creates DCIM/Camera under external storage when it does not exist; getImageUri calls this
     * before retrying a failed media-store insert.
     */
    void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaDir = new File(sdcard, "DCIM/Camera");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
    }

    /**
     * Reads the whole file into memory in 8 KB chunks. Base64 turns every 3 bytes into 4
     * characters, so a 3 MB image becomes about 4 MB of text. DEFAULT flags also insert line
     * breaks. Null when the file cannot be opened.
     */
    private String getImageAsBase64(String imagePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // read returns -1 at end of file, and each pass appends only the bytesRead valid bytes
            // from the buffer.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If reading fails partway, the bytes read so far are still encoded.
        return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);

    }

    /**
     * The three choices are matched by their text, so each label here and its comparison below
     * must change together.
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
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(i, "Select File"),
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
        // When no installed app handles image capture, nothing is started and the tap has no
        // effect.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The thumbnail view is built before the result is checked. If the request was cancelled
        // or has an unknown code, the view is never added and nothing changes.
        Resources r = getActivity().getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, r.getDisplayMetrics());

        CircleImageView image = new CircleImageView(getActivity().getApplicationContext());
        // Removal is by index only. A new local image has no server URL, so nothing is added to
        // deletedImages.
        Dialogs.setOnLongClickListener(image, getActivity(), new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                imagesUri.remove(questionImages.indexOfChild(v));
                questionImages.removeView(v);
                return true;
            }
        });
        image.setLayoutParams(new ViewGroup.LayoutParams(px, px));
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, r.getDisplayMetrics());
        image.setBorderWidth(borderWidth);
        image.setBorderColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.nav_drawer_bg));
        if (requestCode == REQUEST_IMAGE_CAPTURE && getActivity() != null && resultCode == getActivity().RESULT_OK) {
            // With no output URI given, the camera returns a small bitmap in the data extra. It is
            // written to the media store so that submit gets a content URI it can resolve to a
            // file path.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            Uri imageUri = getImageUri(getActivity().getApplicationContext(), imageBitmap);
            imagesUri.add(imageUri);
            image.setImageBitmap(imageBitmap);
            image.setPadding(0,0,5,0);
            questionImages.addView(image);

        } else if (requestCode == REQUEST_IMAGE_GALLERY && getActivity() != null && resultCode == getActivity().RESULT_OK) {
            // The gallery returns a content URI, which is stored as is and resolved to a path only
            // on submit.
            Uri file = data.getData();
            image.setImageURI(file);
            image.setPadding(0,0,5,0);
            questionImages.addView(image);
            imagesUri.add(file);

        }
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // insertImage returns the new entry's URI string, or null on failure. After a failure
        // there is one retry, made after DCIM/Camera has been created.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            // the media folder may be missing; create it and retry
            fixMediaDir();
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        }
        return Uri.parse(path);
    }

   @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 is the code used when storage permission was requested. Only one permission was asked
        // for, so only the first grant result is checked.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                selectImage();
            }
        }
    }
}
