/*
 * Drives a GCM message along the whole push path. A broadcast reaches GcmBroadcastReceiver, which
 * starts GcmIntentService with a wake lock, and the test then builds that service and calls
 * onHandleIntent directly with the same intent. The tests check the posted notification, the
 * intent behind it, and that the wake lock is released. Messages of error or deletion type, and
 * messages without the id extra, must post nothing. The last test covers the activity side, where
 * a push id opens its page only the first time it arrives.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.app20170.R;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * A GCM message shows a notification, and the notification's intent opens the push once.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(this.application.getSystemService(NotificationManager.class));

    /** @return the intent that GcmBroadcastReceiver hands on to the service, after the service handled it */
    private Intent receive(Intent message) {
        // Sets the GCM receive action before broadcasting; idling the main looper then delivers
        // the broadcast so the receiver runs.
        this.application.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts the service. Its intent is taken from the application shadow,
        // and the service is created and run synchronously, so the checks that follow see its
        // effects.
        Intent serviceIntent = shadowOf(this.application).getNextStartedService();
        Robolectric.buildService(GcmIntentService.class, serviceIntent).create().get().onHandleIntent(serviceIntent);
        return serviceIntent;
    }

    @Test
    public void messageShowsNotificationThatOpensTheMainActivity() {
        Intent serviceIntent = this.receive(new Intent().putExtra("telbero", "offers/42").putExtra("title", "New offers").putExtra("text", "Look at them"));

        assertEquals(GcmIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        // Looked up with the id string as tag and its hashCode as the number. Each push id
        // therefore has a single notification slot, and a repeated id replaces its earlier
        // notification.
        Notification notification = this.notifications.getNotification("offers/42", "offers/42".hashCode());
        assertEquals("New offers", shadowOf(notification).getContentTitle());
        assertEquals("Look at them", shadowOf(notification).getContentText());
        Intent clickIntent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SGActivitySmartphone.class.getName(), clickIntent.getComponent().getClassName());
        assertEquals("offers/42", clickIntent.getStringExtra("telbero"));
        // Once handling ends, the service must release the wake lock the receiver took.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void errorsDeletionsAndMessagesWithoutIdShowNothing() {
        // All three messages go through the same receive path; none of them may post a
        // notification.
        this.receive(new Intent().putExtra("message_type", "send_error").putExtra("telbero", "a"));
        this.receive(new Intent().putExtra("message_type", "deleted_messages").putExtra("telbero", "b"));
        this.receive(new Intent().putExtra("title", "no id"));

        assertEquals(0, this.notifications.size());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushIsOpenedOncePerId() {
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class,
                new Intent(this.application, SGActivitySmartphone.class).putExtra("telbero", "offers/7")).setup();
        SGActivitySmartphone activity = controller.get();
        // The page view is the first child of the main content frame.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.flMainContentSmartphone)).getChildAt(0);
        // A bare path as id is opened under the API base URL, so "offers/7" becomes the URL
        // asserted here.
        assertEquals("https://api.telbero.com/offers/7", shadowOf(page).getLastLoadedUrl());

        // Loading a blank page first makes a reopen visible: if the repeated id were opened again,
        // the last URL would no longer be about:blank.
        activity.loadPage("about:blank");
        controller.newIntent(new Intent().putExtra("telbero", "offers/7"));
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        // A full URL as id is loaded as it stands, and a new id is opened even in a running
        // activity.
        controller.newIntent(new Intent().putExtra("telbero", "https://www.telbero.com/deals"));
        assertEquals("https://www.telbero.com/deals", shadowOf(page).getLastLoadedUrl());
    }
}
