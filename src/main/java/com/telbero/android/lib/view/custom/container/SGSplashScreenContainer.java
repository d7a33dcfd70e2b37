package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <b>Container for the splash screen.</b>
 */
public class SGSplashScreenContainer extends FrameLayout {

    /**
     * Creates the container from a layout.
     */
    public SGSplashScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
