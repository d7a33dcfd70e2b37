package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * <b>Reports an uncaught exception to its server URL, then hands it on to the former default handler.</b>
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "SGCrashHandler";

    private static SGCrashHandler instance;

    private final Thread.UncaughtExceptionHandler formerDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private String serverUrl;

    /**
     * @return the crash handler of the app
     */
    public static synchronized SGCrashHandler getInstance(Context context) {
        if (SGCrashHandler.instance == null) {
            SGCrashHandler.instance = new SGCrashHandler();
        }
        return SGCrashHandler.instance;
    }

    /**
     * Sets the URL that the crash reports are sent to.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        JsonObject crash = new JsonObject();
        crash.addProperty("thread", thread.getName());
        crash.addProperty("stackTrace", Log.getStackTraceString(throwable));
        Thread sender = SGServerCommand.postInBackground(this.serverUrl, "crash", crash);
        try {
            // the report may take a few seconds at most
            sender.join(3000);
        } catch (InterruptedException e) {
            Log.w(TAG, "uncaughtException => interrupted while reporting");
        }
        if (this.formerDefaultHandler != null) {
            this.formerDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
