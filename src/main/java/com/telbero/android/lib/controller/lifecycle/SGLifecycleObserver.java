package com.telbero.android.lib.controller.lifecycle;

/**
 * <b>Marks an activity whose lifecycle events are observed by SGActivityLifecycleCallbacks.</b>
 */
public interface SGLifecycleObserver {
}
