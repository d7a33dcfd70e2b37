package com.telbero.android.lib.model.commands.server;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;

import com.telbero.android.lib.constants.SGConstants;
import com.telbero.android.lib.controller.SGDeviceInfosHandler;
import com.telbero.android.lib.core.cache.SGCacheEntry;
import com.telbero.android.lib.core.storage.SGDataCenter;
import com.telbero.android.lib.model.commands.SGServerCommand;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.List;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the command 'appStart' that is sent to server.
 * <p>
 * In addition this command also sends several information about the hardware and software
 * of the device which is running the application.
 */
public class SGappStart extends SGServerCommand implements SGConstants {

    /**
     * Used as the log tag, so messages carry the runtime class name, including for subclasses.
     */
    private String TAG = getClass().getSimpleName();
    private SGActivityAbstract mLastActivity;

    // information handlers
    private SGDeviceInfosHandler sgDeviceInfosHandler;

    private LinkedList<camera> mCameraList;

    private String mApiKey;
    private String mAppIdentifier;
    private String mAppVersion;
    private String mCodeBase;
    private String mAdvertisingId;

    /**
     * Creates the SGappStart object.
     */
    public SGappStart(SGActivityAbstract lastActivity, String apiKey, String appIdentifier, String appVersion, String codeBase, String advertisingId) {

        // initialize information handlers
        this.mLastActivity = lastActivity;
        // This must be set before createAndSetParameters at the end of the constructor, because
        // that method reads every device value from it.
        this.sgDeviceInfosHandler = SGDeviceInfosHandler.getInstance(this.mLastActivity);
        // The list must exist before createAndSetParameters runs. getCameraInformation appends to
        // it, and the same list object is then passed into the device parameters.
        this.mCameraList = new LinkedList<>();

        // store parameter
        this.mApiKey = apiKey;
        this.mAppIdentifier = appIdentifier;
        this.mAppVersion = appVersion;
        this.mCodeBase = codeBase;
        this.mAdvertisingId = advertisingId;
        // This is called last because it reads every field assigned above. Moving it earlier would
        // send null values in the appStart parameters.
        this.createAndSetParameters();

    }

    /**
     * This method creates an object containing information about the hardware and software of the
     * device which is running the application.
     * This object is set as the parameters of this command, which are sent to the server as JSON.
     */
    private void createAndSetParameters() {
        // get the device information

        int screenDensity = this.sgDeviceInfosHandler.getScreenDensity();
        int screenWidth = this.sgDeviceInfosHandler.getScreenWidth();
        int screenHeight = this.sgDeviceInfosHandler.getScreenHeight();

        String osVersion = this.sgDeviceInfosHandler.getOsVersion();
        String osName = this.sgDeviceInfosHandler.getOsName();
        String osBuild = this.sgDeviceInfosHandler.getOsBuild();

        String androidId = this.sgDeviceInfosHandler.getAndroidId();
        String modelName = Build.MODEL;

        // This fills mCameraList before the device object below is built. The device object gets
        // the list itself, so the cameras must already be in it.
        this.getCameraInformation();

        // set the parameters for screen (160 dpi is the baseline density)
        float scaleFactor = (float) screenDensity / DisplayMetrics.DENSITY_DEFAULT;
        // The scale factor is density divided by 160. For example, 480 gives 3.0 and 240 gives
        // 1.5.
        screen screenInfo = new screen(screenWidth, screenHeight, scaleFactor);

        // set the parameters for os
        os osInfo = new os(osVersion, osName, osBuild);

        // set all parameters for device
        device deviceInfo = new device(modelName, screenInfo, osInfo, SGActivityAbstract.getDeviceType(), androidId, Locale.getDefault().getLanguage(), mCameraList, mAdvertisingId);

        // set the device information as main object and its sub objects
        super.setParametersForCompleteJson("appStart", new appStart(mApiKey, mAppIdentifier, mAppVersion, mCodeBase, deviceInfo, mLastActivity.getAppStartData()));
    }

    /**
     * Returns true, if camera comes with flash light.
     */
    @SuppressWarnings("deprecation")
    private boolean hasFlash(Camera camera) {
        // The camera must still be open here. A null list means no flash modes are reported, and
        // that counts as no flash.
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        if (flashModes != null) {
            for (String mode : flashModes) {
                // Only the "on" mode counts. A camera that lists only other flash modes is
                // reported without flash.
                if (Camera.Parameters.FLASH_MODE_ON.equals(mode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Method to get the information about available camera in JSONArray format object and set it to
     * camera list.
     *
     * @param cameraInformation
     */
    protected void createCameraInformationFromJSONArray(JSONArray cameraInformation) {
        // A null array logs a warning and leaves the camera list unchanged.
        if (cameraInformation != null) {
            // A JSONException stops the loop at the bad entry. Cameras added before it stay in the
            // list, and later ones are skipped.
            try {
                for (int indexCamera = 0; indexCamera < cameraInformation.length(); indexCamera++) {
                    JSONObject currentCameraObject = cameraInformation.getJSONObject(indexCamera);
                    // These keys must match the ones written by readNativeCameraInformation and
                    // readNativeCameraInformationBeforeLollipop.
                    boolean hasFlash = currentCameraObject.getBoolean("light");
                    int resolutionX = currentCameraObject.getInt("resolutionX");
                    int resolutionY = currentCameraObject.getInt("resolutionY");
                    boolean hasVideo = currentCameraObject.getBoolean("video");
                    String cameraType = currentCameraObject.getString("type");
                    // This appends, so a second call on the same object adds duplicate entries.
                    mCameraList.add(new camera(hasFlash, resolutionX, resolutionY, cameraType, hasVideo));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "createCameraInformationFromJSONArray()/no cameraInformation available.");
        }
    }

    /**
     * Gathers the camera information of the device, from the cache if available, and fills the
     * camera list with it.
     */
    protected void getCameraInformation() {
        SGDataCenter dataCenter = this.mLastActivity.getDataCenter();
        // The key and context must match the putCacheEntry call below. Otherwise the cache is
        // never hit and the cameras are probed on every start.
        SGCacheEntry cameraInformation = dataCenter.getCacheEntry("cameraInformation", "cameraContext");

        // check for saved camera information
        if (cameraInformation != null) {
            Log.v(TAG, "getCameraInformation()/information is read from database/cache.");
            try {
                // If the cached string does not parse, the error is only printed and the camera
                // list stays empty. This branch never rewrites the cache entry.
                JSONArray data = new JSONArray(cameraInformation.data);
                this.createCameraInformationFromJSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // gather information about cameras available
        else {
            Log.v(TAG, "getCameraInformation()/save camera information in database.");
            JSONArray cameraInformationArray;

            // The camera2 API is only used on Lollipop and later. Older devices open each camera
            // through the deprecated Camera API.
            if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                cameraInformationArray = this.readNativeCameraInformation();
            } else {
                cameraInformationArray = this.readNativeCameraInformationBeforeLollipop();
            }

            // The array is cached even when it is empty, for example after an exception while
            // probing. Whenever getCacheEntry returns a non-null entry, the branch above is taken
            // and no probing happens.
            dataCenter.putCacheEntry("cameraInformation", new SGCacheEntry(cameraInformationArray.toString(), "cameraContext"));
            this.createCameraInformationFromJSONArray(cameraInformationArray);
        }
    }

    /**
     * Gather camera information to the device (for Lollipop or newer). Return the result as
     * JSONArray.
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected JSONArray readNativeCameraInformation() {
        JSONArray cameraInformationArray = new JSONArray();
        try {
            JSONObject cameraFeatures;
            CameraManager cameraManager = (CameraManager) this.mLastActivity.getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                if (characteristics != null) {
                    // Any facing other than LENS_FACING_BACK, including external lenses, is
                    // reported as "front".
                    int facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                    String cameraType = facing == CameraCharacteristics.LENS_FACING_BACK ? "back" : "front";
                    boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // This is the full sensor pixel array size. The pre-Lollipop path reports the
                    // configured picture size instead, so values from the two paths are not
                    // comparable.
                    Size resolution = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);

                    cameraFeatures = new JSONObject();
                    cameraFeatures.put("type", cameraType);
                    cameraFeatures.put("light", hasFlash);
                    cameraFeatures.put("resolutionX", resolution.getWidth());
                    cameraFeatures.put("resolutionY", resolution.getHeight());
                    // "video" is always true, on both paths.
                    cameraFeatures.put("video", true);
                    cameraInformationArray.put(cameraFeatures);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return cameraInformationArray;
    }

    /**
     * Gather camera information to the device (for pre Lollipop). Return the result as JSONArray.
     *
     * @return
     */
    protected JSONArray readNativeCameraInformationBeforeLollipop() {
        JSONArray cameraInformationArray = new JSONArray();
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera camera;
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    // Another app holds this camera; it is left out and the others are still read.
                    e.printStackTrace();
                    continue;
                }
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);

                // This reads the camera's configured picture size, not the sensor array size used
                // on Lollipop and later.
                Camera.Size pictureSize = camera.getParameters().getPictureSize();
                // Flash support is read from the open camera's parameters, so this has to happen
                // before release.
                boolean hasFlash = this.hasFlash(camera);
                int resolutionX = pictureSize.width;
                int resolutionY = pictureSize.height;
                // Any facing other than CAMERA_FACING_FRONT is reported as "back".
                String type = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? "front" : "back";

                // release 'Camera'
                camera.release();

                // Each camera is released before any JSON call that could throw, so a
                // JSONException never leaves a camera open.
                JSONObject cameraFeatures = new JSONObject();
                cameraFeatures.put("type", type);
                cameraFeatures.put("light", hasFlash);
                cameraFeatures.put("resolutionX", resolutionX);
                cameraFeatures.put("resolutionY", resolutionY);
                cameraFeatures.put("video", true);
                cameraInformationArray.put(cameraFeatures);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cameraInformationArray;
    }
}
