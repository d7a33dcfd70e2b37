package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.SGAppComponents;
import com.telbero.android.app20170.R;
import com.telbero.android.lib.controller.SGActivityLifecycleCallbacks;
import com.telbero.android.lib.controller.lifecycle.SGLifecycleObserver;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * <b>Main class which can be set for usage on tablets.</b>
 * <p/>
 * This {@link Activity} extends {@link SGActivityMain} and handles <b>TABLET</b> specific behavior
 * and should be related to tablet specific XML layouts:</br>
 * R.layout.a_tablet_main_layout </br>
 * R.id.flNavigationBarTablet</br>
 * R.id.flMainContentTablet</br>
 *
 */
public class SGActivityTablet extends SGActivityMain implements SGLifecycleObserver {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.a_tablet_main_layout);

        // set the main views
        mainContentContainer = findViewById(R.id.flMainContentTablet);
        // These ids must exist in the tablet layout. A missing id leaves the inherited container
        // field null.
        navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
        menuBarContainer = findViewById(R.id.flMenuBarTablet);
        scannerContainer = findViewById(R.id.flScannerTablet);
        navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);

        // call of super class method
        super.initMainViews();
        // The push and intent data are handled only after the containers are set and initMainViews
        // has run.
        this.checkPushMessage();
        this.handleIntentData();

        // register activity lifecycle callbacks to
        // inject some actions at lifecycle events
        this.getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleCallbacks(this));

        // test mode?
        if (super.isDebugMode()) {

            // TODO overthink this code part

            // In TEST mode, some values can be changed dynamically => on app start, show a dialog asks user if
            // dynamic values should be changed. This check will only be executed if no savedState is available
            // (means a fresh start will show the dialog, not a rotation)
            if (SGAppComponents.getPreferences().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {

                // open alert dialog
                SGServerConfigDialog dialog = new SGServerConfigDialog();
                // The version is not sent on this path. onConfigConfirmed sends it once the dialog
                // is confirmed.
                dialog.show(this.getSupportFragmentManager(), "SGServerConfigDialog");
            } else {
                // This path covers a preference other than 1 and any recreation with saved state.
                // The stored values are applied, defaulting to empty strings, and the version is
                // sent again.
                SGServerConfigDialog.setApiServerUrl(this, SGAppComponents.getPreferences().getString("sg_api_server_url", ""));
                SGServerConfigDialog.setAppIdentifier(SGAppComponents.getPreferences().getString("sg_app_identifier", ""));
                super.sendAppVersion();
            }
        } else { // fire the app version request
            // Outside debug mode the version request is sent on every onCreate, including
            // recreations.
            super.sendAppVersion();
        }
    }
}
