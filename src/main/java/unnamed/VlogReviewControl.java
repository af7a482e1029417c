/*
 * Runs an Android vlog review session: it inflates a review layout into rootView, loads a round's
 * data through VlogDataLoader, lets the user pick a role, then plays one video while a ViewPager2
 * steps through timed items. vlogReviewConfig starts the flow (remove old views, inflate,
 * initViews, loadData). handleData checks and prepares the response and shows role selection, and
 * the role button calls startReview, which wires the player's progress and state listeners, the
 * page-change callback and a swipe-blocking touch listener. currentPage, currentItem, furthestPage
 * and the items' flags are shared by these listeners and by the pager adapter, which is given this
 * instance. submitReview hands the chosen role's recorded items to the IClassCallback, and
 * onDestroy releases the player and clears rootView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.vipenglish.media.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.h5media.adapter.VlogReviewPagerAdapter;
import com.cyvonex.vipenglish.h5media.adapter.VlogRoleListAdapter;
import com.cyvonex.vipenglish.h5media.bean.SpeechDetailsBean;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewBean;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewResponse;
import com.cyvonex.vipenglish.h5media.bean.VlogReviewComplete;
import com.cyvonex.vipenglish.h5media.player.VlogReviewPlayer;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.h5media.service.VlogInter;
import com.cyvonex.vipenglish.h5media.service.VlogSpeechServices;
import com.cyvonex.vipenglish.h5media.utils.GridSpaceItemDecoration;
import com.cyvonex.vipenglish.media.bean.VEProgressBean;
import com.cyvonex.vipenglish.media.constant.ScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifImageView;

/**
 * VlogReview player
 */
public class VlogReviewControl extends BaseMediaPlayer2 {
    /**
     * Log tag passed to Logger3.debug for every debug line in this class.
     */
    public static final String TAG = "VlogReviewControl";

    /**
     * Context used for inflation, preferences, toasts and screen-size lookups.
     */
    public final Activity activity;
    /**
     * Container the review layout is added to; its height and width set the player layout in
     * initPlayer, and onDestroy empties it.
     */
    public final ViewGroup rootView;
    /** Callback to update data **/
    public final IClassCallback callback;

    /** Inflated review layout **/
    public View reviewView;
    /**
     * Pager whose pages are the review items; its child at index 0 is the RecyclerView that
     * several methods walk to reach the visible view holders.
     */
    public ViewPager2 viewPager;
    /**
     * The single video player shared by all pages; each page seeks it to its own segment instead
     * of having its own player.
     */
    public VlogReviewPlayer player;
    /**
     * Container for the player and pager, hidden while roles are being chosen.
     */
    public View playerParent;
    /**
     * Container for the role-choice screen, hidden once startReview runs.
     */
    public View roleParent;
    public TextView titleView;
    public View roleButton;
    public RecyclerView roleListView;
    /**
     * The pager's internal RecyclerView, kept so onVideoProgress can find the current page's
     * holder without casting again.
     */
    public RecyclerView pageRecyclerView;
    public ImageView topTextPre, topTextReady;
    public RelativeLayout roleChooseParent;

    /**
     * True once the guide has been shown; startReview loads it from preferences and
     * onVideoProgress checks it to decide whether to pause and show the guide.
     */
    public boolean guideShown;
    /**
     * Kept so showRoleSelection can remove the previous decoration before adding a new one, since
     * it can run more than once per session.
     */
    public GridSpaceItemDecoration spaceDecoration;

    /**
     * Round identifier from the config bean, recorded by PlayStats when a review is submitted.
     */
    public String roundId;
    /**
     * response is the data this session reads and edits; processedResponse is a copy made before
     * any playback edits, which isVlogAgain swaps back in to restart.
     */
    public VLogReviewResponse response, processedResponse;
    /**
     * Same list object as response.itemList, assigned in startReview; its index matches the pager
     * position.
     */
    public List<VLogReviewResponse.VLogReviewItem> itemList;
    
    /**
     * Role the user plays; items whose roleId matches it and that are marked isRepeatReading need
     * a recording before the user may move on.
     */
    public VLogReviewResponse.RoleListDTO selectedRole;
    /**
     * Adapter created in startReview; it is null before that, so methods that call it must run
     * only after a review has started.
     */
    public VlogReviewPagerAdapter pagerAdapter;
    /**
     * Item for the page currently selected; its long times drive subtitle display and the pause
     * point in onVideoProgress.
     */
    public VLogReviewResponse.VLogReviewItem currentItem;
    /**
     * Last position reported by the player's progress listener, in milliseconds.
     */
    public long playbackPosition;
    /**
     * Created lazily in loadData and reused across loads; onDestroy releases it.
     */
    public VlogDataLoader dataLoader;
    /**
     * Kept so a later startReview can unregister the previous callback before registering a new
     * one.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    /** Currently selected item **/
    public int currentPage = 0;
    /** Furthest page reached before the current selection **/
    public int furthestPage = -1;
    /**
     * Page index reported by onPageScrolled; the touch listener only blocks swipes for pages at or
     * after this index.
     */
    public int scrolledPage;

    /**
     * Time of the last accepted submit, used to drop repeated submits within 3 seconds; starts at
     * 0 so the first submit always goes through.
     */
    public long lastSubmitTime;

    /**
     * @param activity This activity
     * @param rootView Root view
     * @param callback call backs
     */
    public VlogReviewControl(Activity activity, ViewGroup rootView, IClassCallback callback) {
        // The constructor only stores its arguments and hands this instance to the callback; views
        // are found later in initViews.
        this.activity = activity;
        this.rootView = rootView;
        this.callback = callback;
        callback.canControl(this);
    }

    /**
     * Converts each item's timestamp strings into millisecond fields: longEndTime is where
     * playback of the item stops, and longStartPos and longEndPos bound the window in which its
     * subtitle is shown. Requires response and its itemList to be non-null, which handleData
     * checks first.
     */
    public final void parseTimestamps() {
        List<VLogReviewResponse.VLogReviewItem> itemList = response.itemList;
        for (VLogReviewResponse.VLogReviewItem item : itemList) {
            item.longEndTime = TimestampUtils.toMillis(item.timeStampEndTime);
            item.longStartPos = TimestampUtils.toMillis(item.captionTimeStampStartTime);
            item.longEndPos = TimestampUtils.toMillis(item.captionTimeStampEndTime);

            // Put a space before half-width and full-width question marks
            if (item.englishSubtitle != null) {
                // replaceAll takes a regex, so the question mark is escaped; for example "Ready?"
                // becomes "Ready ?".
                item.englishSubtitle = item.englishSubtitle.replaceAll("\\?", " ?");
            }
            if (item.englishSubtitle != null) {
                // The full-width mark is also turned into a half-width one, so "好吗？" ends up as
                // "好吗 ?".
                item.englishSubtitle = item.englishSubtitle.replaceAll("？", " ?");
            }
        }
    }

    /**
     * Initialize the view after obtaining the data
     */
    public final void initViews() {
        //Player area
        playerParent = rootView.findViewById(R.id.vlog_review_player_parent);
        //role select
        roleParent = rootView.findViewById(R.id.vlog_review_role_parent);

        //Set the view to be gone
        playerParent.setVisibility(View.GONE);
        // Both areas start hidden; showRoleSelection or startReview later reveals the right one.
        roleParent.setVisibility(View.GONE);

        // Role views must be bound before showRoleSelection uses titleView, roleListView and the
        // top images.
        initRoleViews();

        // initPlayer reads rootView's size, so it relies on vlogReviewConfig having checked that
        // the height is positive.
        initPlayer();
    }

    /**
     * Processing after acquisition
     */
    public final void handleData(ArrayList<VLogReviewResponse> dataList) {
        // Entry point for the loader's success callback; only the first response in the list is
        // used.
        if (dataList == null || dataList.size() <= 0) {
            PlayStats.log("data is null");
            return;
        }
        response = dataList.get(0);
        // Shows the data-error toast and stops when items or roles are missing or empty.
        if (checkDataInvalid()) {
            return;
        }

        // Nulls are removed before parseTimestamps, which reads fields of every item and would
        // fail on a null entry.
        removeNullEntries();

        parseTimestamps();

        //The review view may have been removed in the meantime
        if (!isShowVlog()) {
            // The review layout can be removed while the request is in flight, for example by a
            // back press; late data is then dropped.
            PlayStats.log("not show Vlog and return");
            return;
        }

        //processedResponse退出重进会用到.
        processedResponse = DeepCopyUtils.deepCopy(response);
        //展示选角界面
        showRoleSelection();
    }

    /**
     * Paints a four-stop vertical gradient from transparent at the top to an opaque dark color at
     * the bottom; initPlayer applies it to the top padding view.
     */
    public final void setTopGradient(View topContainer) {
        // Gradient from top to bottom
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(new int[]{
                Color.TRANSPARENT,
                Color.parseColor("#60323034"), //38%的opacity
                Color.parseColor("#a0323034"), //62%的opacity
                Color.parseColor("#ff323034") //100%的opacity
        });
        topContainer.setBackground(gradientDrawable);
    }

    /**
     * Re-enables play only when the last reported position lies strictly inside the current item,
     * for example 3000 with longEndTime 8000; at 0 or at the item's end playback stays disabled.
     */
    public void enablePlaybackIfUnfinished() {
        long position = playbackPosition;
        if (position > 0 && position < currentItem.longEndTime) {
            player.setPlayEnable(true);
            player.setShowPauseTips(false);
        }
    }

    /**
     * Unconditionally re-enables play and hides the pause tips; onPageSelected calls it after
     * every page change.
     */
    public void enablePlayback() {
        player.setPlayEnable(true);
        player.setShowPauseTips(false);
    }

    /**
     * Three-stop gradient that fades from mostly opaque at the top to transparent at the bottom.
     */
    public final void setBottomGradient(View bottomContain) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(new int[]{
                Color.parseColor("#B0060607"), //69%的opacity
                Color.parseColor("#60060607"), //38%的opacity
                Color.parseColor("#00060607") //0%的opacity
        });
        bottomContain.setBackground(gradientDrawable);
    }

    /**
     * Left empty, so the top progress view passed in by the base class is not changed here.
     */
    @Override
    public void setTopProgress(View v) {
    }

    /**
     * Marks the item as finished so the "again" and "next" buttons appear; checkAndSubmit later
     * reads isShowNext to decide whether to submit on the last page.
     */
    public final void showFinishedItem(VlogReviewPagerAdapter.MyHolder vh, VLogReviewResponse.VLogReviewItem item) {
        item.isShowNext = true;
        item.isShowAgain = true;
        pagerAdapter.bindNextButton(vh, item);
        vh.commonBtnParent.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the guide layout into a sibling container tagged "progress_top_tag" under rootView's
     * parent, fades it in, and makes both the skip button and the container dismiss it. Dismissing
     * resumes the player and unmutes it, since startReview muted playback while the guide had not
     * been shown. The preference flag and guideShown are set even when no such container is found,
     * so the guide is not attempted again.
     */
    public final void showGuide() {
        // Show the guide gif; a tap dismisses it and resumes playback with sound
        View progressTop = ((ViewGroup) rootView.getParent()).findViewWithTag("progress_top_tag");
        if (progressTop instanceof RelativeLayout) {
            RelativeLayout progressTopContainer = (RelativeLayout) progressTop;
            progressTopContainer.setVisibility(View.VISIBLE);

            // Inflating with progressTopContainer as the root attaches the guide to it, and the
            // click listener later clears it with removeAllViews.
            View guideView = LayoutInflater.from(activity).inflate(R.layout.media_vlog_review_guide, progressTopContainer);
            GifImageView gifImageView = guideView.findViewById(R.id.vlog_review_guide_gif);
            TextView skipBtn = guideView.findViewById(R.id.vlog_review_guide_btn);

            GifLoader.load(activity, gifImageView, R.drawable.vlog_review_guide);

            ViewAnimHelper.fadeIn(progressTopContainer, 200, 0, 0, 1f);

            // One listener for both the skip button and the container, so a tap anywhere on the
            // overlay dismisses it.
            View.OnClickListener clickListener = v -> {
                progressTopContainer.setVisibility(View.GONE);
                progressTopContainer.removeAllViews();
                if (player != null) {
                    player.onVideoResume();
                    player.setMute(false);
                }
            };
            skipBtn.setOnClickListener(clickListener);
            progressTopContainer.setOnClickListener(clickListener);
        }

        // The guide is shown only once
        PreferenceUtils.putBoolean(activity, "vlog_review_guide_show", true);
        guideShown = true;
    }

    /**
     * Progress listener wired in startReview; it works only while the player is playing or has
     * just completed. Its steps run in order: show the guide once, toggle the subtitle, then at
     * the item's end either wait for a recording, auto-advance, or show the finish buttons.
     */
    private void onVideoProgress(long total, long second, long currentPosition, long progress) {
        // Saved before the state check so enablePlaybackIfUnfinished sees the latest position even
        // when nothing else here runs.
        this.playbackPosition = currentPosition;
        if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
            // Until the guide has been shown, pause right after start and show it
            if (!guideShown && currentPosition > 50) {
                // The 50 ms threshold lets playback actually start before it is paused for the
                // guide; the return skips the rest of this tick.
                player.onVideoPause();
                showGuide();
                return;
            }

            //show subtitle
            boolean needShow = currentPosition >= currentItem.longStartPos && currentPosition <= currentItem.longEndPos;
            // The adapter is updated only when the visibility flips, not on every progress tick;
            // for example with a subtitle window of 2000 to 5000, updates happen at the first
            // ticks after 2000 and after 5000.
            if (currentItem.showSubtitle != needShow) {
                currentItem.showSubtitle = needShow;
                // The holder can be null if the current page is not laid out, in which case only
                // the flag changes.
                VlogReviewPagerAdapter.MyHolder holder = (VlogReviewPagerAdapter.MyHolder) pageRecyclerView.findViewHolderForAdapterPosition(currentPage);
                if (holder != null) {
                    pagerAdapter.updateVisibility(holder, currentItem, false);
                }
            }

            //Reached the end of the current item
            if (currentPosition >= currentItem.longEndTime) {
                // From here on the item has reached its stop point, longEndTime.
                Logger3.debug(TAG, "progress status:currentPosition:" + currentPosition + "  videoTime:" + currentItem.longEndTime);
                Logger3.debug(TAG, "VIEW PAUSE");
                // The holder is looked up through the pager's child, the same RecyclerView as
                // pageRecyclerView.
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                VlogReviewPagerAdapter.MyHolder vh = (VlogReviewPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(currentPage);
                if (vh != null) {
                    // Record if follow-up is required
                    if (selectedRole.id == currentItem.roleId && currentItem.isRepeatReading) {
                        // The user's own repeat-reading line: the record view is shown and playing
                        // is disabled until the recording is done.
                        pagerAdapter.showRecordView(vh, currentItem);
                        //Pause and continue after recording
                        player.setPlayEnable(false);
                        // On the last item no pause tips are shown, since there is no next line to
                        // continue to.
                        if (currentPage == itemList.size() - 1) {
                            player.setShowPauseTips(false);
                        } else {
                            player.setShowPauseTips(currentItem.isRecordFinish);
                        }
                        // Pausing this way also cancels a pending seek resume, so the player stays
                        // at the item's end until it is enabled again.
                        player.onVideoPauseAndCancelSeekResume();
                    } else {
                        //If the currently selected progress is less than the maximum progress length,
                        // continue to automatically play the following
                        if (furthestPage < currentPage && currentPage != itemList.size() - 1) {
                            // Auto-advance while the user is at new ground. Example: on first
                            // viewing, furthestPage is -1 on page 0 and 0 on page 1, so each
                            // finished item moves to the next page; after going back from page 3
                            // to page 1, furthestPage is 3, so page 1 stops and shows the buttons
                            // instead.
                            viewPager.setCurrentItem(currentPage + 1);
                        } else {
                            // Other cases show "again" and "next"
                            showFinishedItem(vh, currentItem);
                            // Playback stays disabled until the user chooses "again" or "next".
                            player.setPlayEnable(false);
                            // Pause tips appear on every item except the last one.
                            player.setShowPauseTips(currentPage != itemList.size() - 1);
                            player.onVideoPauseAndCancelSeekResume();

                            // On the last item the adapter is told to refresh the holder with its
                            // final flag set to true.
                            if (currentPage == itemList.size() - 1) {
                                pagerAdapter.updateVisibility(vh, currentItem, true);
                            }
                        }
                    }
                }

                // Whatever branch was taken, the record-voice control is turned back on for every
                // page holder that is laid out.
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    int index = recyclerView.getChildAdapterPosition(child);
                    VlogReviewPagerAdapter.MyHolder pageHolder = (VlogReviewPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(index);
                    if (pageHolder != null) {
                        pagerAdapter.setRecordVoiceEnabled(pageHolder, true);
                    }
                }
            }
        }
    }

    /**
     * Status listener wired in startReview. On playing it unlocks swiping and adjusts the last
     * item's end to the real video length; on pause or completion it restores the buttons of every
     * laid-out page.
     */
    private void onPlayerStateChanged(int state) {
        if (state == GSYVideoView.CURRENT_STATE_PLAYING) {
            viewPager.setUserInputEnabled(true);
            // Keep the last item's end time within the final 1.5 seconds of the video
            if (itemList.size() > 0) {
                // Examples with a 60000 ms video: an end of 50000 is moved to 58500; an end of
                // 61000 is cut to 60000; an end of 59000 differs by only 1000 and is left as it
                // is.
                VLogReviewResponse.VLogReviewItem lastItem = itemList.get(itemList.size() - 1);
                long duration = player.getDuration();
                Logger3.debug(TAG, "duration:" + duration + "  vLogReviewItem.longEndTime:" + lastItem.longEndTime);
                long longEndTime = lastItem.longEndTime;
                if (duration - longEndTime > 1500) {
                    lastItem.longEndTime = duration - 1500;
                } else if (longEndTime > duration) {
                    lastItem.longEndTime = duration;
                }
            }
        } else if (state == GSYVideoView.CURRENT_STATE_PAUSE || state == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
            // Restore recording button color
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            // Resets button images and re-enables recording on each laid-out holder, so no page is
            // left showing a playing state after a pause.
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                int index = recyclerView.getChildAdapterPosition(child);
                VlogReviewPagerAdapter.MyHolder vh = (VlogReviewPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(index);
                if (vh != null) {
                    pagerAdapter.resetButtonImages(vh);
                    pagerAdapter.setRecordVoiceEnabled(vh, true);
                }
            }

        }
    }

    /**
     * Switches from role choice to playback and wires all listeners; it runs each time the role
     * button is tapped, so callbacks and decorations from an earlier run are replaced where they
     * are kept. It ends early on invalid data.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void startReview() {
        // Guards direct calls too, since the role button can be tapped after the data has been
        // replaced through isVlogAgain.
        if (checkDataInvalid()) {
            return;
        }
        //Notify the upper layer with back type 1
        VEProgressBean veProgressBean = new VEProgressBean();
        // backType 1 tells the upper layer, through EventBus, that playback is shown;
        // showRoleSelection posts 0 for the role screen.
        veProgressBean.backType = 1;
        EventBus.getDefault().post(veProgressBean);

        //gone role parent
        ViewAnimHelper.fadeOut(roleParent, 200, 0, 1f, 0);

        //show play parent
        playerParent.setVisibility(View.VISIBLE);

        // From here itemList and response.itemList are the same list, so item edits made during
        // playback are visible through response.
        itemList = response.itemList;

        // Read before the player starts so the first start is muted while the guide is still due.
        guideShown = PreferenceUtils.getBoolean(activity, "vlog_review_guide_show", false);

        player.setUpWithFull(response.videoUrl);
        player.setType(ScaleType.TYPE_FULL);
        player.startPlayLogic();

        if (!guideShown) {
            player.setMute(true);
        }

        // Progress ticks call onVideoProgress, which needs currentItem and pagerAdapter; both are
        // set further down in this method.
        player.setGSYVideoProgressListener((total, second, currentPosition, progress)
                -> onVideoProgress(total, second, currentPosition, progress));

        //Prohibit the operation of ViewPager2 when playing the video
        viewPager.setUserInputEnabled(false);
        // Swiping stays locked until onPlayerStateChanged sees the playing state.
        player.setStatusListener(state -> onPlayerStateChanged(state));

        // The adapter receives the shared player and this control, so page views and this class
        // act on the same state.
        pagerAdapter = new VlogReviewPagerAdapter(activity, itemList, player, viewPager, selectedRole, this);
        viewPager.setAdapter(pagerAdapter);

        // Keeps two pages on each side bound, so neighbouring holders exist for the loops that
        // walk the RecyclerView's children.
        viewPager.setOffscreenPageLimit(2);

        //Start from the first item
        currentItem = itemList.get(0);
        currentPage = 0;

        // Removing the previous callback keeps a restarted review from running two page handlers
        // at once.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }

        // currentPage stays -1 until onPageSelected reports the selected page.
        currentPage = -1;
        // Page handler: tracks the furthest page, moves the shared player to the selected item's
        // segment, closes popups, resets the shown translation and subtitle flags, and re-enables
        // play.
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            // lastSelected detects a repeat selection of the same page; maxSelected is the highest
            // page ever selected.
            public int lastSelected = -1, maxSelected = -1;
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Logger3.debug(TAG, "onPageScrollStateChanged:" + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Remember the scrolled position
                scrolledPage = position;
            }

            // furthestPage becomes the highest page selected before this one, except when the same
            // furthest page is selected twice in a row. Example: pages 0,1,2 then back to 1 set
            // furthestPage to -1,0,1,2 and maxSelected to 0,1,2,2.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // same: the same page was selected again
                boolean same = lastSelected == position;
                lastSelected = position;
                // Any page other than the furthest one remembers the furthest page
                if (position < maxSelected || position > maxSelected) {
                    furthestPage = maxSelected;
                }
                // Coming back to the furthest page from another page
                if (position == maxSelected && !same) {
                    furthestPage = maxSelected;
                }
                maxSelected = Math.max(maxSelected, position);

                Logger3.debug(TAG, "onPageSelect:" + position);
                // Page 0 seeks to 1 ms; any other page seeks to the end of the previous item, so
                // item 3 plays from item 2's longEndTime.
                currentItem = itemList.get(position);
                currentPage = position;
                if (currentPage == 0) {
                    player.vlogSeekTo(1);
                } else {
                    VLogReviewResponse.VLogReviewItem item = itemList.get(position - 1);
                    player.vlogSeekTo(item.longEndTime);
                }
                // Stops players owned by the adapter and closes its popup before the new page
                // starts.
                pagerAdapter.pauseAllPlayers();
                pagerAdapter.dismissPopup();
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                int itemCount = recyclerView.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View view = recyclerView.getChildAt(i);
                    int index = recyclerView.getChildAdapterPosition(view);
                    VlogReviewPagerAdapter.MyHolder holder = (VlogReviewPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(index);
                    if (holder != null) {
                        pagerAdapter.resetButtonImages(holder);
                        // Flags for every item are cleared, and then each laid-out holder is
                        // redrawn from its own item, so no page keeps a translation or subtitle
                        // from an earlier pass.
                        for (VLogReviewResponse.VLogReviewItem anyItem : itemList) {
                            anyItem.showFollowTranslate = false;
                            anyItem.showSubtitle = false;
                        }
                        VLogReviewResponse.VLogReviewItem indexItem = itemList.get(index);
                        pagerAdapter.updateFollowTranslateView(holder, indexItem);
                        pagerAdapter.updateTranslateView(holder, indexItem);
                    }
                }
                // The new page may follow a page whose end disabled playback, so play is turned
                // back on here.
                enablePlayback();
            }
        };
        // Touch listener on the pager's RecyclerView that stops forward swipes past the user's
        // unrecorded lines and shows a toast for backward swipes on the first page.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        //Control the swipe operation on the pages
        viewPager.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            // downX is the X where an interception began; lastX is the previous event's X, and -1
            // in both means no gesture in progress.
            public float downX = -1, lastX = -1;
            // showLeftToast records a backward pull on page 0; isIntercept marks a gesture already
            // being blocked.
            public boolean showLeftToast, isIntercept;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes a move event, so the RecyclerView does not scroll for
                // it; returning false lets the event through.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        isIntercept = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once a gesture is blocked, every further move is swallowed until the
                        // finger is lifted.
                        if (isIntercept) {
                            return true;
                        }
                        // A move with no prior down, such as after the previous gesture reset,
                        // only records the start and is consumed.
                        if (lastX < 0) {
                            downX = lastX = event.getX();
                            return true;
                        }

                        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                        //Block swiping past the selected role's follow-reading items that are not recorded yet
                        int itemCount = recyclerView.getChildCount();
                        for (int i = 0; i < itemCount; i++) {
                            View view = recyclerView.getChildAt(i);

                            int index = recyclerView.getChildAdapterPosition(view);
                            // Only pages at or after the scrolled position are checked, so swiping
                            // back to earlier pages is never blocked.
                            if (index >= scrolledPage) {
                                VLogReviewResponse.VLogReviewItem item = itemList.get(index);
                                if (selectedRole.id == item.roleId && item.isRepeatReading && !item.isRecordFinish) {
                                    // Negative offset means a leftward drag toward later pages.
                                    // Example: a page at left 0 dragged by -5 gives left + offset
                                    // = -5, below 1, so the page is snapped back and the gesture
                                    // blocked.
                                    float offset = event.getX() - lastX;
                                    int left = view.getLeft();
                                    boolean isScroll = left < 0 || (offset < 0 && left + offset < 1);
                                    if (isScroll) {
                                        recyclerView.scrollToPosition(index);
                                        isIntercept = true;
                                        downX = event.getX();
                                        return true;
                                    }
                                }
                            }
                        }

                        //On the first item, a swipe to the right shows a toast on release
                        if (currentPage == 0) {
                            // A rightward drag while page 0 sits exactly at left 0 means there is
                            // no earlier page; the toast is shown only on release.
                            float offset = event.getX() - lastX;
                            View currentView = findCurrentChildView();
                            if (currentView != null) {
                                showLeftToast = currentView.getLeft() == 0 && offset > 0;
                            }
                        }

                        // lastX is updated only for moves that were not consumed, so the offset is
                        // measured per step.
                        lastX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger3.debug(TAG, "ACTION_UP mIsIntercept:" + isIntercept + "  showLeftToast:" + showLeftToast);
                        // The up event is turned into a cancel so the RecyclerView does not fling
                        // or settle from a gesture it did not see scrolling.
                        if (isIntercept) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        // The blocked toast needs a leftward pull of more than 10 px since the
                        // interception began; for example downX 500 and an up at 480 is 20 px and
                        // shows it.
                        if (isIntercept && downX - event.getX() > 10) {
                            ToastUtils.show(activity, "请读完本句，再学下一句");
                        } else if (showLeftToast) {
                            ToastUtils.show(activity, "已经没有上一句啦");
                        }
                        // Reset so the next gesture starts clean; lastX -1 makes the next move act
                        // as its start.
                        isIntercept = showLeftToast = false;
                        downX = lastX = -1;
                        break;
                }
                // Down, up and moves that were not blocked are passed on to the RecyclerView.
                return false;
            }
        });
    }

    /**
     * Shows the role screen and fills the role grid, sizing it by role count; it runs after data
     * loads and on each isVlogAgain restart. With one role it is preselected, and with more the
     * button stays disabled until onRoleSelected.
     */
    public final void showRoleSelection() {
        if (checkDataInvalid()) {
            return;
        }

        //Notify the upper layer with back type 0
        VEProgressBean veProgressBean = new VEProgressBean();
        veProgressBean.backType = 0;
        EventBus.getDefault().post(veProgressBean);

        roleParent.setVisibility(View.VISIBLE);

        ViewAnimHelper.fadeIn(roleParent, 200, 0, 0, 1f);

        playerParent.setVisibility(View.GONE);

        // This is the same list the adapter shows; onRoleSelected edits isSelect on its entries.
        List<VLogReviewResponse.RoleListDTO> roleList = response.roleList;

        VlogRoleListAdapter roleListAdapter = new VlogRoleListAdapter(activity, roleList);

        // listWidth is the screen width minus both side margins and the widths of one row of role
        // items; it and spaceWidth go to GridSpaceItemDecoration. If the list were empty all three
        // would stay 0, but checkDataInvalid rules that out above.
        int listWidth = 0;
        int columnCount = 0;
        int spaceWidth = 0;
        // One to three roles are laid out in that many columns; four or more use two columns and a
        // taller panel.
        if (roleList.size() == 1) {
            ((RelativeLayout.LayoutParams) (titleView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) (roleListView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) (roleChooseParent.getLayoutParams())).height = DensityUtils.dp2px(activity, 280);
            // Example: a 1080 px screen with 40 px margins and 300 px items gives 1080 - 80 - 300
            // = 700 for one role.
            listWidth = (int) (DensityUtils.getScreenWidth(activity)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_list_margin) * 2
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_item_width) * 1);
            columnCount = 1;
            spaceWidth = DensityUtils.dp2px(activity, 112);
        } else if (roleList.size() == 2) {
            ((RelativeLayout.LayoutParams) (titleView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) (roleListView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) (roleChooseParent.getLayoutParams())).height = DensityUtils.dp2px(activity, 280);
            listWidth = (int) (DensityUtils.getScreenWidth(activity)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_list_margin) * 2
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_item_width) * 2);
            columnCount = 2;
            spaceWidth = DensityUtils.dp2px(activity, 42);
        } else if (roleList.size() == 3) {
            ((RelativeLayout.LayoutParams) (titleView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 24);
            ((RelativeLayout.LayoutParams) (roleListView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) (roleChooseParent.getLayoutParams())).height = DensityUtils.dp2px(activity, 280);
            listWidth = (int) (DensityUtils.getScreenWidth(activity)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_list_margin) * 2
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_item_width) * 3);
            columnCount = 3;
            // Three items nearly fill the row, so no extra space value is given.
            spaceWidth = DensityUtils.dp2px(activity, 0);
        } else if (roleList.size() >= 4) {
            ((RelativeLayout.LayoutParams) (titleView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 24);
            ((RelativeLayout.LayoutParams) (roleListView.getLayoutParams())).topMargin = DensityUtils.dp2px(activity, 16);
            ((RelativeLayout.LayoutParams) (roleChooseParent.getLayoutParams())).height = DensityUtils.dp2px(activity, 296);
            listWidth = (int) (DensityUtils.getScreenWidth(activity)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_list_margin) * 2
                    - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_item_width) * 2);
            columnCount = 2;
            spaceWidth = DensityUtils.dp2px(activity, 41);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columnCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        roleListView.setLayoutManager(gridLayoutManager);
        roleListView.setAdapter(roleListAdapter);
        // The decoration is rebuilt each time, so the old one is removed first to keep spacing
        // from adding up.
        if (spaceDecoration != null) {
            roleListView.removeItemDecoration(spaceDecoration);
        }
        spaceDecoration = new GridSpaceItemDecoration(columnCount, 0, listWidth, spaceWidth);
        roleListView.addItemDecoration(spaceDecoration);


        // The "pre" image is shown until a role is chosen, then onRoleSelected swaps in the
        // "ready" image.
        topTextPre.setVisibility(View.VISIBLE);
        topTextReady.setVisibility(View.GONE);

        // With a single role there is nothing to choose, so it is selected and the button enabled
        // right away.
        if (response.roleList.size() == 1) {
            VLogReviewResponse.RoleListDTO roleListDTO = response.roleList.get(0);
            if (roleListDTO == null) {
                return;
            }
            roleListDTO.isSelect = true;
            selectedRole = roleListDTO;
            roleButton.setEnabled(true);
            titleView.setText("你将为下方的角色配音");
            topTextPre.setImageResource(R.drawable.vlog_review_role_top_text3);
        } else {
            // With several roles the button stays disabled until a tap on a role calls
            // onRoleSelected.
            roleButton.setEnabled(false);
            titleView.setText("你想扮演下面哪个角色呢?");
            topTextPre.setImageResource(R.drawable.vlog_review_role_top_text1);

            // Set the callback for user selection and update the view
            roleListAdapter.setOnItemClickListener((view, position) -> onRoleSelected(roleList, view, position));
        }

        // Tapping the button starts playback with whatever selectedRole holds.
        roleButton.setOnClickListener(view -> onRoleButtonClick(view));
    }

    /**
     * Handles a tap on a role: stores it, enables the start button, swaps the header texts, marks
     * only that entry as selected, and animates the laid-out avatars so the chosen one grows to
     * full size and the others shrink to 0.8.
     */
    private void onRoleSelected(List<VLogReviewResponse.RoleListDTO> roleList, View view, int position) {
        VLogReviewResponse.RoleListDTO selectedResult = roleList.get(position);
        selectedRole = selectedResult;
        // selectedRole is set before this check, so a null entry leaves it null and the button
        // unchanged.
        if (selectedResult == null) {
            return;
        }
        roleButton.setEnabled(true);
        titleView.setText("你已经选择了这个角色");
        topTextReady.setVisibility(View.VISIBLE);
        topTextPre.setVisibility(View.GONE);
        topTextReady.setImageResource(R.drawable.vlog_review_role_top_text_ready);
        // Exactly one entry ends with isSelect true, the tapped one.
        for (int i = 0; i < roleList.size(); i++) {
            roleList.get(i).isSelect = i == position;
        }
        int firstPosition = 0;
        int count = roleListView.getChildCount();
        for (int i = firstPosition; i < count; i++) {
            View child = roleListView.getChildAt(i);
            int index = roleListView.getChildAdapterPosition(child);
            VlogRoleListAdapter.ViewHolder vh = (VlogRoleListAdapter.ViewHolder) roleListView.findViewHolderForAdapterPosition(i);
            if (vh != null) {
                if (index == position) {
                    // The grow animation runs only if the avatar is shrunk, so tapping the
                    // selected role again does not replay it.
                    if (vh.avatarView.getScaleX() != 1.0f) {
                        ViewAnimHelper.scale(vh.avatarView, 100, 0, 0.8f, 1.0f);
                    }
                    vh.selectedView.setVisibility(View.VISIBLE);
                } else {
                    vh.avatarView.setScaleX(0.8f);
                    vh.avatarView.setScaleY(0.8f);
                    vh.selectedView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Role button handler; it only forwards to startReview.
     */
    private void onRoleButtonClick(View v) {
        startReview();
    }

    /** submit reviews **/
    public final void submitReview() {
        //Stop the players of all pages
        this.pagerAdapter.releaseAllPlayers();
        // Players are stopped before the duplicate check, so even a dropped repeat submit leaves
        // playback paused.
        if (player != null) {
            player.setPlayEnable(false);
            player.setShowPauseTips(false);
            player.onVideoPauseAndCancelSeekResume();
        }

        // Ignore repeated submissions within 3 seconds
        if (System.currentTimeMillis() - lastSubmitTime < 3000) {
            return;
        }
        // Example: a submit at 10000 ms followed by one at 12000 ms is dropped, while one at 13500
        // ms goes through.
        lastSubmitTime = System.currentTimeMillis();

        // Payload holds the chosen role id and one entry per line that role had to repeat; other
        // lines are left out.
        PlayStats.recordRound(roundId);
        VlogReviewComplete vlogReviewComplete = new VlogReviewComplete();
        vlogReviewComplete.roleId = String.valueOf(selectedRole.id);
        List<VlogReviewComplete.VlogReviewCompleteItem> completeItemList = new ArrayList<>();
        vlogReviewComplete.info = completeItemList;
        for (VLogReviewResponse.VLogReviewItem item : itemList) {
            if (selectedRole.id == item.roleId && item.isRepeatReading) {
                VlogReviewComplete.VlogReviewCompleteItem completeItem = new VlogReviewComplete.VlogReviewCompleteItem();
                completeItem.id = String.valueOf(item.id);
                // item.score is cast down to the int field of the payload.
                completeItem.score = (int) item.score;
                completeItem.url = item.recordUrl;
                SpeechDetailsBean speechDetailsBean = item.speechDetailsBean;
                // The three speech scores are copied only when speech details exist; otherwise
                // those fields keep their defaults.
                if (speechDetailsBean != null) {
                    completeItem.completeness = speechDetailsBean.getIntegrity();
                    completeItem.fluency = item.speechDetailsBean.getFluency();
                    completeItem.accuracy = item.speechDetailsBean.getAccuracy();
                }
                completeItemList.add(completeItem);
            }
        }
        // The caller decides what to do with the finished review.
        callback.vlogReviewComplete(vlogReviewComplete);
    }

    @Override
    public boolean isShowVlog() {
        // True while the inflated review layout is still attached; onDestroy's removeAllViews
        // detaches it, which makes this false.
        return reviewView != null && reviewView.getParent() != null;
    }

    @Override
    public boolean isVlogAgain() {
        // Restarts from the stored copy and takes a new copy of it, so the next restart again
        // begins from the data as it was before playback edited item flags and times.
        if (isShowVlog()) {
            response = processedResponse;
            processedResponse = DeepCopyUtils.deepCopy(response);
            showRoleSelection();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Order: base cleanup, player release, shared media cache, loader, then the views; after
        // this isShowVlog returns false.
        super.onDestroy();
        if (player != null) {
            player.releaseVideos();
        }
        MediaCache.release();
        if (dataLoader != null) {
            dataLoader.release();
        }
        rootView.removeAllViews();
        // Undoes the screen state set in vlogReviewConfig.
        ScreenStateHelper.setNormalState(activity, true);
    }

    @Override
    public boolean onVlogBackPress() {
        // The back press is consumed only while the review is shown, and it tears the review down.
        if (isShowVlog()) {
            vlogReviewRemove();
            return true;
        }
        return false;
    }

    /**
     * Submit the review once the last item is finished
     */
    public void checkAndSubmit() {
        // Runs only on the last page; on any earlier page it returns at once.
        if (currentPage < itemList.size() - 1) {
            return;
        }
        VLogReviewResponse.VLogReviewItem lastItem = itemList.get(itemList.size() - 1);
        //Submit after completion
        if (lastItem.roleId == selectedRole.id && lastItem.isRepeatReading) {
            // If the last line is the user's to repeat, submit once its recording is finished;
            // otherwise submit once showFinishedItem has marked it with isShowNext.
            if (lastItem.isRecordFinish) {
                this.submitReview();
            }
        } else {
            if (lastItem.isShowNext) {
                submitReview();
            }
        }
    }

    /**
     * Pausing also disables play and hides the tips, so the video does not restart on its own
     * until enabled again.
     */
    @Override
    public void vlogPause() {
        super.pause();
        if (player != null) {
            player.setPlayEnable(false);
            player.setShowPauseTips(false);
            player.onVideoPauseAndCancelSeekResume();
        }
    }

    @Override
    public void vlogResume() {
        // Resumes only if the player is still before the current item's end; at or past it the
        // item stays paused, waiting for a recording or a tap.
        if (player != null && currentItem != null) {
            if (player.getCurrentPositionWhenPlaying() < currentItem.longEndTime) {
                player.onVideoResume();
            }
        }
    }

    @Override
    public void vlogReviewConfig(VLogReviewBean vLogReviewBean) {
        // Entry point: tears down any previous session, inflates the layout, binds views and loads
        // data, in that order.
        super.vlogReviewConfig(vLogReviewBean);
        PlayStats.log("打开vlog review");
        // A zero height means rootView is not laid out yet; initPlayer divides by the width and
        // scales by the height, so the setup is skipped.
        if (rootView.getHeight() <= 0) {
            PlayStats.log("mRootView.getHeight() =0");
            return;
        }
        //移除Vlog.
        this.vlogReviewRemove();

        // Sets the screen to the non-normal state used during review; onDestroy restores it.
        ScreenStateHelper.setNormalState(activity, false);

        //inflate全部布局
        if (reviewView == null || reviewView.getParent() == null) {
            // After removal the old layout has no parent, so a new one is inflated each time.
            reviewView = LayoutInflater.from(activity).inflate(R.layout.dk_media_h5view_vlog_review, rootView, false);
            rootView.addView(reviewView);
        }
        rootView.setVisibility(View.VISIBLE);

        // Views must be bound before loadData, because handleData can call showRoleSelection,
        // which uses them.
        initViews();

        loadData(vLogReviewBean);
    }

    @Override
    public void vlogReviewRemove() {
        super.vlogReviewRemove();
        // Removal also runs onDestroy, which releases the player and empties rootView.
        this.onDestroy();
    }

    /**
     * Returns the laid-out child whose adapter position equals currentPage, or null when that page
     * is not attached.
     */
    public final View findCurrentChildView() {
        View res = null;
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            int index = recyclerView.getChildAdapterPosition(child);
            if (index == currentPage) {
                res = child;
                break;
            }
        }
        return res;
    }

    /**
     * 拉取课程接口的数据
     */
    public final void loadData(VLogReviewBean vLogReviewBean) {
        // The round id is kept for PlayStats.recordRound in submitReview.
        roundId = vLogReviewBean.roundId;
        // The speech engine is set up with the current student's id before data arrives, ahead of
        // any recording.
        VlogSpeechServices.getInstance().initEngine("YOUR_SPEECH_APP_ID",
                AccountAccessor.getInstance().getCurrentStudentId());
        if (dataLoader == null) {
            dataLoader = new VlogDataLoader();
        }

        //load request
        dataLoader.load(vLogReviewBean.roundId, new VlogInter() {
            // On success the data goes straight to handleData, which does its own checks.
            @Override
            public void onDataSuccess(@NotNull ArrayList<VLogReviewResponse> data) {
                handleData(data);
            }

            @Override
            public void onDataFailed(@Nullable String message) {
                // On failure the message is logged and a toast shown; the views remain as
                // initViews left them.
                PlayStats.log("onDataFailed" + message);
                //弹出Toast
                Toast.makeText(activity, "数据显示异常~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the player and pager and sizes the player by the screen shape; it reads rootView's
     * height and width, which vlogReviewConfig ensures are laid out.
     */
    public final void initPlayer() {
        player = rootView.findViewById(R.id.vlog_review_player);
        viewPager = rootView.findViewById(R.id.viewpager);
        // ViewPager2 holds its RecyclerView as child 0, which every holder lookup in this class
        // relies on.
        pageRecyclerView = (RecyclerView) viewPager.getChildAt(0);

        View paddingView = rootView.findViewById(R.id.vlog_player_padding_view);
        View topPaddingView = rootView.findViewById(R.id.vlog_player_padding_view_top);
        View bottomPaddingView = rootView.findViewById(R.id.vlog_player_padding_view_bottom);
        View paddingParent = rootView.findViewById(R.id.vlog_player_padding_parent);

        player.setTag("vlog_video_review");
        player.setPlayPosition(0);
        player.setType(ScaleType.TYPE_FULL);
        player.setShowFullAnimation(false);
        player.enableAccurateSeek(true);

        // Height over width; for example 2400 / 1080 is about 2.22, above 16/9 (about 1.78), so
        // the player takes 88% of the height and the bottom padding view the other 12%.
        float ratio = (float) (rootView.getHeight() * 1.0) / (rootView.getWidth());
        if (ratio > (1.0f * 16 / 9)) {
            player.getLayoutParams().height = (int) (rootView.getHeight() * 0.88f);
            bottomPaddingView.getLayoutParams().height = (int) (rootView.getHeight() * 0.12f);
            paddingParent.setVisibility(View.VISIBLE);
        } else {
            // At 16:9 or wider the player fills the height and the bottom padding view is hidden.
            player.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomPaddingView.setVisibility(View.GONE);
        }

        // The top gradient goes on paddingView and the bottom gradient on topPaddingView.
        setTopGradient(paddingView);
        setBottomGradient(topPaddingView);

        player.requestLayout();
    }

    /**
     * Binds the role-screen views; the start button stays disabled until a role is chosen.
     */
    public final void initRoleViews() {
        roleButton = rootView.findViewById(R.id.role_btn_tv);
        roleListView = rootView.findViewById(R.id.review_role_choose_list);
        titleView = rootView.findViewById(R.id.review_title);
        roleChooseParent = rootView.findViewById(R.id.review_role_choose_parent);
        topTextPre = rootView.findViewById(R.id.vlog_review_top_bg_text_pre);
        topTextReady = rootView.findViewById(R.id.vlog_review_top_bg_text_ready);
        // Initially unselected
        roleButton.setEnabled(false);
    }

    /**
     * Shared guard for handleData, startReview and showRoleSelection: a missing response, a null
     * or empty item list, or a null or empty role list counts as invalid, with a log line and a
     * toast.
     */
    public final boolean checkDataInvalid() {
        if (response == null || response.itemList == null || response.itemList.size() <= 0
                || response.roleList == null || response.roleList.size() == 0) {
            PlayStats.log("checkNullData");
            //弹出toast说数据错误
            Toast.makeText(activity, "数据显示异常~", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Removes every null element from both lists, keeping the others in order; a missing list is
     * skipped.
     */
    public final void removeNullEntries() {
        if (response == null) {
            return;
        }
        List<VLogReviewResponse.RoleListDTO> roleList = response.roleList;
        if (roleList != null) {
            // removeAll with a singleton null removes all null entries, not just the first.
            roleList.removeAll(Collections.singleton(null));
        }
        List<VLogReviewResponse.VLogReviewItem> itemList = response.itemList;
        if (itemList != null) {
            itemList.removeAll(Collections.singleton(null));
        }
    }
}
