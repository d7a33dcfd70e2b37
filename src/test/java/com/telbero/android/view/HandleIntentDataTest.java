/*
 * Checks that the data URI of a VIEW intent is loaded into the tablet activity's web page, both at
 * launch and when a new intent reaches the running activity. It also checks that a launch without
 * data loads nothing.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.app20170.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A link that starts a main activity, or reaches it later, opens its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleIntentDataTest {

    @Test
    public void linkOpensItsWebPage() {
        ActivityController<SGActivityTablet> controller = Robolectric.buildActivity(SGActivityTablet.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telbero.com/shop/1"))).setup();
        // The page is the first child of the tablet's main content frame.
        WebView page = (WebView) ((ViewGroup) controller.get().findViewById(R.id.flMainContentTablet)).getChildAt(0);
        assertEquals("https://www.telbero.com/shop/1", shadowOf(page).getLastLoadedUrl());

        // newIntent goes to the same activity, so the same WebView must switch to the second link;
        // an http link is accepted as well as https.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telbero.com/shop/2")));
        assertEquals("http://www.telbero.com/shop/2", shadowOf(page).getLastLoadedUrl());

        // A fresh activity built without intent data must show a page with no URL loaded at all,
        // so it does not fall back to an earlier link.
        page = (WebView) ((ViewGroup) Robolectric.buildActivity(SGActivityTablet.class).setup().get().findViewById(R.id.flMainContentTablet)).getChildAt(0);
        assertNull(shadowOf(page).getLastLoadedUrl());
    }
}
