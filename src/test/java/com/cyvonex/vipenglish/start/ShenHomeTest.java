/*
 * Opens MainActivity with index 1 against a local MockWebServer whose dispatcher returns study
 * info with one banner and one course card, recent classes with two entries, and an empty array
 * otherwise. The studentId field decides whether study info carries a student id, which tests
 * clear to check the signed-out case. Setup binds the account accessor to this app and points
 * AppEnvironment at the server; teardown restores "online". openStudyHome waits for the tab's
 * adapter to reach a row count, then tests check rows, banner size, the login prompt and where
 * clicks lead, ending each activity with destroy.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.cyvonex.aichat.StudyExamChatTest;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.activity.ClassListActivity;
import com.cyvonex.vipenglish.shen.fragment.ShenFragment;
import com.cyvonex.vipenglish.shen.model.ShenHomeData;
import com.cyvonex.vipenglish.web.CommonWebActivity;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import dagger.hilt.android.EntryPointAccessors;
import unnamed.AppEnvironment;

/**
 * The study home tab (/app/shen): banners, course cards and recent classes from the server, and the
 * login prompt in the banner row when no one is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShenHomeTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Read by the dispatcher thread; tests set it to null before opening the screen.
     */
    private String studentId = "s1";

    @Before
    public void setUp() throws Exception {
        StartFlow.bindAccountAccessorToThisApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("study/info")) {
                    // With a null studentId the key is left out of the JSON entirely rather than
                    // sent as null.
                    return new MockResponse().setBody("{\"code\":200,\"data\":{" + (studentId == null ? "" : "\"studentId\":\"" + studentId + "\",")
                            + "\"bannerList\":[{\"id\":\"b1\",\"imageUrl\":\"\",\"matchUgId\":\"u\"}],"
                            + "\"courseList\":[{\"cardName\":\"Phonics\",\"action\":\"a\"}]}}");
                }
                if (path.contains("getRecentCourseList")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"rightText\":\"All classes\",\"recentClassList\":[{\"teacherName\":\"Amy\",\"courseId\":7,\"avatarAction\":\"vipenglish://teacher/7\"},{\"teacherName\":\"Ben\",\"courseId\":8}]}}");
                }
                return new MockResponse().setBody("{\"code\":200,\"data\":[]}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private List<ShenHomeData> openStudyHome(ActivityController<MainActivity> controller, int rows) {
        MainActivity home = controller.get();
        // The study tab is looked up by fragment tag "1".
        ShenFragment shen = (ShenFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        RecyclerView list = shen.getView().findViewById(R.id.shen_recyclerView);
        ShenFragment.ShenAdapter adapter = null;
        // Up to 100 rounds of 50 ms looper time; the adapter is read again each round until it
        // reports at least rows items.
        for (int i = 0; i < 100 && (adapter == null || adapter.getItemCount() < rows); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            adapter = (ShenFragment.ShenAdapter) list.getAdapter();
        }
        return adapter.getItems();
    }

    @Test
    public void showsBannersCoursesAndRecentClasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo("p1", "token1", Collections.emptyList(), Collections.emptyList(), null, "s1");
        // The account is saved through the Hilt entry point's repository, and runBlocking waits
        // for the suspend call before MainActivity starts.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository().saveAccountInfo(account, cont));
        Intent intent = new Intent(app, MainActivity.class).putExtra("index", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        // Three rows: banner at 0, course cards at 1 and recent classes at 2, read by index below.
        List<ShenHomeData> rows = openStudyHome(controller, 3);
        assertEquals("b1", ((ShenHomeData.BannerData) rows.get(0)).getData().get(0).getId());
        // the banner's page image fills the banner (a 1 px image leaves Glide nothing to decode)
        View banner = controller.get().findViewById(R.id.banner_view);
        // A nonzero banner height is required, and the image view must match it.
        assertTrue(banner.getHeight() > 0);
        assertEquals(banner.getHeight(), banner.findViewById(R.id.img_banner).getHeight());
        assertEquals("Phonics", ((ShenHomeData.CourseData) rows.get(1)).getCourseList().get(0).getCardName());
        assertEquals("Ben", ((ShenHomeData.RecentCourseData) rows.get(2)).getData().getRecentClassList().get(1).getTeacherName());
        assertEquals("vipenglish://teacher/7", ((ShenHomeData.RecentCourseData) rows.get(2)).getData().getRecentClassList().get(0).getAvatarAction());

        // The recent classes' "more" label opens the class schedule from the home.
        ShenFragment shen = (ShenFragment) controller.get().getSupportFragmentManager().findFragmentByTag("1");
        TextView more = shen.getView().findViewById(R.id.recent_class_view).findViewById(R.id.tv_right_menu);
        assertEquals("All classes", more.getText().toString());
        more.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only a start for a result lands here, with its request code alongside the intent.
        ShadowActivity.IntentForResult next = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ClassListActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(18, next.requestCode);
        // Walking through pause, stop and destroy ends the activity before tearDown shuts the
        // server.
        controller.pause().stop().destroy();
    }

    @Test
    public void promptsLoginWithoutAccount() {
        studentId = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        // Only two rows are awaited here; the test then checks just the prompt.
        openStudyHome(controller, 2);
        ShenFragment shen = (ShenFragment) controller.get().getSupportFragmentManager().findFragmentByTag("1");
        View prompt = shen.getView().findViewById(R.id.no_login_layout);
        // isShown needs the prompt and every ancestor visible, not just the prompt's own flag.
        assertTrue(prompt.isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void courseCardOpensTheCourseOnceSignedInAfterItShowed() throws Exception {
        studentId = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).putExtra("index", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        openStudyHome(controller, 2);

        // Signing in only after the tab has shown makes the card click rely on the account saved
        // later.
        AccountInfo account = new AccountInfo("p1", "token1", Collections.emptyList(), Collections.emptyList(), null, "s1");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository().saveAccountInfo(account, cont));
        // the card opens the course with a context-less route: ARouter's own context, which an
        // earlier test's Application may still hold
        StudyExamChatTest.freshStatics();
        ShenFragment shen = (ShenFragment) controller.get().getSupportFragmentManager().findFragmentByTag("1");
        shen.getView().findViewById(R.id.shen_course_card_action).performClick();
        // The course starts from a context other than this activity, so its intent is awaited
        // through StartFlow rather than read from the activity's shadow.
        Intent next = StartFlow.awaitNextStarted(5000);
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        // The card's action "a" becomes the web page's url extra.
        assertEquals("a", next.getStringExtra("url"));
        controller.pause().stop().destroy();
    }
}
