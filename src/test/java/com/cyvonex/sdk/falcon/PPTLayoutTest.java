/*
 * Builds a PPTLayout in a bare activity and drives it through its IPPT interface with a courseware
 * update, a drawing line and a URL load. The test installs its own image loader, which fails every
 * URL except one ending in backup.jpg. It also installs a view-state listener and a tracker that
 * record into lists. Together these let the assertions check the order of load attempts, state
 * changes and tracked events. The app environment points at a local server and is reset to online
 * in finally, after release.
 */
package com.cyvonex.sdk.falcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.model.PPTInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.AppEnvironment;

/** The live panel's courseware area: room slide updates through the panel's own image loader. */
@RunWith(RobolectricTestRunner.class)
public class PPTLayoutTest {

    @Test
    public void roomUpdatesShowTheSlideThroughThePanelLoader() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PPTLayout layout = new PPTLayout(activity, 16, 9);
        activity.setContentView(layout);
        List<String> asked = new ArrayList<>();
        List<String> states = new ArrayList<>();
        List<JSONObject> tracked = new ArrayList<>();
        Drawable slide = new ColorDrawable(0xff3366ff);
        // The loader answers synchronously through the callback, so the assertions right after
        // update see the result without any looper idling.
        layout.getViewStateListener().setPPTBitmapLoadListener((url, callBack) -> {
            asked.add(url);
            // Only the backup URL succeeds, so the main slideUrl always fails first and the layout
            // must fall back to slideUrls.
            if (url.endsWith("backup.jpg")) {
                callBack.bitmapLoadedSuccess(url, slide);
            } else {
                callBack.bitmapLoadedError(url);
            }
        });
        layout.getViewStateListener().setViewStateListener(new ViewStateListener() {
            @Override
            public void onError(int code) {
                states.add("error");
            }

            @Override
            public void onLoading() {
                states.add("loading");
            }

            @Override
            public void onLoadingDismiss() {
                states.add("shown");
            }

            @Override
            public void onSucc() {
                states.add("page");
            }
        });
        layout.getIPPT().setTracker(tracked::add);
        try {
            PPTInfo courseware = PPTInfo.create(10);
            courseware.uuid = "c-1";
            courseware.slideUrl = "https://slides.example/c-1/1.jpg";
            courseware.slideUrls = Arrays.asList("https://slides.example/c-1/1-backup.jpg");
            // The update tries slideUrl first and, after its error, the first entry of slideUrls,
            // as the asked list shows.
            layout.getIPPT().update(courseware);

            assertEquals(Arrays.asList("https://slides.example/c-1/1.jpg", "https://slides.example/c-1/1-backup.jpg"), asked);
            assertSame(slide, ((ImageView) layout.findViewById(R.id.screen)).getDrawable());
            // The failed first attempt raises no error state: only loading then shown are
            // recorded, and onSucc is not called for this slide.
            assertEquals(Arrays.asList("loading", "shown"), states);

            PPTInfo line = PPTInfo.create(6);
            // Lines are keyed by name, and the coordinate string is stored unchanged as that
            // line's path.
            line.setLines("teacher", "#ff0000", "0.2,0.2,0.4,0.4");
            layout.getIPPT().update(line);
            assertEquals("0.2,0.2,0.4,0.4", ((com.cyvonex.sdk.ppt.view.ppt.DrawingBoard) layout.findViewById(R.id.drawingBoard))
                    .getLines().get("teacher").path);

            // loadUrl must emit a tracker event whose JSON text mentions load_container.
            layout.getIPPT().loadUrl(0, "sn-2", "class-2");
            assertTrue(tracked.toString(), tracked.toString().contains("load_container"));
        } finally {
            // Release runs even when an assertion fails, before the environment is reset and the
            // server stopped.
            layout.getIPPT().release();
            AppEnvironment.INSTANCE.setEnvironment("online");
            server.shutdown();
        }
    }
}
