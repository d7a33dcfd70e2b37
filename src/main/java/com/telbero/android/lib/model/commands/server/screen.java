package com.telbero.android.lib.model.commands.server;

/**
 * <b>Screen of the device, sent with 'appStart'.</b>
 */
public class screen {

    private int width;
    private int height;
    private float scaleFactor;

    /**
     * Creates the screen information.
     */
    public screen(int width, int height, float scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }
}
