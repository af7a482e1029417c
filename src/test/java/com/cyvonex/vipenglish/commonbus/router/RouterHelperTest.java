/*
 * Sends three kinds of link through UrlRouter and checks where each one ends up: an app-scheme
 * home route, an alert route and a plain web address. Each open is followed by idling the main
 * looper so posted navigation runs. getNextStartedActivity removes the intent it returns, so each
 * check sees the next start.
 */
package com.cyvonex.vipenglish.commonbus.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.cyvonex.vipenglish.web.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {

    @Test
    public void appSchemeTableOpensHomeTabsAlertsAndWebLinks() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open("vipenglish://app/mine", app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A default of -1 makes a missing extra fail; the mine route must select index 3.
        assertEquals(3, home.getIntExtra("index", -1));

        // The alert route shows a dialog, which needs an activity window, so this open gets a real
        // activity instead of the application.
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UrlRouter.open("vipenglish://common/vkalert?title=T&content=C", screen);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog's message view shows the content parameter, C, from the link's query.
        assertEquals("C", message.getText().toString());

        // A web link opens the web container at that very address (not URL-encoded a second time).
        UrlRouter.open("https://127.0.0.1/page?a=1", app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page?a=1", web.getStringExtra("url"));
    }
}
