package com.telbero.android.lib.controller.intent;

import android.net.Uri;
import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * <b>Opens the web page that the data of an intent points to.</b>
 */
public class SGIntentDataHandler {

    private static final String TAG = "SGIntentDataHandler";

    private SGActivityAbstract activity;

    /**
     * Sets the activity that shows the opened page.
     */
    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    /**
     * Loads the web page of the given data.
     */
    public void handleData(Uri data) {
        Log.i(TAG, "handleData => " + data);
        this.activity.loadPage(data.toString());
    }
}
