/*
 * Receives Firebase push messages for the logged-in user, turns each into a NotificationObject and
 * shows it as a system notification that opens NotificationActivity. onMessageReceived reads the
 * title and body, sends a local "notificationUpdated" broadcast, then hands the object to
 * displayNotification. displayNotification builds a high-priority notification on the
 * "Notifications" channel, creating that channel first on Android O and later. It posts each
 * notification under an id taken from the current time. onNewToken starts
 * RegistrationIntentService when Firebase issues a new token.
 */
package com.britelio.ldma.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.NotificationActivity;
import com.britelio.ldma.models.NotificationObject;
import com.britelio.ldma.utils.CommonApi;

public class MyGcmListenerService extends FirebaseMessagingService
{
    private static final String TAG = "MyGcmListenerService";
    /**
     * Channel id used both by the builder in displayNotification and by the channel created in
     * setupNotificationChannel; on Android O and later the two must match for the notification to
     * have a channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "Notifications";
    /**
     * Static, so the value is shared by every instance in the process; it starts at 1 and is
     * changed only through setNotificationCount.
     */
    private static int notificationCount = 1;

    public static int getNotificationCount() {
        return notificationCount;
    }

    public static void setNotificationCount(int notificationCount) {
        MyGcmListenerService.notificationCount = notificationCount;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String from = remoteMessage.getFrom();
        // Messages that arrive while no user is logged in are dropped before any parsing,
        // broadcast or notification.
        if (CommonApi.getCurrentLoggedInUser(getApplicationContext()) == null)
        {
            return;
        }

        String title;
        String body;
        // The notification payload takes precedence. A data-only message takes its title and body
        // from the "title" and "body" data keys, which are null if absent.
        if (remoteMessage.getNotification() == null)
        {
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
        }
        else
        {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        // SendTypeId is parsed only when present and non-empty, so a missing key or "" gives null;
        // "7" gives 7, and a non-numeric value makes Integer.valueOf throw.
        Integer sendTypeId = remoteMessage.getData().get("SendTypeId") != null &&
                !remoteMessage.getData().get("SendTypeId").isEmpty() ? Integer.valueOf(remoteMessage.getData().get("SendTypeId")) : null;
        // SentId is passed through unchanged and is null when the key is absent.
        String sentId = remoteMessage.getData().get("SentId");
        NotificationObject notificationObject = new NotificationObject(title, body, sendTypeId, sentId);

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + body);

        // Sent with no extras for every accepted message, before the notification is posted, so
        // receivers registered with LocalBroadcastManager for this action learn that a message
        // arrived.
        Intent i = new Intent("notificationUpdated");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        // Both branches are empty, so topic messages and direct messages are handled the same way.
        if (from.startsWith("/topics/"))
        {
            // message received from some topic.
        } else
        {
            // normal downstream message.
        }

        displayNotification(notificationObject);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param notification GCM message notification
     */
    private void sendNotification(NotificationObject notification) {
        Intent intent = new Intent(this, NotificationActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("NOTIFICATION_DATA", notification);

        // Request code 0 here, together with notification id 0 below, gives every call the same
        // identifiers.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =  new NotificationCompat.Builder(this)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setNumber(1)
                .setContentIntent(pendingIntent);

        // Lollipop and later get the dedicated drawable tinted with notification_color; older
        // releases fall back to the launcher icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_logo_notification);
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.notification_color));

        } else {
            notificationBuilder.setSmallIcon(R.mipmap.launcher_icon);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each notification posted here replace the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }


    /**
     * Builds and posts one notification per call; tapping it opens NotificationActivity with the
     * Serializable NotificationObject in the "NOTIFICATION_DATA" extra.
     */
    private void displayNotification(NotificationObject notificationObject)
    {
        Intent intent = new Intent(this, NotificationActivity.class);

        // If NotificationActivity is already in the task, the activities above it are closed
        // rather than another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NOTIFICATION_DATA", notificationObject);

        // The request code comes from the low 32 bits of the millisecond clock, so two messages 5
        // ms apart get codes that differ by 5. Each notification therefore gets its own
        // PendingIntent carrying its own extras, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code: one per notification */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id is ignored before Android O; on O and later the channel must exist by the
        // time notify runs, which the step below ensures.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        mBuilder.setContentTitle(notificationObject.getTitle());
        mBuilder.setContentText(notificationObject.getMessage());
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_icon));
        // Governs how the notification is presented before Android O; from O on, the channel's
        // IMPORTANCE_HIGH applies instead.
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ic_logo_notification);
            mBuilder.setColor(ContextCompat.getColor(this, R.color.notification_color));
        } else {
            mBuilder.setSmallIcon(R.mipmap.launcher_icon);
        }

        Notification notification = mBuilder.build();

        // notification channels are needed from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Runs on every message. Re-creating an existing channel is harmless, because Android
            // then keeps that channel's importance, vibration and lights settings.
            setupNotificationChannel();
        }


        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

        // A time-derived id gives each message its own entry; two messages posted within the same
        // millisecond would share an id, and the second would replace the first.
        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }


    /**
     * Registers the "Notifications" channel under the app name, with high importance, vibration,
     * lights and full visibility on the lock screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupNotificationChannel()
    {
        CharSequence name = getResources().getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
        mChannel.enableVibration(true);
        mChannel.enableLights(true);
        // The pattern alternates off and on in milliseconds: wait 500, vibrate 500, wait 500,
        // vibrate 400.
        mChannel.setVibrationPattern(new long[]{500,500,500,400});
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.createNotificationChannel(mChannel);
    }



    @Override
    public void onNewToken(String s)
    {
        super.onNewToken(s);
        // The new token string is not put into the Intent; the service is started with no extras.
        startService(new Intent(this,RegistrationIntentService.class));
    }
}
