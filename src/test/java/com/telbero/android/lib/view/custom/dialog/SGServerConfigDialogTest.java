/*
 * Checks the server config dialog that a main activity shows when no confirmed config is stored.
 * Its fields must start with the app's resource defaults, and nothing may be posted until the
 * dialog is answered. OK with the box cleared must post appStart to the entered server and keep
 * the dialog off later starts, and Cancel must finish the activity. Fields are found by position
 * under the dialog's custom view: URL, app identifier, then the checkbox.
 */
package com.telbero.android.lib.view.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.TestServer;
import com.telbero.android.app.SGAppComponents;
import com.telbero.android.app20170.R;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server config dialog of the test build.
 */
@RunWith(RobolectricTestRunner.class)
public class SGServerConfigDialogTest {

    @Test
    public void okSendsTheVersionToTheEnteredServer() throws Exception {
        try (TestServer server = new TestServer()) {
            SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
            // The first child of the custom frame holds the three fields, so these positions must
            // follow the dialog's layout.
            ViewGroup fields = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
            assertEquals(activity.getString(R.string.apiUrl), ((EditText) fields.getChildAt(0)).getText().toString());
            assertEquals(activity.getString(R.string.appIdentifier), ((EditText) fields.getChildAt(1)).getText().toString());
            assertTrue(((CheckBox) fields.getChildAt(2)).isChecked());
            // A one-second wait shows that the open dialog holds back the appStart post.
            assertNull("no version before the dialog is answered", server.poll(1));

            // The box is cleared, so show_server_config_dialog must be 0 afterwards. Reading it
            // with a default of 1 makes a missing key fail the check.
            TestServer.confirmServerConfigDialog(server.url("/app"), "com.telbero.test", false);
            assertEquals("com.telbero.test", server.next("appStart").get("appIdentifier").getAsString());
            assertEquals(0, SGAppComponents.getPreferences().getInt("show_server_config_dialog", 1));

            // with the box cleared, the next fresh start sends the version to the stored server at once
            ShadowDialog.reset();
            // The dialog shadow was reset just above, so the null check below refers only to this
            // second start.
            Robolectric.buildActivity(SGActivitySmartphone.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals("com.telbero.test", server.next("appStart").get("appIdentifier").getAsString());
        }
    }

    @Test
    public void cancelFinishesTheActivity() {
        SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the click's queued work before the activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
