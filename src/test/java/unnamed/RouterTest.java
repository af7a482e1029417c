/*
 * Exercises the routing layer built on ARouter: PageRouter path navigation, UrlRouter URL opening,
 * path replacement, degrade strategies, paused interceptor callbacks in InterceptorManager, and
 * SpUtils preferences. setUp registers a group with one route, /test/page, which leads to
 * PageActivity and declares types for its name and count parameters. Each navigation starts an
 * activity, and nextStarted reads it back so its extras can be checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** Test-only screen behind the test route "/test/page". */
    public static class PageActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        HashMap<String, Integer> params = new HashMap<>();
        // The declared types decide how query values are converted: the test reads name as a
        // String and count as an int.
        params.put("name", 8);
        params.put("count", 3);
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/test/page",
                RouteMeta.build(RouteType.ACTIVITY, PageActivity.class, "/test/page", "test", params, -1, Integer.MIN_VALUE)));
    }

    private Intent nextStarted() {
        // Robolectric records activities as they start. This takes the oldest one not yet taken
        // and fails unless it targets PageActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensRouteByPathAndByUrl() {
        PageRouter.getInstance().build("/test/page").withString("name", "ann").navigation(app);
        assertEquals("ann", nextStarted().getStringExtra("name"));

        // Query values become extras, and count's "3" arrives as the int 3 because of its declared
        // type.
        UrlRouter.open("vipenglish://test/page?name=bob&count=3");
        Intent intent = nextStarted();
        assertEquals("bob", intent.getStringExtra("name"));
        assertEquals(3, intent.getIntExtra("count", 0));
    }

    @Test
    public void replacedAndLostPathsAreRerouted() {
        // Only the path text is replaced, so the query survives: /old/page?name=moved becomes
        // /test/page?name=moved.
        PageRouter.getInstance().registerPathReplaceService("/old/page",
                uri -> Uri.parse(uri.toString().replace("/old/page", "/test/page")));
        UrlRouter.open("/old/page?name=moved");
        assertEquals("moved", nextStarted().getStringExtra("name"));

        // "/lost/page" has no route: the degrade strategy of its "/lost" prefix opens the page,
        // with the extra the caller set on the lost postcard.
        PageRouter.getInstance().registerDegradeStrategy("/lost",
                uri -> PageRouter.getInstance().build("/test/page").withString("name", uri.getQueryParameter("name")));
        // The strategy reads name from the URI it is given, so the lost postcard's string extra
        // reaches it as a query value.
        PageRouter.getInstance().build("/lost/page").withString("name", "degraded").navigation(app);
        assertEquals("degraded", nextStarted().getStringExtra("name"));
    }

    @Test
    public void pausedRoutesResumeLastFirstAndInterrupt() {
        List<String> events = new ArrayList<>();
        InterceptorCallback callback = new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                events.add("continue " + postcard.getPath());
            }

            @Override
            public void onInterrupt(Throwable exception) {
                events.add("interrupt " + exception.getMessage());
            }
        };
        InterceptorManager manager = InterceptorManager.getInstance();
        // Two postcards are paused under the same key, "login".
        manager.addCallback("login", PageRouter.getInstance().build("/test/first"), callback);
        manager.addCallback("login", PageRouter.getInstance().build("/test/second"), callback);

        // resume continues only the newest paused postcard, /test/second. interrupt then reaches
        // /test/first, and the next resume finds nothing waiting and returns false.
        assertTrue(manager.resume("login"));
        assertTrue(manager.interrupt("login", "not logged in"));
        assertFalse(manager.resume("login"));
        assertEquals(List.of("continue /test/second", "interrupt not logged in"), events);
    }

    @Test
    public void preferenceIsReadBack() {
        // Each getter's default differs from the stored value, so a pass proves the value was read
        // back from storage.
        SpUtils.putString(app, "parentId", "42");
        SpUtils.put(app, "aiChatTagEntranceShow", false);
        assertEquals("42", SpUtils.getString(app, "parentId", ""));
        assertFalse(SpUtils.getBoolean(app, "aiChatTagEntranceShow", true));
    }
}
