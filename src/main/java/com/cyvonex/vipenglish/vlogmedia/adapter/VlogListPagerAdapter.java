/*
 * Backs a ViewPager2 of vlogs. Each page is an IjkVlogPlayer that is created once per holder and
 * then rebound to different records. The adapter shares the records list and the presenter with
 * its caller, so rows added or flags changed there show up once the caller notifies the adapter.
 * Each record's needPlay decides playback: refreshHolder pauses players whose record is not
 * flagged, and playCurrent starts the flagged record on the current page, which it finds through
 * presenter.getViewPager.
 */
package com.cyvonex.vipenglish.vlogmedia.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.media.player.IjkVlogPlayer;

import java.util.List;

import unnamed.VlogListPresenter;

/**
 * One full-page vlog player per record of the feed. Only the record flagged needPlay plays; the
 * others show their cover, paused.
 */
public class VlogListPagerAdapter extends RecyclerView.Adapter<VlogListPagerAdapter.MyHolder> {
    public static final String VLOG_TAG = "VlogPlayerActivity";

    private final Activity activity;
    /**
     * Held by reference, not copied. getItemCount and the bindings read it live, so any change
     * must be followed by a notify call.
     */
    private final List<VLogItemBean.RecordsBean> records;
    private final VlogListPresenter presenter;

    public VlogListPagerAdapter(Activity activity, List<VLogItemBean.RecordsBean> records, VlogListPresenter presenter) {
        this.activity = activity;
        this.records = records;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The players are recycled across records, so refreshHolder has to set everything that
        // depends on the record.
        IjkVlogPlayer player = new IjkVlogPlayer(activity);
        // Both dimensions are MATCH_PARENT, which ViewPager2 requires of its page views.
        player.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.setVlogTag(VLOG_TAG);
        player.setPlayTag(IjkVlogPlayer.TAG_VLOG_LIST);
        player.setPresenter(presenter);
        return new MyHolder(player);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Binding only draws the record; starting playback is left to playCurrent.
        refreshHolder(holder, position, records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Draws the record into the holder; a record no longer flagged to play is paused.
     */
    public void refreshHolder(MyHolder holder, int position, VLogItemBean.RecordsBean bean) {
        IjkVlogPlayer player = holder.player;
        // The position is stored on the player, so playCurrent can check that the player still
        // shows this page.
        player.setPlayPosition(position);
        player.updateAdapterData(bean);
        // Pauses only. Nothing in this method starts playback.
        if (!bean.needPlay) {
            player.onVideoPause();
        }
    }

    /**
     * Plays the record on the pager's current page, unless it already plays.
     */
    public void playCurrent() {
        ViewPager2 pager = presenter.getViewPager();
        // No pager yet, or no records, means there is no page to play.
        if (pager == null || records.isEmpty()) {
            return;
        }
        // ViewPager2's first child is its internal RecyclerView, which holds the page holders.
        RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
        int position = pager.getCurrentItem();
        // Null while the current page is not laid out, and then this call does nothing.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof MyHolder)) {
            return;
        }
        VLogItemBean.RecordsBean bean = records.get(position);
        IjkVlogPlayer player = ((MyHolder) viewHolder).player;
        // A record that is not flagged is left alone, even on the current page.
        if (!bean.needPlay) {
            return;
        }
        // A restart is skipped only when this player is already playing this position and is still
        // the shared video manager's listener. If another player has taken the manager, this one
        // starts again.
        if (player.getPlayPosition() == position && player.isInPlayingState()
                && player.getGSYVideoManager().listener() == player) {
            return;
        }
        // Keeps the cover visible while the new video loads.
        player.setShowThumbOnLoading();
        player.startPlay(bean.videoUrl);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public final IjkVlogPlayer player;

        public MyHolder(IjkVlogPlayer player) {
            super(player);
            this.player = player;
        }
    }
}
