package com.telbero.android.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.SGAppVersionHandler;
import com.telbero.android.lib.controller.intent.SGIntentDataHandler;
import com.telbero.android.lib.controller.push.SGPushNotificationHandler;

/**
 * <b>The application, which holds the components shared by the activities.</b>
 */
public class SGAppComponents extends Application {

    private static SGAppComponents instance;
    private static SGPushNotificationHandler pushNotificationHandler;
    private static SGIntentDataHandler intentDataHandler;
    private static SGAppVersionHandler appVersionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        SGAppComponents.instance = this;
    }

    /**
     * @return the shared preferences of the app
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(SGAppComponents.instance);
    }

    /**
     * @return the handler that opens push notifications
     */
    public static SGPushNotificationHandler getPushNotificationHandler() {
        if (SGAppComponents.pushNotificationHandler == null) {
            SGAppComponents.pushNotificationHandler = new SGPushNotificationHandler();
        }
        return SGAppComponents.pushNotificationHandler;
    }

    /**
     * @return the handler that opens the data of an intent
     */
    public static SGIntentDataHandler getIntentDataHandler() {
        if (SGAppComponents.intentDataHandler == null) {
            SGAppComponents.intentDataHandler = new SGIntentDataHandler();
        }
        return SGAppComponents.intentDataHandler;
    }

    /**
     * @return the handler that sends the app version
     */
    public static SGAppVersionHandler getAppVersionHandler() {
        if (SGAppComponents.appVersionHandler == null) {
            SGAppComponents.appVersionHandler = new SGAppVersionHandler();
        }
        return SGAppComponents.appVersionHandler;
    }
}
