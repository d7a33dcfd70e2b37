package com.telbero.android.lib.model.commands.server;

/**
 * <b>Operating system of the device, sent with 'appStart'.</b>
 */
public class os {

    private String version;
    private String name;
    private String build;

    /**
     * Creates the OS information.
     */
    public os(String version, String name, String build) {
        this.version = version;
        this.name = name;
        this.build = build;
    }
}
