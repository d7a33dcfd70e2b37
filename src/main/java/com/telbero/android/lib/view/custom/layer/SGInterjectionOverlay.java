package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <b>Container for interjections such as push messages, laid over the content.</b>
 */
public class SGInterjectionOverlay extends FrameLayout {

    /**
     * Creates the container from a layout.
     */
    public SGInterjectionOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
