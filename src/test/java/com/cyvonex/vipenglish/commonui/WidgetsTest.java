/*
 * Exercises the common UI widgets inside Robolectric activities: the title bar, the full-screen
 * view, a view-based dialog, the pager dot indicator, the refresh header and footer, the
 * permission screen, and the study empty view and outer layer. Each test builds a fresh activity,
 * attaches the widget as content and drives it through public calls or clicks. It then asserts on
 * visibility, text, window flags, recorded events or whether the activity is finishing. Lists of
 * strings collect callbacks, so both their order and their count are checked.
 */
package com.cyvonex.vipenglish.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.vipenglish.commonui.permisson.VkPermissionAct;
import com.cyvonex.vipenglish.commonui.util.BaseViewDialog;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader;
import com.cyvonex.vipenglish.commonui.view.CommonTitleView;
import com.cyvonex.vipenglish.commonui.widget.ViewPager2IndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Builds an AppCompatActivity through its full setup lifecycle, so each test starts from its
     * own resumed screen with nothing shared.
     */
    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void titleViewBackFinishesItsScreen() {
        AppCompatActivity activity = activity();
        CommonTitleView title = new CommonTitleView(activity);
        activity.setContentView(title);
        title.setTitle("Settings");
        assertEquals("Settings", title.getTitleView().getText().toString());
        // The back view's click must finish the host activity, which isFinishing reports once
        // finish has been called.
        title.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenViewLaysItsScreenOutUnderTheStatusBar() {
        AppCompatActivity activity = activity();
        // Setting this view as content is the only step before the checks, so that step alone must
        // set the layout-fullscreen flag on the decor view and make the status bar transparent.
        activity.setContentView(new com.cyvonex.vipenglish.commonui.view.FullScreenView(activity));
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertEquals(android.graphics.Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void viewDialogShowsOverTheScreenUntilBack() {
        AppCompatActivity activity = activity();
        List<String> events = new ArrayList<>();
        // The anonymous subclass supplies a real layout and records onBindView with its data, so
        // the test can see that bind ran with the value given to show.
        BaseViewDialog<String> dialog = new BaseViewDialog<String>() {
            @Override
            public int getLayoutId() {
                return R.layout.common_ui_detail_dialog;
            }

            @Override
            public void onBindView(Context context, String data, OnDismissListener listener) {
                events.add("bind " + data);
            }
        };
        // The lambda is the dismiss listener. Pressing back through the dispatcher must detach
        // rootView and fire that listener after bind, which gives the order "bind tips" then
        // "dismissed".
        dialog.show(activity, "tips", () -> events.add("dismissed"));
        assertNotNull(dialog.rootView.getParent());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(dialog.rootView.getParent());
        assertEquals(List.of("bind tips", "dismissed"), events);
    }

    @Test
    public void indicatorShowsOneDotPerPage() {
        AppCompatActivity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        ViewPager2 pager = new ViewPager2(activity);
        ViewPager2IndicatorView indicator = new ViewPager2IndicatorView(activity);
        root.addView(pager);
        root.addView(indicator);
        activity.setContentView(root);
        // A mutable list backs the adapter, so a page can be added after the indicator is
        // attached.
        List<String> pages = new ArrayList<>(List.of("a", "b"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(pages.get(position));
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        };
        pager.setAdapter(adapter);
        // attach runs while there are two pages. Adding a third page and announcing it with
        // notifyItemInserted(2) must rebuild the indicator to three dot children, so the indicator
        // has to follow adapter changes after attaching.
        indicator.attach(pager);
        pages.add("c");
        adapter.notifyItemInserted(2);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, indicator.getChildCount());
    }

    @Test
    public void refreshHeaderAndFooterFollowTheLayout() {
        AppCompatActivity activity = activity();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new TextView(activity));
        activity.setContentView(layout);
        List<String> events = new ArrayList<>();
        layout.setRefreshHeader(new ClassicsHeader(activity));
        ClassicsFooter footer = new ClassicsFooter(activity, true);
        // The footer is built with true and kept in a field. Its footer_loading view must be
        // visible while loading more and gone once finishLoadMore runs.
        layout.setRefreshFooter(footer);
        layout.setOnRefreshListener(l -> events.add("refresh"));
        layout.setOnLoadMoreListener(l -> events.add("more"));

        // autoRefresh and autoLoadMore each return true when they start and fire their listener
        // once. After both finish, the layout must be back in the None state, with the events
        // recorded as refresh then more.
        assertTrue(layout.autoRefresh());
        layout.finishRefresh();
        assertTrue(layout.autoLoadMore());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_loading).getVisibility());
        layout.finishLoadMore();
        assertEquals(View.GONE, footer.findViewById(R.id.footer_loading).getVisibility());
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(List.of("refresh", "more"), events);
    }

    @Test
    public void permissionScreenExplainsAPermanentDenial() {
        List<String> callbacks = new ArrayList<>();
        // requestListener is a static field, so it outlives this test. It is set before the
        // activity is built, so the denial handling can reach it.
        VkPermissionAct.requestListener = () -> callbacks.add("done");
        Intent intent = new Intent().putExtra(VkPermissionAct.INPUT_PERMISSIONS_KEY, new String[]{Manifest.permission.CAMERA});
        // Building the screen with the CAMERA extra must make it request that permission during
        // setup, which the shadow records as the last request.
        VkPermissionAct screen = Robolectric.buildActivity(VkPermissionAct.class, intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Calling the result method directly with a denial stands for the user refusing. The
        // screen must open a dialog titled with the denied text and call the listener exactly
        // once.
        screen.onRequestPermissionsResult(VkPermissionAct.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.common_ui_dialog_denied_tittle),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(List.of("done"), callbacks);
        // Idling the main looper after the right button's click lets posted work run before the
        // test checks that the dialog is closed and the screen is finishing.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void studyEmptyViewOffersRetryOnlyWithAListener() {
        AppCompatActivity activity = activity();
        // The button shows only when showNetError gets a listener, and showDataNull(null) hides it
        // again. The single click made in between must be recorded once.
        com.cyvonex.study.baseelement.view.EmptyView empty = new com.cyvonex.study.baseelement.view.EmptyView(activity);
        activity.setContentView(empty);
        List<String> clicks = new ArrayList<>();
        empty.showNetError(v -> clicks.add("retry"));
        assertEquals(View.VISIBLE, empty.getButton().getVisibility());
        empty.getButton().performClick();
        empty.showDataNull(null);
        assertEquals(View.GONE, empty.getButton().getVisibility());
        assertEquals(List.of("retry"), clicks);

        // The base layout is swapped in to reach BaseOuterLayer. setContentView loads a page
        // layout into it, and showEmptyUi with noNet must show the net-error title and send the
        // button click to the reload listener. dismissEmptyUi must then hide the empty view.
        activity.setContentView(com.cyvonex.study.baseelement.R.layout.base_activity);
        com.cyvonex.study.baseelement.BaseOuterLayer layer = activity.findViewById(com.cyvonex.study.baseelement.R.id.baseOutLayer);
        layer.setContentView(activity, R.layout.common_ui_detail_dialog);
        layer.showEmptyUi(com.cyvonex.study.baseelement.BaseSubstituteEnum.noNet, null, v -> clicks.add("reload"));
        assertEquals(activity.getString(com.cyvonex.study.baseelement.R.string.base_empty_net_error), layer.getViewEmpty().mTitle.getText().toString());
        layer.getViewEmpty().getButton().performClick();
        layer.dismissEmptyUi();
        assertEquals(View.GONE, layer.getViewEmpty().getVisibility());
        assertEquals(List.of("retry", "reload"), clicks);
    }
}
