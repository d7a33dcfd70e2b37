/*
 * Holds the parameters of 'appStart' in private fields with no accessors. A reflective serializer
 * such as the Gson used by SGServerCommand writes each value under its field name, so renaming a
 * field changes the JSON key.
 */
package com.telbero.android.lib.model.commands.server;

/**
 * <b>Parameters of the command 'appStart'.</b>
 */
public class appStart {

    private String apiKey;
    private String appIdentifier;
    private String appVersion;
    private String codeBase;
    private device device;
    private String appStartData;

    /**
     * Creates the parameters.
     */
    public appStart(String apiKey, String appIdentifier, String appVersion, String codeBase, device device, String appStartData) {
        this.apiKey = apiKey;
        this.appIdentifier = appIdentifier;
        this.appVersion = appVersion;
        this.codeBase = codeBase;
        this.device = device;
        this.appStartData = appStartData;
    }
}
