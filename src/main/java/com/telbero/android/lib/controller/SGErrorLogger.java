package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * <b>Logs messages and reports those at or above its log level to its server URL.</b>
 */
public class SGErrorLogger {

    private static SGErrorLogger instance;

    private String serverUrl;
    private int logLevel = Log.ERROR;

    /**
     * @return the error logger of the app
     */
    public static synchronized SGErrorLogger getInstance(Context context) {
        if (SGErrorLogger.instance == null) {
            SGErrorLogger.instance = new SGErrorLogger();
        }
        return SGErrorLogger.instance;
    }

    /**
     * Sets the URL that the reports are sent to.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Sets the lowest priority that is reported, such as {@link Log#ERROR}.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Logs a message and, at or above the log level, reports it in the background.
     *
     * @param priority priority of the message, such as {@link Log#ERROR}
     */
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
        if (priority >= this.logLevel) {
            JsonObject error = new JsonObject();
            error.addProperty("level", priority);
            error.addProperty("tag", tag);
            error.addProperty("message", message);
            SGServerCommand.postInBackground(this.serverUrl, "error", error);
        }
    }
}
