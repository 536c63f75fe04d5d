package com.britelio.ldma.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.britelio.ldma.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The app's common dialogs: the progress spinner, the error and confirmation alerts, and the
 * full-size image viewer. Buttons use the app's own "ok" and "cancel_btn" labels.
 */
public class Dialogs {

    /**
     * Shows the dialog unless it is null or already showing.
     */
    public static void showProgressDialog(ProgressDialog pd) {
        if (pd != null && !pd.isShowing()) {
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Dismisses the dialog when it is showing; a null or hidden dialog is left alone.
     */
    public static void hideProgressDialog(ProgressDialog pd) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public static void showErrorDialog(Activity activity, String message) {
        showOkDialog(activity, message, null);
    }

    public static void showOkDialog(Activity activity, String message) {
        showOkDialog(activity, message, null);
    }

    /**
     * An alert with the message and one OK button. The listener, when given, runs on OK, and
     * then the dialog can only be closed with OK.
     */
    public static void showOkDialog(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(okListener == null)
                .setPositiveButton(activity.getString(R.string.ok), okListener)
                .show();
    }

    public static void showOkCancelDialog(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        showOkCancelDialog(activity, message, okListener, null);
    }

    /**
     * An alert with the message, OK and Cancel. Cancel only closes the dialog unless a listener
     * is given for it.
     */
    public static void showOkCancelDialog(Activity activity, String message, DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), okListener)
                .setNegativeButton(activity.getString(R.string.cancel_btn), cancelListener)
                .show();
    }

    /**
     * Shows the image at the URL full width in a dialog, loaded with Picasso. With showShare the
     * dialog also offers to share the image's link; private images (a doctor's reply) pass false.
     */
    public static void showImageDialog(final FragmentActivity activity, final String url, boolean showShare) {
        if (activity == null || activity.isFinishing() || url == null) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(activity).load(url).into(image);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(image)
                .setPositiveButton(activity.getString(R.string.ok), null);
        if (showShare) {
            builder.setNeutralButton(activity.getString(R.string.image_dialog_share), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, url);
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.image_dialog_share)));
                }
            });
        }
        builder.show();
    }

    /**
     * A long press on an attached image asks before removing it: the given listener, which
     * removes the image, runs only when the user confirms.
     */
    public static void setOnLongClickListener(CircleImageView image, final FragmentActivity activity,
                                              final View.OnLongClickListener removeListener) {
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.ask_doctor_delete_title))
                        .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeListener.onLongClick(v);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.cancel_btn), null)
                        .show();
                return true;
            }
        });
    }
}
