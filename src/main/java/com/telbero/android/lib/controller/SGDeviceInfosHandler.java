package com.telbero.android.lib.controller;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * <b>Gives information about the device: screen, operating system and id.</b>
 */
public class SGDeviceInfosHandler {

    private Context context;

    private SGDeviceInfosHandler(Context context) {
        this.context = context;
    }

    /**
     * @return a handler that reads the device through the given context
     */
    public static SGDeviceInfosHandler getInstance(Context context) {
        return new SGDeviceInfosHandler(context);
    }

    private DisplayMetrics getDisplayMetrics() {
        return this.context.getResources().getDisplayMetrics();
    }

    /**
     * @return the screen density in dpi
     */
    public int getScreenDensity() {
        return this.getDisplayMetrics().densityDpi;
    }

    /**
     * @return the screen width in pixels
     */
    public int getScreenWidth() {
        return this.getDisplayMetrics().widthPixels;
    }

    /**
     * @return the screen height in pixels
     */
    public int getScreenHeight() {
        return this.getDisplayMetrics().heightPixels;
    }

    /**
     * @return the version of the operating system
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the name of the operating system
     */
    public String getOsName() {
        return "Android";
    }

    /**
     * @return the build of the operating system
     */
    public String getOsBuild() {
        return Build.DISPLAY;
    }

    /**
     * @return the ANDROID_ID of the device
     */
    public String getAndroidId() {
        return Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
