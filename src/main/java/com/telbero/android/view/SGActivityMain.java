package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.SGAppComponents;
import com.telbero.android.app20170.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.intent.SGIntentDataHandler;
import com.telbero.android.lib.controller.push.SGPushNotificationHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * <b>Main activity shared by the smartphone and the tablet activity.</b>
 * <p/>
 * It sets up error logging and crash handling, loads the app configuration and handles
 * push notifications and intent data.
 */
public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {

    /**
     * id of the last opened push notification
     */
    private static String lastPushId;

    /**
     * Sets the error handler (stored in {@link #errorLogger}).
     */
    private void setupErrorLogging() {
        // errorLogger is an inherited field that this sets.
        errorLogger = SGErrorLogger.getInstance(this);
        errorLogger.setServerUrl("https://api.telbero.com/applog/error");
        errorLogger.setLogLevel(Log.ERROR);
    }

    /**
     * Sets the crash handler and stores it in {@link #crashHandler}.
     */
    private void setupCrashHandler() {
        // The default uncaught-exception handler is only replaced outside debug mode. In debug
        // mode crashes go to the platform's handler.
        if (!isDebugMode()) {
            crashHandler = SGCrashHandler.getInstance(this);
            ((SGCrashHandler) crashHandler).setServerUrl("https://api.telbero.com/applog/crash");

            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * Loads the app configuration.
     */
    private void loadAppConfig() {
        // This must stay in step with the tablet check in SGStartupPage and GcmIntentService, or
        // the resources won't match the activity that was started.
        boolean tabletResources = isLargeScreen() && isHoneycombOrLater() && this.getResources().getBoolean(R.bool.isTabletApp);
        boolean debugMode = getResources().getBoolean(R.bool.debug);
        String codeBase = getResources().getString(R.string.codeBase);
        String serverApiKey = getResources().getString(R.string.serverApiKey);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiUrl = getResources().getString(R.string.apiUrl);
        setAppConfig(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, debugMode, tabletResources, appIdentifier, apiUrl);
    }

    /**
     * Opens the associated network command received by a GCM.
     *
     * @param networkCommand network command which will be opened
     */
    public void openPushNotification(String networkCommand) {
        // The activity is set on the shared handler before opening, so the handler acts on the
        // current activity.
        SGPushNotificationHandler pushHandler = SGAppComponents.getPushNotificationHandler();
        pushHandler.setActivity(this);
        pushHandler.openNotification(networkCommand);
    }

    /**
     * Checks for received push message and open associated networkCommand.
     */
    protected boolean checkPushMessage() {
        boolean pushHandled = false;
        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            String notificationId = extras.getString("telbero");

            if (notificationId != null) {
                // lastPushId is static, so it survives activity recreation within the process. A
                // rotation or a repeated intent with the same id does not reopen the push. Only
                // the latest id is kept, so opening A, then B, then A opens A again.
                if (SGActivityMain.lastPushId == null || !notificationId.equals(SGActivityMain.lastPushId)) {
                    // just to check if DEBUG environment is chosen
                    if (isDebugMode()) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
                    }

                    Log.d(TAG, "checkPushMessage => open push notification with notificationId: " + notificationId);

                    SGActivityMain.lastPushId = notificationId;
                    this.openPushNotification(notificationId);
                    pushHandled = true;

                } else {
                    Log.i(TAG, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
                }

            } else {
                // notificationId is always null in this branch.
                Log.w(TAG, "checkPushMessage => no notification found with id: " + notificationId);
            }
        } else {
            Log.i(TAG, "checkPushMessage => no notification found.");
        }
        return pushHandled;
    }

    /**
     * Triggers handling of given intent data. Open the relating web page.
     *
     * @see com.telbero.android.lib.controller.intent.SGIntentDataHandler
     */
    protected void handleIntentData() {
        Intent intent = this.getIntent();

        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                SGIntentDataHandler intentDataHandler = SGAppComponents.getIntentDataHandler();
                intentDataHandler.setActivity(this);
                intentDataHandler.handleData(data);
            }
        }
    }

    /**
     * Send the name of the app's version.
     */
    protected void sendAppVersion() {
        PackageInfo pInfo = null;
        String version = null;

        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // If the package lookup fails, version stays null and is still passed to sendVersion
            // below.
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The handler is created once per activity instance and reused on later calls.
        if (appVersionHandler == null) {
            appVersionHandler = SGAppComponents.getAppVersionHandler();
            appVersionHandler.setActivity(this);
        }

        if (appVersionHandler != null) {
            appVersionHandler.sendVersion(version);
        }
    }


    /** {@inheritDoc} */
    @Override
    public void onConfigConfirmed(SGServerConfigDialog dialog) {
        // In debug mode the version request waits for the server config dialog to be confirmed. It
        // is sent here instead of in onCreate.
        this.sendAppVersion();
    }

    /**
     * If the dialog is cancelled, the app should be finished immediately.
     */
    @Override
    public void onConfigCancelled(SGServerConfigDialog dialog) {
        // Cancelling the config dialog goes through the normal back handling.
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate, so the crash handler, logger and app config are in
        // place before any base-class setup runs.
        // The app config comes first: setupCrashHandler reads its debug mode.
        this.loadAppConfig();
        this.setupCrashHandler();
        this.setupErrorLogging();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "call onNewIntent with intent: " + intent);

        // setIntent below makes getIntent return the new intent. Without it, checkPushMessage and
        // handleIntentData would read the intent the activity was created with.
        super.onNewIntent(intent);

        // use current intent instead of old one
        this.setIntent(intent);

        // check for open intent
        this.checkPushMessage();
        // The push check and the intent data handling both run on every new intent.
        this.handleIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
