/*
 * Brings up each main activity and checks what its setup fills in: the seven container fields, a
 * WebView as first child of the main content, the device type, and no crash handler as the
 * default. It also checks that lifecycle callbacks are registered while the activity lives and
 * gone after destroy. Private fields are read through ReflectionHelpers, so the names here must
 * follow the activity's own field names.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.lib.controller.SGActivityLifecycleCallbacks;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Each main activity comes up with its layout, page view, config and lifecycle callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {

    /**
     * Field names on the activity, read by reflection; if one of them is renamed, the test fails
     * with that name as its message.
     */
    private static final String[] CONTAINERS = {"mainContentContainer", "navigationBarContainer", "menuBarContainer", "scannerContainer",
            "navigationBarAndContentContainer", "splashScreenContainer", "pushOverlayContainer"};

    private static boolean hasLifecycleCallbacks(Application application) {
        // Reads the platform Application's private callback list by reflection and looks for an
        // SGActivityLifecycleCallbacks entry.
        List<?> callbacks = ReflectionHelpers.getField(application, "mActivityLifecycleCallbacks");
        return callbacks.stream().anyMatch(callback -> callback instanceof SGActivityLifecycleCallbacks);
    }

    private void assertMainScreen(Class<? extends SGActivityMain> activityClass, String deviceType) {
        // a fresh process: no app config yet
        ReflectionHelpers.setStaticField(SGActivityAbstract.class, "debugMode", false);
        ActivityController<? extends SGActivityMain> controller = Robolectric.buildActivity(activityClass).setup();
        SGActivityMain activity = controller.get();

        for (String container : CONTAINERS) {
            assertNotNull(container, ReflectionHelpers.getField(activity, container));
        }
        ViewGroup mainContent = ReflectionHelpers.getField(activity, "mainContentContainer");
        assertTrue(mainContent.getChildAt(0) instanceof WebView);
        // Read through a static method of SGActivityAbstract rather than from the activity
        // instance.
        assertEquals(deviceType, SGActivityAbstract.getDeviceType());
        // the test build installs no crash handler
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof SGCrashHandler);

        // The check before and after destroy brackets the activity's whole life: the callbacks
        // must be registered by setup and removed by destroy.
        assertTrue(hasLifecycleCallbacks(activity.getApplication()));
        controller.destroy();
        assertFalse(hasLifecycleCallbacks(activity.getApplication()));
    }

    @Test
    public void smartphoneActivityComesUp() {
        this.assertMainScreen(SGActivitySmartphone.class, "smartphone");
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletActivityComesUp() {
        this.assertMainScreen(SGActivityTablet.class, "tablet");
    }
}
