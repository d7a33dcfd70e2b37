/*
 * Checks that the start page launches the main activity suited to the screen size, leaves that
 * activity's component not disabled, disables the other one through PackageManager, and finishes
 * itself. assertStarts runs one start and all four checks. The last test runs two starts in one
 * process to show that an activity disabled by the first start is enabled again when the screen
 * changes.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start page picks the activity for the screen and disables the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

    private void assertStarts(Class<? extends Activity> started, Class<? extends Activity> disabled) {
        SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();

        assertEquals(started.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Uses assertNotEquals instead of checking for ENABLED, since a component whose setting
        // was never changed reports DEFAULT.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, started)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
        // The start page only forwards, so it must finish itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void normalScreenStartsSmartphoneActivity() {
        this.assertStarts(SGActivitySmartphone.class, SGActivityTablet.class);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenStartsTabletActivity() {
        this.assertStarts(SGActivityTablet.class, SGActivitySmartphone.class);
    }

    @Test
    public void laterStartOnALargeScreenEnablesTheTabletActivityAgain() {
        this.assertStarts(SGActivitySmartphone.class, SGActivityTablet.class);
        // The second start page sees a large screen while the package manager still holds the
        // first start's settings, so the tablet activity disabled just before must come back.
        RuntimeEnvironment.setQualifiers("xlarge");
        this.assertStarts(SGActivityTablet.class, SGActivitySmartphone.class);
    }
}
