/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry serves here. It holds just
 * what the app calls: the message types and the type of a received message. Compiled with the app.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * <b>Tells the type of a received GCM message.</b>
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /**
     * @return an instance for the context
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * @return the intent's message type, {@link #MESSAGE_TYPE_MESSAGE} when it names none
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
