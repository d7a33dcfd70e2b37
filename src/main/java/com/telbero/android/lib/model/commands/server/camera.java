package com.telbero.android.lib.model.commands.server;

/**
 * <b>A camera of the device, sent with 'appStart'.</b>
 */
public class camera {

    private boolean light;
    private int resolutionX;
    private int resolutionY;
    private String type;
    private boolean video;

    /**
     * Creates the camera information.
     */
    public camera(boolean light, int resolutionX, int resolutionY, String type, boolean video) {
        this.light = light;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.type = type;
        this.video = video;
    }
}
