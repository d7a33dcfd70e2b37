package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app20170.R;
import com.telbero.android.lib.constants.SGConstants;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the GCM message.
 * <p/>
 * {@link GcmBroadcastReceiver} (a {@link WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService implements SGConstants {
    /**
     * reference to notification manager which triggers the notification building
     */
    private NotificationManager notificationManager;

    // true if the notification should open the tablet activity
    private boolean isTablet;


    /**
     * {@link Log}-Tag for logging
     */
    protected String tag = this.getClass().getSimpleName();

    /**
     * IntentService runs onHandleIntent on a worker thread, one intent at a time. The name given
     * here is used for that thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * update the tablet flag (for more specified notification build)
     */
    private void updateTabletFlag() {

        // check if current activity is running on a tablet
        if (this.isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
            // This is the same three-part check used by SGStartupPage, which disables the other
            // activity. If the two checks differ, the notification would target a disabled
            // activity.
            this.isTablet = true;
        } else {
            this.isTablet = false;
        }
    }

    /**
     * builds and shows the notification
     *
     * @param data data received by add_push_message mechanism
     */
    private void showNotification(Bundle data) {
        // The notification manager is fetched again on every notification.
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The "telbero" extra is the notification id. Messages without it are logged and no
        // notification is shown.
        String notificationId = data.getString("telbero");

        if (notificationId != null) {
            String title = data.getString("title");
            String text = data.getString("text");

            Intent clickIntent;

            // generate data of notification to intent
            Bundle notificationData = new Bundle();
            // SGActivityMain.checkPushMessage reads this same key to open the push.
            notificationData.putString("telbero", notificationId);

            Log.i(tag, "building notification with notificationId: " + notificationId);

            // use the correct activity intent to set flags and extras
            if (isTablet) {
                clickIntent = new Intent(this, SGActivityTablet.class);
            } else {
                clickIntent = new Intent(this, SGActivitySmartphone.class);
            }

            clickIntent.putExtras(notificationData);
            // If the target activity is already on top, it receives the intent through onNewIntent
            // instead of a new instance being created.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // init pending intent
            int requestCode = notificationId.hashCode(); // use a hash from notificationId for request code of intent => every notification must have its own requestCode
            // The request code comes from the id's hash, so each id gets its own PendingIntent.
            // Two ids with the same hash share one, and FLAG_UPDATE_CURRENT replaces the earlier
            // extras. FLAG_ONE_SHOT makes it usable once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

            // Use BigStyle for more characters than one line
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(text);


            // set title, text and icon to builder
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setStyle(bigTextStyle).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.telbero_icon));

            // use the app icon as small icon up to KitKat, the shopping cart icon
            // for later versions
            if (GcmIntentService.isPreKitKat()) {
                builder.setSmallIcon(R.drawable.telbero_icon);
            } else {
                builder.setSmallIcon(R.drawable.push_shopping_cart_icon);
            }

            builder.setContentIntent(pendingIntent);

            // build the notification and send it
            Notification notification = builder.build();
            // The tag and id are both derived from notificationId. A second message with the same
            // id replaces the shown notification instead of adding a new one.
            this.notificationManager.notify(notificationId, notificationId.hashCode(), notification);

        } else {
            Log.w(tag, "can not perform showNotification() => notificationId is null.");
        }
    }

    /**
     * Check if the device is running at least on API level sdkVersion
     *
     * @param sdkVersion the Android API level like {@link android.os.Build.VERSION_CODES#ICE_CREAM_SANDWICH}
     * @return true if the device is running at least on sdkVersion
     */
    private static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * @return true if API version is at most kitKat
     */
    private static boolean isPreKitKat() {
        // This includes KitKat itself. It is true for API 19 and below, false from 20 on.
        return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
    }


    /**
     * Checks that the screen size, as a partial configuration value, is at least the supplied size.
     *
     * @param size {@link Configuration#SCREENLAYOUT_SIZE_SMALL},
     *             {@link Configuration#SCREENLAYOUT_SIZE_NORMAL},
     *             {@link Configuration#SCREENLAYOUT_SIZE_LARGE}, or
     *             {@link Configuration#SCREENLAYOUT_SIZE_XLARGE}
     * @return true if the screen size is at least the parameter's size given configuration category
     */
    private boolean hasScreenSizeAtLeast(int size) {
        // The size bits are compared numerically, which works because SMALL < NORMAL < LARGE <
        // XLARGE. An undefined size (0) counts as smaller than any of them.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= size;
    }

    /**
     * @return true if the device is running on at least API version honeycomb
     */
    private static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Checks that the screen has {@link Configuration#SCREENLAYOUT_SIZE_LARGE}.
     *
     * @return true if the screen is at least of {@link Configuration#SCREENLAYOUT_SIZE_LARGE}
     * category.
     */
    private boolean isLargeScreen() {
        return this.hasScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * This runs on the worker thread, not the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(this.tag, "GCMIntentService - onHandleIntent");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Every branch, including empty extras and unknown message types, falls through to
        // completeWakefulIntent. That means the wake lock is always released.
        if (!extras.isEmpty()) {
            // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(this.tag, "PushMessageType : Error");

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.i(this.tag, "PushMessageType : Deleted");

                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Only regular messages produce a notification. Error and deleted types are just
                // logged.
                Log.i(this.tag, "It is regular message type. Send notification...");

                // update the tablet flag
                this.updateTabletFlag();

                // build and show notification
                this.showNotification(extras);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
