/*
 * Checks that the /app/gallery route carries its image list and start page into GalleryActivity.
 * Three URIs with currentPage 1 should give a three-page pager opened on the second page.
 */
package com.cyvonex.app.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvonex.app.uicomponents.controller.GalleryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void galleryRouteOpensAtTheGivenPage() {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.getInstance().build("/app/gallery")
                .withObject("dataList", Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"))
                .withInt("currentPage", 1)
                .navigation(app);
        // The router's start is recorded on the shadow application; building from that intent runs
        // the activity with the route's extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();

        assertEquals(3, gallery.viewPager.getAdapter().getCount());
        assertEquals(1, gallery.viewPager.getCurrentItem());
    }
}
