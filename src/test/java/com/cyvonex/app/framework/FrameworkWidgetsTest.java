/*
 * Tests framework widgets inside a plain Activity, driving them through clicks and synthetic touch
 * events. The first test puts a nav bar, a network error view, a switch and a banner in one
 * vertical layout and gathers listener callbacks in a list. That list is checked in order at the
 * end, and the test also checks the banner dots and a loading dialog. The second test checks that
 * CustomPullLoadRecyclerView refreshes only when a pull goes past its header. It also checks that
 * the refreshing state lasts until completeRefresh.
 */
package com.cyvonex.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.app.framework.utils.AlertDialogUtils;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.framework.view.NetErrorView;
import com.cyvonex.app.framework.view.SwitchControlButton;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomPullLoadRecyclerView;
import com.cyvonex.app.framework.widget.banner.BannerLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;

@RunWith(RobolectricTestRunner.class)
public class FrameworkWidgetsTest {

    @Test
    public void widgetsWorkInAScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        BaseNavBar bar = new BaseNavBar(activity);
        NetErrorView error = new NetErrorView(activity);
        SwitchControlButton toggle = new SwitchControlButton(activity, null);
        BannerLayout banner = new BannerLayout(activity);
        root.addView(bar);
        root.addView(error);
        root.addView(toggle);
        // -1 is MATCH_PARENT width; the banner gets a fixed height of 200 px.
        root.addView(banner, new LinearLayout.LayoutParams(-1, 200));
        activity.setContentView(root);
        // Gathers callbacks in the order they fire, so the final assertion also checks their
        // order.
        List<String> events = new ArrayList<>();

        bar.setTitle("Class list");
        assertEquals("Class list", ((TextView) bar.findViewById(R.id.mTitleText)).getText().toString());

        error.setOnRefreshClickListener(v -> events.add("refresh"));
        error.findViewById(R.id.btn_refresh).performClick();

        toggle.setCheckChangeListener((view, open) -> events.add("switch " + open));
        // A DOWN and an UP at the same point 10 ms apart make a tap; from its starting state the
        // switch is expected to report open as true.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
        // Runs anything posted to the main looper, so a posted check-change callback has fired
        // before events is read.
        shadowOf(Looper.getMainLooper()).idle();

        BannerItem first = new BannerItem();
        first.imageUrl = "file:///banner1.png";
        BannerItem second = new BannerItem();
        second.imageUrl = "file:///banner2.png";
        // Two items must give exactly two indicator dots in point_group.
        banner.setBannerItemList(List.of(first, second));
        LinearLayout dots = banner.findViewById(R.id.point_group);
        assertEquals(2, dots.getChildCount());
        banner.release();

        assertEquals(List.of("refresh", "switch true"), events);

        // Only checks that the dialog is showing; the false argument is passed through as the call
        // requires.
        Dialog loading = AlertDialogUtils.showLoadingDialog(activity, false);
        assertTrue(loading.isShowing());
    }

    @Test
    public void pullLoadListRefreshesOnAPullPastItsHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomPullLoadRecyclerView list = new CustomPullLoadRecyclerView(activity);
        // A fixed three-row adapter of TextViews gives the list content to pull against.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Lets the first layout finish before any touches are sent.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the lambda cannot assign a captured local.
        int[] refreshes = new int[1];
        list.setOnRefreshListener(() -> refreshes[0]++);

        // A 30 px drag (y 10 to 40) does not pass the header, so no refresh may fire.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 40, 0));
        assertEquals(0, refreshes[0]);

        // A 400 px drag (y 10 to 410) passes the header and must fire exactly one refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 10, 410, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 410, 0));
        assertEquals(1, refreshes[0]);
        // The list stays refreshing until completeRefresh is called.
        assertTrue(list.isRefreshing());
        list.completeRefresh();
        assertTrue(!list.isRefreshing());
    }
}
