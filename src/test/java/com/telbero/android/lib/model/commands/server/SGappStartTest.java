/*
 * Checks the appStart request that a main activity posts to the configured API URL: its fixed
 * fields, and a device block with screen metrics and a camera list. Cameras are registered through
 * the camera2 shadow by addCamera. startAndReceiveAppStart stores a confirmed config, builds
 * SGActivitySmartphone and waits for the post. Further tests cover a later start that reuses the
 * camera list after the cameras are gone, and a failing server, which must produce an error report
 * while the activity keeps running. The last test covers the pre-Lollipop camera reader, which
 * must leave out a camera that fails to open.
 */
package com.telbero.android.lib.model.commands.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.DisplayMetrics;
import android.util.Size;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbero.android.TestServer;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.view.SGActivitySmartphone;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

/**
 * A main activity sends the app version with device and camera information.
 */
@RunWith(RobolectricTestRunner.class)
public class SGappStartTest {

    /**
     * Matches the two cameras the tests add: the back one with flash at 4000x3000, then the front
     * one without flash at 1600x1200. Gson's lenient parser accepts the unquoted keys and single
     * quotes. The comparison uses JsonElement equality, which ignores key order inside objects but
     * not the order of the array.
     */
    private static final JsonElement CAMERAS = JsonParser.parseString("[{light: true, resolutionX: 4000, resolutionY: 3000, type: 'back', video: true},"
            + " {light: false, resolutionX: 1600, resolutionY: 1200, type: 'front', video: true}]");

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Cameras added to this shadow are what the app sees through the application's CameraManager.
     */
    private final ShadowCameraManager cameraManager = shadowOf(this.context.getSystemService(CameraManager.class));

    /**
     * Sets only facing, flash and pixel-array size, the three values that show up as type, light
     * and resolutionX/resolutionY in the expected JSON.
     */
    private void addCamera(String id, int facing, boolean flash, int width, int height) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadow.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(width, height));
        this.cameraManager.addCamera(id, characteristics);
    }

    /**
     * Storing a confirmed config first points the app at server.url("/app") and keeps the config
     * dialog away, so setup alone leads to the post. next waits up to 10 seconds and fails if
     * nothing arrives.
     */
    private JsonObject startAndReceiveAppStart(TestServer server) throws InterruptedException {
        TestServer.confirmedServerConfig(server.url("/app"));
        Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        return server.next("appStart");
    }

    @Test
    public void appStartReachesTheApiServer() throws Exception {
        this.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true, 4000, 3000);
        this.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, false, 1600, 1200);
        try (TestServer server = new TestServer()) {
            JsonObject appStart = this.startAndReceiveAppStart(server);

            assertEquals("placeholder-api-key", appStart.get("apiKey").getAsString());
            assertEquals("com.telbero.android.app20170", appStart.get("appIdentifier").getAsString());
            assertEquals("1.0", appStart.get("appVersion").getAsString());
            assertEquals("android", appStart.get("codeBase").getAsString());
            assertFalse(appStart.has("appStartData"));
            JsonObject device = appStart.getAsJsonObject("device");
            assertEquals("smartphone", device.get("type").getAsString());
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            // The scale factor is densityDpi divided by the 160 dpi baseline, so 320 dpi gives
            // 2.0. It is built as JSON text so that it compares as a Gson number.
            assertEquals(JsonParser.parseString("{width: " + metrics.widthPixels + ", height: " + metrics.heightPixels + ", scaleFactor: "
                    + metrics.densityDpi / 160f + "}"), device.get("screen"));
            assertEquals("Android", device.getAsJsonObject("os").get("name").getAsString());
            assertEquals(CAMERAS, device.get("cameras"));
        }
    }

    @Test
    public void laterStartTakesCamerasFromTheCache() throws Exception {
        this.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true, 4000, 3000);
        this.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, false, 1600, 1200);
        try (TestServer server = new TestServer()) {
            this.startAndReceiveAppStart(server);
            // With both cameras removed, the second start can only report them from data kept from
            // the first start, and the equal list proves that it does.
            this.cameraManager.removeCamera("0");
            this.cameraManager.removeCamera("1");

            assertEquals(CAMERAS, this.startAndReceiveAppStart(server).getAsJsonObject("device").get("cameras"));
        }
    }

    @Test
    public void failedRequestIsReportedAndTheAppGoesOn() throws Exception {
        try (TestServer server = new TestServer()) {
            // From now on every request gets 500, the appStart post and the error report alike.
            server.status = 500;
            SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
            // Set before the dialog is confirmed, because confirming is what triggers the appStart
            // post and so the failure that gets reported.
            SGErrorLogger.getInstance(activity).setServerUrl(server.url("/error"));
            // No config is stored here, so setup shows the dialog. It is confirmed with the
            // server's /app URL, an empty app identifier and the box left checked.
            TestServer.confirmServerConfigDialog(server.url("/app"), "", true);

            server.next("appStart");
            JsonObject error = server.next("error");
            // 6 is Log.ERROR, the level at which the failed request is reported.
            assertEquals(6, error.get("level").getAsInt());
            assertEquals("SGAppVersionHandler", error.get("tag").getAsString());
            assertFalse(activity.isFinishing());
        }
    }

    /** A device whose first camera is held by another app. */
    @Implements(Camera.class)
    public static class ShadowHeldCamera extends ShadowCamera {
        /**
         * Replaces Camera.open for this test only: id 0 throws as a camera held elsewhere would,
         * and any other id goes to Robolectric's usual shadow.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            if (cameraId == 0) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }
    }

    @Test
    @Config(shadows = ShadowHeldCamera.class)
    public void cameraHeldByAnotherAppIsLeftOutBeforeLollipop() {
        // Registers CameraInfo under ids equal to the facing constants, back as 0 and front as 1,
        // so the camera that fails to open is the back one.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Built directly, with null as the last argument, so the pre-Lollipop reader can be called
        // without sending any request.
        SGappStart appStart = new SGappStart(Robolectric.buildActivity(SGActivitySmartphone.class).setup().get(), "key", "id", "1.0", "android", null);

        // Of the two cameras only the front one opens, so the result holds one entry, typed
        // "front".
        JSONArray cameras = appStart.readNativeCameraInformationBeforeLollipop();
        assertEquals(1, cameras.length());
        assertEquals("front", cameras.optJSONObject(0).optString("type"));
    }
}
