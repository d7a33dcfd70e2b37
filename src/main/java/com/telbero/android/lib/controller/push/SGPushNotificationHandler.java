package com.telbero.android.lib.controller.push;

import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.net.URI;

/**
 * <b>Opens the network command that came with a push notification.</b>
 */
public class SGPushNotificationHandler {

    private static final String TAG = "SGPushNotificationHandler";

    private SGActivityAbstract activity;

    /**
     * Sets the activity that shows the opened page.
     */
    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    /**
     * Loads the page of the network command, resolved against the API URL when it is relative.
     *
     * @param networkCommand address of the page
     */
    public void openNotification(String networkCommand) {
        String url = URI.create(SGActivityAbstract.getApiUrl()).resolve(networkCommand).toString();
        Log.i(TAG, "openNotification => " + url);
        this.activity.loadPage(url);
    }
}
