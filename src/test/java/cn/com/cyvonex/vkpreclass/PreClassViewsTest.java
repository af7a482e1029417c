/*
 * Exercises preview-room views on their own inside bare Robolectric activities, with no presenter
 * or server. The video test moves main-looper time past its completion point; the dino test swaps
 * RxJava's computation scheduler for a TestScheduler so bubble timeouts pass only when advanced,
 * and resets the plugins in finally. The tag and word tests click children and read their
 * visibility and text.
 */
package cn.com.cyvonex.vkpreclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreVideoView;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.VKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.VKPreWordsView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Views of the pre-class preview room that stand on their own. */
@RunWith(RobolectricTestRunner.class)
public class PreClassViewsTest {

    @Test
    public void videoReportsCompletionOnceItPasses80Percent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> completed = new ArrayList<>();
        // Only onVideoComplete records anything; the other callbacks are left empty since only
        // completion is checked.
        VKPreVideoView video = new VKPreVideoView(activity, new IVKPreCourseWarePresenter() {
            @Override
            public void onFullWindowMode(View view) {
            }

            @Override
            public void onNormalWindowMode() {
            }

            @Override
            public void onVideoComplete(String videoId) {
                completed.add(videoId);
            }

            @Override
            public void setCourseMode() {
            }

            @Override
            public void setVideoMode() {
            }
        });
        activity.setContentView(video);
        video.setUp("http://127.0.0.1/pre/lesson.mp4", "video-3", true);
        video.startPlayLogic();

        // Nothing at 45 s, one report by 50 s, still one after 15 s more: the report fires once in
        // the (45, 50] s window and never repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(0, completed.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("video-3"), completed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, completed.size());
        video.release();
    }

    @Test
    public void tagBarSelectsThePickedTag() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VKPreCourseTagView tags = new VKPreCourseTagView(activity);
        activity.setContentView(tags);
        List<Integer> picked = new ArrayList<>();
        tags.setOnTagSelectCallback(picked::add);
        // Three tags with a null first argument; child 1 is visible before any pick.
        tags.setTags(null, Arrays.asList("Video", "Words", "Story"));

        assertEquals(View.VISIBLE, tags.getChildAt(1).getVisibility());
        LinearLayout row = (LinearLayout) tags.getChildAt(0);
        // Clicks the third cell of the tag row, child 0.
        row.getChildAt(2).performClick();

        // The callback gets the zero-based index 2.
        assertEquals(Arrays.asList(2), picked);
        assertEquals(View.GONE, tags.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, tags.getChildAt(3).getVisibility());
        assertEquals("Story", ((TextView) tags.getChildAt(3).findViewById(R.id.tv_tag_selected)).getText().toString());
        // The cell just before the picked one loses its right divider while cell 0 keeps its own.
        assertEquals(View.GONE, row.getChildAt(1).findViewById(R.id.line_right).getVisibility());
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.line_right).getVisibility());
    }

    /** The room's activity: the dino's bubble timers live as long as it. */
    public static class RoomActivity extends RxAppCompatActivity {
    }

    @Test
    public void dinoShowsItsWelcomeBubbleThenHidesIt() {
        TestScheduler clock = new TestScheduler();
        // Installed before the activity and view are built, so any computation scheduler they
        // obtain is already clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
            VKPreDinoView dino = new VKPreDinoView(activity);
            activity.setContentView(dino);
            List<String> taps = new ArrayList<>();
            dino.setPresent(new IVKPreDinoPresenter() {
                @Override
                public void onClickDino() {
                    taps.add("dino");
                }

                @Override
                public void onButton() {
                    taps.add("ok");
                }
            });
            View bubble = dino.findViewById(R.id.ll_dino_bubble_normal);

            dino.onWelcome();
            assertEquals(View.VISIBLE, bubble.getVisibility());
            assertEquals("Let's have a preview before class.",
                    ((TextView) dino.findViewById(R.id.tv_dino_bubble_normal)).getText().toString());
            // 4900 ms keeps the bubble up and 100 ms more hides it, so the hide fires at exactly
            // 5000 ms; idling the looper runs the hide once it is posted to the main thread.
            clock.advanceTimeBy(4900, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, bubble.getVisibility());
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, bubble.getVisibility());

            // The dino tap reports "dino"; after a fresh welcome the bubble's button hides it at
            // once and reports "ok", with no clock advance.
            dino.findViewById(R.id.iv_dino_normal_lottie).performClick();
            dino.onWelcome();
            dino.findViewById(R.id.btn_dino_bubble_normal).performClick();
            assertEquals(View.GONE, bubble.getVisibility());
            assertEquals(Arrays.asList("dino", "ok"), taps);
        } finally {
            // In finally so a failed assertion never leaves the TestScheduler installed for later
            // tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void wordsArePagedFourAtATime() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VKPreWordsView words = new VKPreWordsView(activity);
        activity.setContentView(words);
        // Nine words at four per page make pages of 4, 4 and 1, so the pager runs 1/3 to 3/3.
        words.setWordsResource(Arrays.asList("apple", "bag", "cat", "dog", "egg", "fish", "girl", "hat", "ink"));

        LinearLayout list = words.findViewById(R.id.ll_words);
        TextView pager = words.findViewById(R.id.tv_pager_number);
        assertEquals(4, list.getChildCount());
        // Numbering restarts on each page: page 3 holds only "1.ink" and page 2 ends with "4.hat".
        assertEquals("1.apple", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("1/3", pager.getText().toString());
        // The previous arrow is hidden on the first page, as the next arrow is on the last.
        assertEquals(View.GONE, words.findViewById(R.id.iv_words_last).getVisibility());

        words.findViewById(R.id.iv_words_next).performClick();
        words.findViewById(R.id.iv_words_next).performClick();
        assertEquals("3/3", pager.getText().toString());
        assertEquals(1, list.getChildCount());
        assertEquals("1.ink", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, words.findViewById(R.id.iv_words_next).getVisibility());

        words.findViewById(R.id.iv_words_last).performClick();
        assertEquals("2/3", pager.getText().toString());
        assertEquals("4.hat", ((TextView) list.getChildAt(3)).getText().toString());
    }
}
