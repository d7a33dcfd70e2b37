package com.telbero.android.lib.model.commands;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * <b>A command that is sent to the server as JSON: {name: parameters}.</b>
 */
public abstract class SGServerCommand {

    private static final String TAG = "SGServerCommand";

    private String completeJson;

    /**
     * Sets the parameters of the command, which make its complete JSON under the given name.
     */
    protected void setParametersForCompleteJson(String name, Object parameters) {
        this.completeJson = SGServerCommand.toCompleteJson(name, parameters);
    }

    /**
     * Sends the command to the server.
     *
     * @return the answer of the server
     */
    public String send(String url) throws IOException {
        return SGServerCommand.post(url, this.completeJson);
    }

    /**
     * @return the JSON {name: parameters}
     */
    private static String toCompleteJson(String name, Object parameters) {
        return new Gson().toJson(Collections.singletonMap(name, parameters));
    }

    /**
     * Sends the JSON {name: parameters} on a background thread; a failure is logged.
     *
     * @return the started thread
     */
    public static Thread postInBackground(final String url, String name, Object parameters) {
        final String json = SGServerCommand.toCompleteJson(name, parameters);
        Thread sender = new Thread(() -> {
            try {
                SGServerCommand.post(url, json);
            } catch (IOException e) {
                Log.w(TAG, "postInBackground => " + name + " not sent: " + e);
            }
        }, TAG);
        sender.start();
        return sender;
    }

    /**
     * Sends JSON with one HTTP POST.
     *
     * @return the answer of the server
     * @throws IOException if the server can't be reached or answers with a status other than 2xx
     */
    private static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            StringBuilder answer = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    answer.append(line);
                }
            }
            return answer.toString();
        } finally {
            connection.disconnect();
        }
    }
}
