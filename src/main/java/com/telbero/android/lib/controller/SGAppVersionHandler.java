package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.model.commands.server.SGappStart;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;

/**
 * <b>Sends the app version with the command 'appStart' to the API server.</b>
 */
public class SGAppVersionHandler {

    private static final String TAG = "SGAppVersionHandler";

    private SGActivityAbstract activity;

    /**
     * Sets the activity whose device and start data are sent.
     */
    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    /**
     * Builds the command 'appStart' and sends it to the configured API URL, on a background thread.
     *
     * @param version name of the app's version
     */
    public void sendVersion(final String version) {
        final SGActivityAbstract activity = this.activity;
        new Thread(() -> {
            // the app has no advertising service, so no advertising id is sent
            SGappStart command = new SGappStart(activity, SGActivityAbstract.getServerApiKey(), SGActivityAbstract.getAppIdentifier(), version, SGActivityAbstract.getCodeBase(), null);
            try {
                Log.i(TAG, "sendVersion => answer: " + command.send(SGActivityAbstract.getApiUrl()));
            } catch (IOException e) {
                SGErrorLogger.getInstance(activity).log(Log.ERROR, TAG, "sendVersion => failed: " + e);
            }
        }, TAG).start();
    }
}
