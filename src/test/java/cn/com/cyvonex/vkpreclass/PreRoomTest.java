package cn.com.cyvonex.vkpreclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreDynamicCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreStaticCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreVideoView;
import cn.com.cyvonex.vkpreclass.View.VKPreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** The preview room: its course pages and the tag bar that switches between them. */
@RunWith(RobolectricTestRunner.class)
public class PreRoomTest {

    @Test
    public void tagsSwitchBetweenVideoDynamicAndStaticPages() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            VKPreView room = new VKPreView(activity);
            activity.setContentView(room);
            List<String> calls = new ArrayList<>();
            room.setPresenter(new IVKPreClassPresenter() {
                @Override
                public cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter getStatePresenter() {
                    return (code, msg) -> calls.add("exit " + code);
                }
            });
            IVKPreCourseView course = room.getCourseView();
            course.setPresenter(new IVKPreCourseWarePresenter() {
                @Override
                public void onFullWindowMode(View view) {
                }

                @Override
                public void onNormalWindowMode() {
                }

                @Override
                public void onVideoComplete(String videoId) {
                }

                @Override
                public void setCourseMode() {
                    calls.add("course");
                }

                @Override
                public void setVideoMode() {
                    calls.add("video");
                }
            });
            String page = server.url("/pre/page1.html").toString();
            course.addVideoInfo(server.url("/pre/lesson.mp4").toString(), server.url("/pre/thumb.png").toString(), "0", false);
            course.addDynamicUrl(page);
            course.addStaticCourseUrl(new ArrayList<>(Arrays.asList(server.url("/pre/p1.png").toString())));
            VKPreCourseTagView tags = (VKPreCourseTagView) room.getCourseTagView();
            tags.setOnTagSelectCallback(course::showResource);
            tags.setTags(null, Arrays.asList("Video", "Story", "Words"));
            ViewGroup pages = (ViewGroup) course;
            ViewGroup row = (ViewGroup) tags.getChildAt(0);

            row.getChildAt(1).performClick();
            VKPreDynamicCourseView dynamic = (VKPreDynamicCourseView) pages.getChildAt(1);
            assertEquals(View.VISIBLE, dynamic.getVisibility());
            assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
            WebView web = (WebView) ((ViewGroup) dynamic.findViewById(R.id.fl_course)).getChildAt(0);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());

            row.getChildAt(2).performClick();
            assertEquals(View.VISIBLE, pages.getChildAt(2).getVisibility());
            assertEquals(View.GONE, dynamic.getVisibility());
            row.getChildAt(0).performClick();
            assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
            assertEquals(View.GONE, pages.getChildAt(2).getVisibility());
            assertEquals(VKPreVideoView.class, pages.getChildAt(0).getClass());
            assertEquals(VKPreStaticCourseView.class, pages.getChildAt(2).getClass());

            room.findViewById(R.id.iv_exit).performClick();
            assertEquals(Arrays.asList("course", "course", "video", "exit 10206"), calls);
            course.clearView();
        } finally {
            server.shutdown();
        }
    }
}
