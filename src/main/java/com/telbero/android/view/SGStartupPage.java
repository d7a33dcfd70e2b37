package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app20170.R;

/**
 * <b>This class marks the entry point and definition if the app should be started in a smartphone
 * or tablet layout.</b>
 */
public class SGStartupPage extends Activity {

    /**
     * Disables an activity.
     *
     * @param context
     * @param targetActivity The class of the activity to be disabled.
     */
    private void disableActivity(Context context, Class<? extends Activity> targetActivity) {
        // A null context or class is ignored silently.
        if (context != null && targetActivity != null) {
            // The disabled state is kept by the package manager beyond this process. DONT_KILL_APP
            // keeps the running app alive while the change is applied.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, targetActivity), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * Checks if current SDK-version is equal or greater than parameter passed.
     *
     * @param sdkVersion the SDK-number which will be checked
     * @return true if current SDK-version is equal or greater than parameter
     * sdkVersion
     */
    private static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * Checks that the screen size, as a partial configuration value, is at least the supplied size.
     * <p/>
     * The Configuration category Configuration.SCREENLAYOUT_SIZE_ must be chosen as constant.
     *
     * @param size
     * @return
     */
    private boolean hasScreenSizeAtLeast(int size) {
        // The size bits are compared numerically: SMALL < NORMAL < LARGE < XLARGE.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= size;
    }

    /**
     * Checks if the activity is running on Honeycomb or newer, based on the {@link Build.VERSION}.
     *
     * @return true if the activity is on Honeycomb or newer.
     */
    private static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Checks that the screen has Configuration.SCREENLAYOUT_SIZE_LARGE
     *
     * @return true if the screen is at least as large as large.
     */
    private boolean isLargeScreen() {
        return this.hasScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Disables the smartphone activity and starts the tablet version.
     */
    public void useTabletLayout() {
        this.disableActivity(this, SGActivitySmartphone.class);
        // An earlier start on another screen size may have disabled the chosen activity.
        this.getPackageManager().setComponentEnabledSetting(new ComponentName(this, SGActivityTablet.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The smartphone activity is disabled before the tablet activity is started, so only the
        // chosen one stays enabled.
        startActivityAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
    }

    /**
     * Starts a new Activity for a result and finishes the current one. If no intent is given,
     * nothing happens.
     *
     * @param targetActivity
     * @param data
     */
    protected void startActivityAndFinish(Intent targetActivity, Bundle data) {
        if (targetActivity != null) {
            if (data != null) {
                targetActivity.putExtras(data);
            }

            // Request code 0 is used. This activity finishes right after starting the target, so
            // it does not stay in the back stack.
            this.startActivityForResult(targetActivity, 0);
            this.finish();
        }
    }

    /**
     * Disables the tablet activity and starts the smartphone version.
     */
    public void useSmartphoneLayout() {
        this.disableActivity(this, SGActivityTablet.class);
        // An earlier start on another screen size may have disabled the chosen activity.
        this.getPackageManager().setComponentEnabledSetting(new ComponentName(this, SGActivitySmartphone.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The tablet activity is disabled before the smartphone activity is started.
        this.startActivityAndFinish(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // decide if the app will start as tablet or smartphone layout
        if (this.isLargeScreen() && isHoneycombOrLater() && this.getResources().getBoolean(R.bool.isTabletApp)) { // tablet mode
            // This check must match GcmIntentService.updateTabletFlag, which picks the
            // notification target, and SGActivityMain.loadAppConfig.
            this.useTabletLayout();
        } else { // smartphone mode
            this.useSmartphoneLayout();
        }
    }
}
