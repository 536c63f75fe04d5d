package com.britelio.ldma.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's camera, gallery and media store, for the start and the tests: the phone has a
 * camera, and its camera and gallery apps answer an app's request for a picture as they do on a
 * phone (the camera with a small bitmap in "data", the gallery with the content Uri of a PNG it
 * holds). Pictures, and files an app saves to a collection such as Downloads, live in the media
 * store (MediaStore, authority "media") as files on the phone's storage (under the RELATIVE_PATH
 * and DISPLAY_NAME given, if any), with their _data path and MIME type.
 */
final class PhoneMedia {

    private PhoneMedia() {
    }

    /** Gives the phone a camera app and a media store. */
    static void install(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.buildContentProvider(Store.class).create(MediaStore.AUTHORITY);
    }

    /**
     * What the camera or the gallery answers a request for a picture with (through a chooser, the
     * user picks the gallery); null when the request is for neither.
     */
    static Intent answer(Application app, Intent request) {
        if (Intent.ACTION_CHOOSER.equals(request.getAction()) && request.getParcelableExtra(Intent.EXTRA_INTENT) != null)
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        String action = request.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action))
            return new Intent().putExtra("data", picture(Color.rgb(230, 140, 40)));
        boolean image = request.getType() != null && request.getType().startsWith("image/")
                || MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(request.getData());
        if (!image || !(Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            picture(Color.rgb(40, 110, 200)).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Intent().setData(uri);
    }

    /** A small picture: one solid colour. */
    private static Bitmap picture(int colour) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /** The media store: one row a picture, {path, MIME type}, its id the row's number. */
    public static class Store extends ContentProvider {
        private final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            String mime = values == null ? null : values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            if (mime == null) mime = "image/jpeg";
            // a file saved to a folder with its name (e.g. to Downloads) keeps them, made unique as a
            // phone does ("name (1).pdf"); anything else is a new picture
            String folder = values == null ? null : values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            if (folder == null || name == null) {
                folder = Environment.DIRECTORY_PICTURES;
                name = "IMG_" + (rows.size() + 1) + (mime.equals("image/png") ? ".png" : ".jpg");
            }
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            dir.mkdirs();
            File unique = new File(dir, name);
            for (int k = 1; unique.exists(); k++)
                unique = new File(dir, name.replaceFirst("(\\.[^.]*)?$", " (" + k + ")$1"));
            File f = unique;
            rows.add(new String[]{f.getPath(), mime});
            Uri picture = ContentUris.withAppendedId(uri, rows.size());
            // the picture's bytes are read and written as the file (openInputStream/openOutputStream)
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            resolver.registerOutputStreamSupplier(picture, () -> stream(() -> new FileOutputStream(f)));
            resolver.registerInputStreamSupplier(picture, () -> stream(() -> new FileInputStream(f)));
            return picture;
        }

        private synchronized String[] row(Uri uri) {
            long id;
            try {
                id = ContentUris.parseId(uri);
            } catch (RuntimeException e) {
                return null;
            }
            return id > 0 && id <= rows.size() ? rows.get((int) id - 1) : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] row = row(uri);
            String[] columns = projection != null ? projection
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            MatrixCursor c = new MatrixCursor(columns);
            if (row == null) return c;
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns._ID: values[i] = ContentUris.parseId(uri); break;
                    case MediaStore.MediaColumns.DATA: values[i] = row[0]; break;
                    case MediaStore.MediaColumns.MIME_TYPE: values[i] = row[1]; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: values[i] = new File(row[0]).getName(); break;
                    case MediaStore.MediaColumns.SIZE: values[i] = new File(row[0]).length(); break;
                    default: values[i] = null;
                }
            }
            c.addRow(values);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            String[] row = row(uri);
            return row == null ? null : row[1];
        }

        private interface Opener<T> { T open() throws IOException; }

        private static <T> T stream(Opener<T> opener) {
            try {
                return opener.open();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return row(uri) == null ? 0 : 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
