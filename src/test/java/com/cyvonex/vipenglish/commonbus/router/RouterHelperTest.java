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
    public void appSchemeTableOpensHomeTabsAndAlerts() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open("vipenglish://app/mine", app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("index", -1));

        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UrlRouter.open("vipenglish://common/vkalert?title=T&content=C", screen);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("C", message.getText().toString());
    }
}
