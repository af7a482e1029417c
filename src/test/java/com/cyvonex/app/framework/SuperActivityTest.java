/*
 * Checks that SuperActivity switches between its content, loading, network-error and server-error
 * panes. Screen counts onRetry calls and shows the loading pane again on each call. The test
 * clicks each error pane's refresh view and then checks which panes are visible. PageRouter.init
 * has to run before the activity is built.
 */
package com.cyvonex.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.cyvonex.app.framework.activity.SuperActivity;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

    public static class Screen extends SuperActivity {
        /**
         * Counts onRetry calls, so each refresh click can be checked.
         */
        int retries;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lib_framework_layout_emptypage);
        }

        @Override
        public void onRetry() {
            retries++;
            // Each retry shows the loading pane again; the first retry's effect is checked through
            // isLoadingShown.
            showLoading(false);
        }
    }

    @Test
    public void switchesPanesAndRetries() {
        // Router setup runs before the activity is built.
        PageRouter.init(RuntimeEnvironment.getApplication(), "vipenglish");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The lifecycle tracking has to see the new activity as the top one.
        assertEquals(screen, BaseActivityLifecycle.getTopActivity());

        screen.showNetworkError();
        assertEquals(View.VISIBLE, screen.networkErrorView.getVisibility());
        // The network pane's refresh view calls onRetry and hides that pane.
        screen.networkErrorView.findViewById(R.id.webview_error_hint_refresh_textview).performClick();
        assertEquals(1, screen.retries);
        assertEquals(View.GONE, screen.networkErrorView.getVisibility());
        assertTrue(screen.isLoadingShown());

        screen.showServerError();
        // Showing the server-error pane hides the loading pane that the previous retry had shown.
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        screen.serverErrorView.findViewById(R.id.refresh).performClick();
        assertEquals(2, screen.retries);

        screen.showContent();
        assertEquals(View.VISIBLE, screen.contentView.getVisibility());
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals(View.GONE, screen.serverErrorView.getVisibility());
    }
}
