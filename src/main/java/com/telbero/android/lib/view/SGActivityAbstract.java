package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGAppVersionHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.core.storage.SGDataCenter;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * <b>Base of the main activities: the containers, the page view and the app configuration.</b>
 */
public abstract class SGActivityAbstract extends FragmentActivity {

    /**
     * {@link android.util.Log}-Tag for logging
     */
    protected String TAG = this.getClass().getSimpleName();

    protected FrameLayout mainContentContainer;
    protected FrameLayout navigationBarContainer;
    protected FrameLayout menuBarContainer;
    protected FrameLayout scannerContainer;
    protected ViewGroup navigationBarAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGInterjectionOverlay pushOverlayContainer;

    protected SGErrorLogger errorLogger;
    protected Thread.UncaughtExceptionHandler crashHandler;
    protected SGAppVersionHandler appVersionHandler;

    // the app configuration, shared by all activities
    private static String serverApiKey;
    private static String authority;
    private static String codeBase;
    private static boolean debugMode;
    private static boolean tabletResources;
    private static String appIdentifier;
    private static String apiUrl;

    /**
     * the view that shows the app's web pages
     */
    private WebView pageView;

    private SGDataCenter dataCenter;

    /**
     * Sets the app configuration.
     */
    protected void setAppConfig(String serverApiKey, String authority, String codeBase, boolean debugMode, boolean tabletResources, String appIdentifier, String apiUrl) {
        SGActivityAbstract.serverApiKey = serverApiKey;
        SGActivityAbstract.authority = authority;
        SGActivityAbstract.codeBase = codeBase;
        SGActivityAbstract.debugMode = debugMode;
        SGActivityAbstract.tabletResources = tabletResources;
        SGActivityAbstract.appIdentifier = appIdentifier;
        SGActivityAbstract.apiUrl = apiUrl;
    }

    /**
     * @return true if the app runs as test build
     */
    public boolean isDebugMode() {
        return SGActivityAbstract.debugMode;
    }

    /**
     * @return true if the screen is at least of {@link Configuration#SCREENLAYOUT_SIZE_LARGE}
     */
    protected boolean isLargeScreen() {
        return (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return true if the device is running on at least API version honeycomb
     */
    protected static boolean isHoneycombOrLater() {
        return SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * @return true if the device is running at least on API level sdkVersion
     */
    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * @return "tablet" or "smartphone", after the resources in use
     */
    public static String getDeviceType() {
        return SGActivityAbstract.tabletResources ? "tablet" : "smartphone";
    }

    /** @return the API key of the server */
    public static String getServerApiKey() {
        return SGActivityAbstract.serverApiKey;
    }

    /** @return the code base of the app */
    public static String getCodeBase() {
        return SGActivityAbstract.codeBase;
    }

    /** @return the identifier of the app on the server */
    public static String getAppIdentifier() {
        return SGActivityAbstract.appIdentifier;
    }

    /** Sets the identifier of the app on the server. */
    public static void setAppIdentifier(String appIdentifier) {
        SGActivityAbstract.appIdentifier = appIdentifier;
    }

    /** @return the URL of the API server */
    public static String getApiUrl() {
        return SGActivityAbstract.apiUrl;
    }

    /** Sets the URL of the API server. */
    public static void setApiUrl(String apiUrl) {
        SGActivityAbstract.apiUrl = apiUrl;
    }

    /**
     * Puts the page view into the main content container.
     */
    protected void initMainViews() {
        this.pageView = new WebView(this);
        this.mainContentContainer.addView(this.pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads a web page into the page view.
     *
     * @param url address of the page
     */
    public void loadPage(String url) {
        this.pageView.loadUrl(url);
    }

    /**
     * @return the data center, which stores through the configured content provider
     */
    public SGDataCenter getDataCenter() {
        if (this.dataCenter == null) {
            this.dataCenter = new SGDataCenter(this, SGActivityAbstract.authority);
        }
        return this.dataCenter;
    }

    /**
     * @return the data of the intent that started the activity, or null
     */
    public String getAppStartData() {
        Uri data = this.getIntent().getData();
        return data != null ? data.toString() : null;
    }
}
