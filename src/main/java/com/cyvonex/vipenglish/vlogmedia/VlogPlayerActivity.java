/*
 * Shows a vertical, swipeable feed of vlog videos, one per ViewPager2 page, and loads further
 * pages through the presenter as the user nears the end. The same records list is handed to both
 * the adapter and the presenter, and addMessage appends to it and keeps pageNumber in step. Page
 * selection moves the needPlay flag from the old record to the new one and refreshes both holders.
 * Playback starts when scrolling goes idle or after a fresh layout. A lifecycle observer adds up
 * foreground time and reports it with the furthest page reached when the activity is destroyed.
 */
package com.cyvonex.vipenglish.vlogmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.vipenglish.media.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.vipenglish.media.player.IjkVlogPlayer;
import com.cyvonex.vipenglish.media.utils.subtitle.SrtParseUtils;
import com.cyvonex.vipenglish.vlogmedia.adapter.VlogListPagerAdapter;
import com.cyvonex.vipenglish.vlogmedia.inter.IVlogMediaViewInter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityStateUtils;
import unnamed.CollectionUtils;
import unnamed.Logger3;
import unnamed.MediaCache;
import unnamed.PlayStats;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.VlogListPresenter;

@Route(path = "/app/vloglist")
@Instrumented
public class VlogPlayerActivity extends MVPBaseActivity<IVlogMediaViewInter, VlogListPresenter> implements IVlogMediaViewInter {
    public static final String TAG = "VlogPlayerActivity";
    public static final String VLOG_LIST_GUIDE = "vlog_list_guide";
    public View backButton;
    public ViewPager2 pager;
    public VlogListPagerAdapter adapter;
    public RecyclerView recyclerView;
    public VlogLoadMoreHelper loadMoreHelper;
    /**
     * The same instance is passed to the adapter and to the presenter, so appending here is what
     * both of them see.
     */
    public final ArrayList<VLogItemBean.RecordsBean> records = new ArrayList<>();
    /**
     * -1 means no page selection has been seen yet; the first onPageSelected only records its
     * position.
     */
    public int currentPos = -1;
    /**
     * One-based count of the furthest page reached, sent with the play duration on destroy.
     */
    public int maxPos = 1;
    /**
     * Taken from the `current` field of the last appended record; loadMore requests the page after
     * it.
     */
    public int pageNumber = 0;
    @Autowired(name = "extra_vlog_data")
    public ArrayList<VLogItemBean.RecordsBean> vlogData;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        ActivityLifecycleHelper.init(this);
        if (context instanceof Activity) {
            ActivityStateUtils.setState((Activity) context, false);
        }
        final View loading = findViewById(R.id.vlog_list_loading);
        backButton = findViewById(R.id.vlog_list_back);
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
        // Picks the player layout from the height/width ratio. For example, 2400x1080 gives 2.22,
        // which is above 1.78, so the NORMAL type is used. For 1920x1080 the ratio equals 16/9 and
        // is not greater, so the 16_9 type is used.
        if (DensityUtils.getScreenHeight(context) * 1.0f / DensityUtils.getScreenWidth(context) > 16 / 9f) {
            IjkVlogPlayer.sVerticalType = IjkVlogPlayer.LAYOUT_TYPE_VERTICAL_NORMAL;
        } else {
            IjkVlogPlayer.sVerticalType = IjkVlogPlayer.LAYOUT_TYPE_VERTICAL_16_9;
        }
        pager = findViewById(R.id.vlog_list_viewpager);
        adapter = new VlogListPagerAdapter(this, records, presenter);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);
        //获取第一个子RecyclerView
        recyclerView = (RecyclerView) pager.getChildAt(0);
        recyclerView.setHasFixedSize(true);
        // With a cache size of 0, pages outside the offscreen limit are not kept bound, which
        // limits how many player views exist at once.
        recyclerView.setItemViewCacheSize(0);
        //禁用动画
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The initial selection only seeds currentPos; no flags are flipped and no holders
                // are refreshed.
                if (currentPos == -1) {
                    currentPos = position;
                    return;
                }
                if (records.size() == 0) {
                    return;
                }
                if (currentPos == position) {
                    return;
                }
                // Landing on position 4 makes maxPos at least 5.
                maxPos = Math.max(maxPos, position + 1);
                int lastPosition = currentPos;
                currentPos = position;
                // Only the newly selected record keeps needPlay, and both holders are rebound so
                // their players pick up the change.
                records.get(lastPosition).needPlay = false;
                records.get(currentPos).needPlay = true;
                refreshItemAt(lastPosition);
                refreshItemAt(currentPos);
                // Prefetches while fewer than 6 items remain from the current one. For example,
                // with 20 records and currentPos 15, 20 - 15 = 5, which triggers loadMore(false).
                if (records.size() - currentPos < 6) {
                    loadMore(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Playback starts only once a swipe has settled, not while pages are moving.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    adapter.playCurrent();
                }
            }
        });
        // Every event goes to loadMoreHelper first. Returning its result stops the RecyclerView
        // from handling the events the helper consumes.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // -1 marks that no press start is known. ACTION_MOVE reseeds it when ACTION_DOWN was
            // missed.
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final boolean consumed = loadMoreHelper.handleTouch(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (downY < 0) {
                            downY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        final float upY = event.getRawY();
                        if (downY > 0) {
                            // A downward drag of more than 100 pixels on the first item shows a
                            // toast saying it is already the first video.
                            if (currentPos == 0 && upY - downY > 100) {
                                //滑到了第一条视频
                                ToastUtils.show(context, "已经是第一条视频了");
                            }
                        }
                        downY = -1;
                        break;
                }
                return consumed;
            }
        });
        // Created after the touch listener is set. This works because touches only arrive after
        // initView returns. A pull at the end calls loadNextPage, which loads with last = true.
        loadMoreHelper = new VlogLoadMoreHelper(pager, loading, this::loadNextPage);
        getLifecycle().addObserver(new LifecycleEventObserver() {

            long resumeTime;
            long accumulatedMs;

            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumeTime = System.currentTimeMillis();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    // A pause that arrives before any resume adds nothing.
                    if (resumeTime > 0)
                        accumulatedMs += System.currentTimeMillis() - resumeTime;
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Converts milliseconds to hours, rounded to three decimals. For example,
                    // 5,400,000 ms × 1000 / 3,600,000 = 1500, rounded and divided by 1000 gives
                    // 1.5.
                    float hours = (float) Math.round(accumulatedMs * 1000 / (float) (60 * 60 * 1000)) / 1000f;
                    Logger3.log(TAG, "duration:" + hours + "  mMaxPos:" + maxPos);
                    PlayStats.reportVlogPlay(hours, maxPos);
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The click is tracked after the activity starts finishing.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadNextPage() {
        loadMore(true);
    }

    /**
     * 监听布局改变，改变后通知 adapter
     */
    public final void observeLayout() {
        // Registers a one-shot listener that starts the current player after the next layout pass,
        // so newly inserted pages are laid out before playback. If the activity is already
        // finishing, it returns before removing itself.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                adapter.playCurrent();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_vlog_player_act;
    }

    /**
     * 添加数据
     *
     * @param last 是否是滑动到最后一个播放下一个视频
     */
    @Override
    public void addMessage(@NonNull List<? extends VLogItemBean.RecordsBean> messages, boolean last) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // When the list starts empty, the first incoming record is flagged so the first page plays
        // on its own.
        if (records.size() == 0) {
            messages.get(0).needPlay = true;
        }
        int start = records.size();
        records.addAll(messages);
        pageNumber = records.get(records.size() - 1).current;
        adapter.notifyItemRangeInserted(start, messages.size());
        // The inserted range is also reported as changed so that bound holders rebind with the new
        // data.
        adapter.notifyItemRangeChanged(start, messages.size());
        observeLayout();
        // Ends a pull-to-load in progress. False means more data may still follow.
        if (loadMoreHelper.isLoadingMore()) {
            loadMoreHelper.finishLoadMore(false);
        }
        if (last) {
            // Advances only if the user is still on the last old item. For example, with 20 old
            // records (start 20) and the current item at 19, the pager moves to 20.
            if (pager.getCurrentItem() == start - 1) {
                runOnUiThread(this::scrollToNext);
            }
        }
    }

    @Override
    public View getBackBtn() {
        return backButton;
    }

    private void scrollToNext() {
        // Posted work can run after the activity has begun finishing, so it stops here in that
        // case.
        if (isDestroyed() || isFinishing()) return;
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public ViewPager2 getPager() {
        return pager;
    }

    @Override
    public void initData() {
        // Keeps players from being released while the feed is open; onDestroy sets this back to
        // true.
        IjkVlogPlayer.canRelease = false;
        GSYVideoType.enableMediaCodec();
        //首先加载传入的数据
        if (vlogData != null && vlogData.size() > 0) {
            vlogData.get(0).needPlay = true;
            addMessage(vlogData);
        } else {
            pageNumber = 0;
            loadMore(false);
        }
        //引导
        if (SpUtils.getBoolean(this, VLOG_LIST_GUIDE, true)) {
            //显示引导弹窗
            View guide = View.inflate(this, R.layout.media_vlog_list_guide, null);
            Dialog dialog = CommonDialogUtils.showDefaultDialog(context, guide);
            guide.setOnClickListener(v -> {
                onGuideClick(dialog, v);
            });
            SpUtils.putBoolean(this, VLOG_LIST_GUIDE, false);
        }
    }

    @SensorsDataInstrumented
    private void onGuideClick(Dialog dialog, View v) {
        CommonDialogUtils.dismissDialog(context, dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // loadMoreHelper is only assigned in initView, so a call before that is ignored.
        if (loadMoreHelper != null) {
            loadMoreHelper.finishLoadMore(noMoreData);
        }
    }

    @Override
    public void updateMessage(VLogItemBean.RecordsBean record) {
        if (record == null) {
            return;
        }
        // The record is located by indexOf, which uses equals, and its holder is rebound.
        refreshItemAt(records.indexOf(record));
    }

    @Override
    public void onDestroy() {
        // Undoes the global player, decoder, cache and activity-state settings made in initView
        // and initData.
        super.onDestroy();
        IjkVlogPlayer.canRelease = true;
        GSYVideoType.disableMediaCodec();
        MediaCache.release();
        if (context instanceof Activity) {
            ActivityStateUtils.setState((Activity) context, true);
        }
        SrtParseUtils.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to pause if the views were never set up.
        if (recyclerView == null) {
            return;
        }
        //获取当前页 holder
        VlogListPagerAdapter.MyHolder holder = (VlogListPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(pager.getCurrentItem());
        // The holder is null when the current position has no attached view.
        if (holder != null) {
            holder.player.onVideoPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void refreshItemAt(int pos) {
        // Only positions that currently have an attached holder are rebound; others are skipped
        // here.
        VlogListPagerAdapter.MyHolder holder = (VlogListPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null)
            adapter.refreshHolder(holder, pos, records.get(pos));
    }

    @Override
    public void addMessage(List<VLogItemBean.RecordsBean> messages) {
        addMessage(messages, false);
    }

    @Override
    public VlogListPresenter createPresenter() {
        // Shares the records list with the presenter.
        return new VlogListPresenter(this, records);
    }

    public void test(View view) {
    }

    public final void loadMore(boolean last) {
        // Requests the next page with a page size of 20. last says whether the result should
        // advance the pager.
        presenter.loadVlogList(pageNumber + 1, 20L, last);
    }

}
