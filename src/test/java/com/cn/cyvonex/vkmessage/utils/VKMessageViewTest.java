/*
 * Shows a toast and a notice dialog through VKMessageUtils on one activity and checks that both
 * land on the VKMessageView that is the last child of android.R.id.content. The computation
 * scheduler is swapped for a TestScheduler before the activity is built, so the toast's 2000 ms
 * delay passes only when the test advances it. The dialog's right button must call OnclickRight
 * and close it, while the empty left label leaves the left button hidden.
 */
package com.cn.cyvonex.vkmessage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Messages shown through VKMessageUtils appear on the activity's message layer. */
@RunWith(RobolectricTestRunner.class)
public class VKMessageViewTest {
    public static class Host extends RxAppCompatActivity {
    }

    @Test
    public void toastAndNoticeDialogShowOnTheLayerAndTheButtonCallsBack() {
        TestScheduler scheduler = new TestScheduler();
        // Installed before the activity is built so the timers it and the layer create run on this
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        VKMessageToastBean toast = new VKMessageToastBean();
        toast.setMsg("Great job!");
        toast.setDelay(2000);
        toast.setBgType(301);
        VKMessageUtils.showToast(activity, toast);
        final String[] clicked = {null};
        // The empty left label is why the left button is expected to be GONE below.
        VKMessageUtils.showNoticeDialog(activity, 4054, false, "", "知道了", "课件加载失败了", new VKMessageClickCallBack() {
            @Override
            public void OnclickLift() {
                clicked[0] = "left";
            }

            @Override
            public void OnclickRight() {
                clicked[0] = "right";
            }

            @Override
            public void OnclickClose() {
                clicked[0] = "close";
            }
        });

        ViewGroup content = activity.findViewById(android.R.id.content);
        VKMessageView layer = (VKMessageView) content.getChildAt(content.getChildCount() - 1);
        TextView toastText = layer.findViewById(R.id.tv_toast);
        assertEquals(View.VISIBLE, toastText.getVisibility());
        assertEquals("Great job!", toastText.getText().toString());
        assertTrue(layer.isDialogShowing());
        assertEquals("课件加载失败了", ((TextView) layer.findViewById(R.id.tv_dialog_title_zh)).getText().toString());
        assertEquals(View.GONE, layer.findViewById(R.id.btn_dialog_left).getVisibility());

        layer.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals("right", clicked[0]);
        assertFalse(layer.isDialogShowing());

        // Exactly the toast's 2000 ms delay; idling the looper then runs the hide that was posted
        // to the main thread.
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toastText.getVisibility());
        RxJavaPlugins.reset();
    }
}
