/*
 * Traces one activity's lifecycle to the debug log. The application calls these callbacks for
 * every activity; log keeps only the observer's events, and onActivityDestroyed removes the
 * callbacks once that activity ends. The observer must be the activity itself, and this instance
 * must be registered with its application, or nothing is logged.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.telbero.android.lib.controller.lifecycle.SGLifecycleObserver;

/**
 * <b>Logs the lifecycle events of its observer's activity and unregisters itself when that activity is destroyed.</b>
 */
public class SGActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SGActivityLifecycleCallbacks";

    private SGLifecycleObserver observer;

    /**
     * Creates the callbacks for the observer, an activity.
     */
    public SGActivityLifecycleCallbacks(SGLifecycleObserver observer) {
        this.observer = observer;
    }

    /**
     * Logs the event if it belongs to the observer.
     */
    private void log(Activity activity, String event) {
        // Compared by reference, since events from every other activity of the application arrive
        // here too.
        if (activity == this.observer) {
            Log.d(TAG, event + " => " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.log(activity, "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.log(activity, "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.log(activity, "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.log(activity, "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.log(activity, "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        this.log(activity, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.log(activity, "onActivityDestroyed");
        // Unregistering on the observer's own destruction stops further calls. It also lets the
        // application drop its reference to these callbacks, and through them to the destroyed
        // activity.
        if (activity == this.observer) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
