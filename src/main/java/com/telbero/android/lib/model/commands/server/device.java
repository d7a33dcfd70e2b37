/*
 * Groups the device's model, screen, os, type, ids, language and cameras for 'appStart' as private
 * fields that are set only in the constructor.
 */
package com.telbero.android.lib.model.commands.server;

import java.util.List;

/**
 * <b>Hardware and software of the device, sent with 'appStart'.</b>
 */
public class device {

    private String model;
    private screen screen;
    private os os;
    private String type;
    private String androidId;
    private String language;
    private List<camera> cameras;
    /**
     * With a default Gson, as SGServerCommand builds one, a null value here is left out of the
     * JSON rather than written as null.
     */
    private String advertisingId;

    /**
     * Creates the device information.
     */
    public device(String model, screen screen, os os, String type, String androidId, String language, List<camera> cameras, String advertisingId) {
        this.model = model;
        this.screen = screen;
        this.os = os;
        this.type = type;
        this.androidId = androidId;
        this.language = language;
        this.cameras = cameras;
        this.advertisingId = advertisingId;
    }
}
