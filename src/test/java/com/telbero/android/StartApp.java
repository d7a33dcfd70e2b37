/*
 * Boots the app under Robolectric the way a device would and prints a report of the resulting
 * screen instead of asserting anything. start() stores a confirmed server config so no config
 * dialog holds up the start, then runs the start page. It builds whichever activity the start page
 * launched, using that same intent, and prints its view tree through print(). It also prints
 * whether a dialog is showing, the notification count, and the SGAppVersionHandler log lines once
 * they appear.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric against the API server given by -DapiServer and prints what the screen
 * holds; -Dscreen=tablet gives a large screen. Run by stubs/start, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints one line per view, depth-first, indenting each level two spaces more; a view shows
     * its resource entry name only when its id is positive, and a WebView also shows its last
     * loaded URL.
     */
    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String page = view instanceof WebView ? " page: " + shadowOf((WebView) view).getLastLoadedUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + page);
        // The instanceof test sits in the loop condition, so leaf views end the loop at once and
        // are never cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The qualifiers must be set before any activity is built, or the start page would still
        // see the default screen.
        if ("tablet".equals(System.getProperty("screen"))) {
            RuntimeEnvironment.setQualifiers("xlarge-land");
        }
        TestServer.confirmedServerConfig(System.getProperty("apiServer"));
        // The start page only launches another activity. Its next started intent names the class,
        // which is loaded by name and built with that same intent, so its extras and data reach
        // the activity.
        Intent started = shadowOf(Robolectric.buildActivity(SGStartupPage.class).setup().get()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();

        System.out.println("activity: " + activity.getClass().getName());
        print(activity.findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? "shown" : "none"));
        System.out.println("notifications: " + shadowOf(activity.getSystemService(NotificationManager.class)).size());
        // The app-start log line may come from another thread after setup returns. This polls up
        // to 50 times at 100 ms, so it waits 5 seconds at most, and it prints whatever is there
        // even if nothing came.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("SGAppVersionHandler").isEmpty(); i++) {
            Thread.sleep(100);
        }
        ShadowLog.getLogsForTag("SGAppVersionHandler").forEach(log -> System.out.println("app start: " + log.msg));
    }
}
