/*
 * Drives a ViewPager2 of sentence pages for a vlog review, one VLogReviewItem per page. Each page
 * shows either a common listening view (subtitles, translation toggle, listen again,
 * next/continue) or a follow-reading view where the learner records the sentence, gets scored, and
 * replays their own voice. bindItem picks the view from the role id and the item flags. Click
 * handlers change those flags on the shared item objects and then redraw parts of the holder, so a
 * page's state survives recycling and rebinding. The adapter coordinates the main
 * VlogReviewPlayer, three EmptyPlayer instances, the VlogSpeechServices recorder, the
 * VlogReviewControl listener, and a single word-card PopupWindow shared by all pages.
 */
package com.cyvonex.vipenglish.h5media.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.vipenglish.media.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.vipenglish.h5media.bean.SpeechDetailsBean;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewResponse;
import com.cyvonex.vipenglish.h5media.player.EmptyPlayer;
import com.cyvonex.vipenglish.h5media.player.VlogReviewPlayer;
import com.cyvonex.vipenglish.h5media.service.VlogSpeechServices;
import com.cyvonex.vipenglish.h5media.view.DashTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.EmptyVideoAllCallBack;
import unnamed.VlogReviewControl;
import unnamed.Logger3;
import unnamed.ViewAnimHelper;
import unnamed.ToastUtils;

public class VlogReviewPagerAdapter extends RecyclerView.Adapter<VlogReviewPagerAdapter.MyHolder> {
    public final Context context;
    /**
     * Stored by reference: the flags that handlers write on these items are the same objects the
     * caller holds.
     */
    public final List<VLogReviewResponse.VLogReviewItem> items;
    public final VlogReviewPlayer player;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; it runs drawable starts, the popup auto-dismiss and the delayed score reveal.
     */
    public final Handler handler = new Handler();
    public static final String TAG = "PagerViewAdapter";
    public final ViewPager2 viewPager;
    public final EmptyPlayer myVoicePlayer;
    public final EmptyPlayer popupPlayer;
    public final EmptyPlayer recordAnimPlayer;
    public final VLogReviewResponse.RoleListDTO role;
    public final VlogReviewControl listener;
    /**
     * Null until the first showWordPopup; each new word card replaces it, so at most one popup is
     * referenced at a time.
     */
    public PopupWindow popupWindow;
    /**
     * Reads popupWindow when it runs, not when it is created, so it dismisses whichever popup is
     * current; it is only posted from showWordPopup, after the field has been assigned.
     */
    public final Runnable dismissRunnable = () -> popupWindow.dismiss();

    public VlogReviewPagerAdapter(Context context, List<VLogReviewResponse.VLogReviewItem> items,
                                  VlogReviewPlayer player, ViewPager2 viewPager,
                                  VLogReviewResponse.RoleListDTO role,
                                  VlogReviewControl listener) {
        this.context = context;
        this.items = items;
        this.player = player;
        this.viewPager = viewPager;
        // Each of the three EmptyPlayer fields is its own instance; pauseAllPlayers and
        // releaseAllPlayers act on all three together but never on the main player.
        this.myVoicePlayer = new EmptyPlayer(context);
        this.popupPlayer = new EmptyPlayer(context);
        this.recordAnimPlayer = new EmptyPlayer(context);
        this.role = role;
        this.listener = listener;
        // Each player gets a distinct play tag, so the three instances carry different
        // identifiers.
        myVoicePlayer.setPlayTag("vlog_review_my_voice");
        popupPlayer.setPlayTag("vlog_review_popup");
        recordAnimPlayer.setPlayTag("vlog_review_anim_record");
    }

    /**
     * Caches every view of media_vlog_pager_item. The common layout and the follow-reading layout
     * live in the same item and are switched by visibility, never by view type.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        // 整个播放控制器
        public final View playerControl;
        //============ 普通视图
        public final DashTextView firstTitle;
        public final TextView secondTitle;
        public final View titleParent;
        public final View commonBtnParent;
        //============ 再听一遍
        public final View againParent;
        public final ImageView againImage;
        //============ 下一句，或者继续
        public final View nextParent;
        public final TextView nextText;
        //============ 显示翻译
        public final View translateParent;
        public final ImageView translateImage;
        public final TextView translateText;
        public final TextView progressText;
        //========== 跟读的视图
        public final View followTag;
        public final View followTitleParent;
        public final DashTextView followFirstTitle;
        public final TextView followSecondTitle;
        public final ImageView followTranslateImage;
        public final TextView followTranslateText;
        public final View followTranslateParent;
        public final View followAgainParent;
        public final ImageView followAgainImage;
        /*==============录音的Parent===================*/
        public final View recordParent;
        public final View recordBtnParent;
        public final View recordStartButton;
        public final TextView recordText;
        /*==============录音播放====================**/
        public final View recordVoiceIconParent;
        public final ImageView recordVoiceImage;
        public final View recordVoiceParent;
        public final View recordNextParent;
        public final ImageView recordNextImage;
        public final TextView recordNextText;
        /**=============评分动画===============*/
        public final View recordingAnimParent;
        public final View recordingAnimTextParent;
        public final TextView scoreAnimText;
        public final TextView scoreAnimText2;

        public final ImageView scoreAnimImage;
        public final TextView integrityAnimText;
        public final TextView accuracyAnimText;
        public final TextView fluencyAnimText;
        /**==============录音中=================**/
        public final View recordingParent;
        public final GifImageView recordingGif;
        /*=============录音评分==================**/
        public final TextView recordScore;
        public final TextView recordScoreName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            //整个播放控制器
            playerControl = itemView.findViewById(R.id.vlog_review_player_control);
            firstTitle = itemView.findViewById(R.id.vlog_item_first_title);
            secondTitle = itemView.findViewById(R.id.vlog_item_second_title);
            titleParent = itemView.findViewById(R.id.vlog_review_title_parent);
            commonBtnParent = itemView.findViewById(R.id.vlog_review_common_btn_parent);
            againParent = itemView.findViewById(R.id.vlog_review_again_parent);
            againImage = itemView.findViewById(R.id.vlog_review_btn_again_img);
            nextParent = itemView.findViewById(R.id.vlog_review_next_parent);
            nextText = itemView.findViewById(R.id.vlog_review_btn_next_tv);
            translateParent = itemView.findViewById(R.id.vlog_review_translate_parent);
            translateImage = itemView.findViewById(R.id.vlog_review_btn_translate_img);
            translateText = itemView.findViewById(R.id.vlog_review_btn_translate_tv);
            progressText = itemView.findViewById(R.id.vlog_review_progress);
            followTag = itemView.findViewById(R.id.vlog_review_follow_tag);
            followTitleParent = itemView.findViewById(R.id.vlog_review_follow_title_parent);
            followFirstTitle = itemView.findViewById(R.id.vlog_item_follow_first_title);
            followSecondTitle = itemView.findViewById(R.id.vlog_item_follow_second_title);
            followTranslateImage = itemView.findViewById(R.id.vlog_review_follow_btn_translate_img);
            followTranslateText = itemView.findViewById(R.id.vlog_review_follow_btn_translate_tv);
            followTranslateParent = itemView.findViewById(R.id.vlog_review_follow_translate_parent);
            followAgainParent = itemView.findViewById(R.id.vlog_review_follow_again_parent);
            followAgainImage = itemView.findViewById(R.id.vlog_review_follow_btn_again_img);
            recordParent = itemView.findViewById(R.id.vlog_review_record_parent);
            recordBtnParent = itemView.findViewById(R.id.vlog_review_record_btn_parent);
            recordStartButton = itemView.findViewById(R.id.vlog_review_record_start_btn);
            recordText = itemView.findViewById(R.id.vlog_review_record_tv);
            recordVoiceIconParent = itemView.findViewById(R.id.vlog_review_record_voice_icon_parent);
            recordVoiceImage = itemView.findViewById(R.id.vlog_review_record_voice);
            recordVoiceParent = itemView.findViewById(R.id.vlog_review_record_voice_parent);
            recordNextParent = itemView.findViewById(R.id.vlog_review_record_next_parent);
            recordNextImage = itemView.findViewById(R.id.vlog_review_record_next);
            recordNextText = itemView.findViewById(R.id.vlog_review_record_next_tv);
            recordingAnimParent = itemView.findViewById(R.id.vlog_recording_anim_parent);
            recordingAnimTextParent = itemView.findViewById(R.id.vlog_recording_anim_tv_parent);
            scoreAnimText = itemView.findViewById(R.id.vlog_review_score_anim_tv);
            scoreAnimText2 = itemView.findViewById(R.id.vlog_review_score_anim_tv_2);
            scoreAnimImage = itemView.findViewById(R.id.vlog_review_score_anim_img);
            integrityAnimText = itemView.findViewById(R.id.vlog_review_integrity_anim_tv);
            accuracyAnimText = itemView.findViewById(R.id.vlog_review_accuracy_anim_tv);
            fluencyAnimText = itemView.findViewById(R.id.vlog_review_fluency_anim_tv);
            recordingParent = itemView.findViewById(R.id.vlog_review_recording_parent);
            recordingGif = itemView.findViewById(R.id.vlog_review_recoding_gif);
            recordScore = itemView.findViewById(R.id.vlog_review_record_score);
            recordScoreName = itemView.findViewById(R.id.vlog_review_record_score_name);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every position and viewType is ignored; the parent is passed only for
        // layout params, with attachToRoot false as RecyclerView requires.
        return new MyHolder(XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.media_vlog_pager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        // Handlers created during binding capture this item object, so later clicks change this
        // exact item even after the list scrolls.
        final VLogReviewResponse.VLogReviewItem item = items.get(position);
        // A tap anywhere on the player control area forwards to player.vlogClickStart.
        holder.playerControl.setOnClickListener(this::onStartClick);
        bindItem(holder, item);
    }

    /**
     * Chooses the page mode. Example: role.id 3 and item.roleId 3 with isRepeatReading true gives
     * the common view with the follow tag while isFirstPlayOver is false, and the follow-reading
     * view once it is true. Any sentence of another role always gets the common view without the
     * tag.
     */
    public void bindItem(@NonNull MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        //自己角色的跟读句子
        if (role.id == item.roleId && item.isRepeatReading) {
            //首次播放结束后显示跟读视图
            if (item.isFirstPlayOver) {
                showRecordView(holder, item);
            } else {
                bindDefaultView(holder, item, true);
            }
        } else {
            //别人的句子
            bindDefaultView(holder, item, false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Resets the page to the common view. Any open word popup is closed first so it does not stay
     * over a page that now shows a different sentence.
     */
    public final void bindDefaultView(MyHolder holder, VLogReviewResponse.VLogReviewItem item, boolean hasFollowTag) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setViewsVisibility(View.VISIBLE, holder.titleParent, holder.commonBtnParent);
        setViewsVisibility(View.GONE, holder.recordingParent,
                holder.followTitleParent, holder.recordParent);
        holder.followTag.setVisibility(hasFollowTag ? View.VISIBLE : View.GONE);
        // Forcing showSubtitle to false makes updateVisibility (with followItem false) hide the
        // title, button row, translate, again and next parents. The again button and
        // bindNextButton below then reapply their own visibility from isShowAgain and isShowNext.
        item.showSubtitle = false;
        updateVisibility(holder, item, false);
        holder.firstTitle.setText(item.englishSubtitle);
        holder.secondTitle.setText(item.chineseSubtitle);
        Logger3.info(TAG, "新建view，并且holder.translate:" + item.showTranslate);
        // The translation toggle is shared by all items (see onTranslateClick), so rebinding just
        // restores it from item.showTranslate.
        updateTranslateView(holder, item);
        holder.translateParent.setOnClickListener(v -> onTranslateClick(item, v));
        // Replaces any animation drawable left by an earlier listen-again or voice click with the
        // static icons.
        resetButtonImages(holder);
        //处理再听一遍的按钮
        holder.againParent.setVisibility(item.isShowAgain ? View.VISIBLE : View.GONE);
        // Listen-again seeks the main player back to where this sentence starts.
        holder.againParent.setOnClickListener(v -> onAgainVoiceClick(holder, v));
        //处理下一句和继续的按钮
        bindNextButton(holder, item);
    }

    /**
     * 处理跟读的初始化界面
     */
    public void showRecordView(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // Sets up the follow-reading page for the learner's own sentence: it picks recording or
        // start state, fills the progress text and subtitles, and wires the record, cancel, replay
        // and next buttons.
        Logger3.info(TAG, "changeRecordView");
        // Once set, bindItem sends every later bind of this item straight here, even if this
        // method was reached some other way.
        item.isFirstPlayOver = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setViewsVisibility(View.GONE, holder.titleParent
                , holder.commonBtnParent, holder.followTag);
        // An item recycled while isRecording is still true comes back showing the recording view
        // instead of the start button.
        if (item.isRecording) {
            //正在录音
            showRecordingState(holder);
        } else {
            //初始化跟读状态
            showStartRecordState(holder, item);
        }
        // Captured once at bind time; the replay and next handlers below compare against or use
        // this value. Example: with 5 items, position 4 shows "5 / 5" and the finish icon with the
        // continue label.
        final int bindingAdapterPosition = holder.getBindingAdapterPosition();
        holder.progressText.setText(String.format(Locale.getDefault(), "%d / %d", bindingAdapterPosition + 1, items.size()));
        // Plain text unless a finished recording exists, in which case words are coloured by their
        // scores.
        highlightSubtitle(item, holder.followFirstTitle);
        holder.followSecondTitle.setText(item.chineseSubtitle);
        updateFollowTranslateView(holder, item);
        holder.followTranslateParent.setOnClickListener(v -> onFollowTranslateClick(item, holder, v));
        /*==============再听一遍===============*/
        holder.followAgainParent.setOnClickListener(v -> onFollowVoiceClick(holder, v));

        /*===========评分动画视图================*/
        holder.recordingAnimParent.setVisibility(View.GONE);
        /*=============跟读按钮视图处理=================*/
        holder.recordStartButton.setOnClickListener(v -> onRecordClick(holder, item, v));
        // Tapping the recording area cancels it: the start state comes back, the listen-again
        // button is re-enabled and the speech service stops recording.
        holder.recordingParent.setOnClickListener(v -> onRecordAgainClick(holder, item, v));
        /*==================跟读后的按钮视图展示===============*/
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_review_my_voice);
        // Plays back the learner's own recording for this item.
        holder.recordVoiceIconParent.setOnClickListener(v -> onPlayRecordClick(item, holder, bindingAdapterPosition, v));
        holder.recordNextParent.setOnClickListener(v -> onNextClick(bindingAdapterPosition, holder, v));
        // The last page offers to finish instead of moving on, matching onNextClick, which submits
        // on the last position.
        if (bindingAdapterPosition == items.size() - 1) {
            holder.recordNextImage.setImageResource(R.drawable.vlog_review_record_finish_icon);
            holder.recordNextText.setText("继续");
        } else {
            holder.recordNextImage.setImageResource(R.drawable.vlog_review_record_next_icon);
            holder.recordNextText.setText("下一句");
        }
    }

    /**
     * Either submits through the listener on the last page or swipes to the next one. The position
     * is the value captured when the page was bound.
     */
    private void onNextClick(int bindingAdapterPosition, MyHolder holder, View v) {
        if (bindingAdapterPosition == items.size() - 1) {
            listener.checkAndSubmit();
        } else {
            goToNextPage(holder);
        }
        // Each click handler ends by reporting the clicked view to the SensorsData auto-track
        // helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Plays item.recordUrl on myVoicePlayer. While it plays, the follow listen-again button and
     * the main player are disabled and the video is paused; the callback undoes this when playback
     * completes.
     */
    private void onPlayRecordClick(VLogReviewResponse.VLogReviewItem item, MyHolder holder, int bindingAdapterPosition, View v) {
        //播放自己的录音
        myVoicePlayer.startPlayWithLastType(item.recordUrl);
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_recording_voice_anim);
        AnimationDrawable drawable = (AnimationDrawable) holder.recordVoiceImage.getDrawable();
        // The AnimationDrawable is started from a posted runnable, so it starts on a later pass of
        // the main loop rather than inside the click.
        handler.post(drawable::start);
        //关闭跟读按钮，关闭播放器
        setFollowEnabled(holder, false);
        player.setPlayEnable(false);
        player.setShowPauseTips(false);
        player.onVideoPauseAndCancelSeekResume();
        myVoicePlayer.setVideoAllCallBack(new EmptyVideoAllCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // By completion time the holder may show another sentence; the captured position
                // check keeps the icon and button restore from touching a page that has been
                // rebound.
                if (holder.getBindingAdapterPosition() == bindingAdapterPosition) {
                    holder.recordVoiceImage.setImageResource(R.drawable.vlog_review_my_voice);
                    setFollowEnabled(holder, true);
                    // Hands control back to the listener so the main player can be re-enabled if
                    // the review is not finished.
                    listener.enablePlaybackIfUnfinished();
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns to the start state and re-enables the listen-again button, then asks the speech
     * service to stop recording.
     */
    private void onRecordAgainClick(MyHolder holder, VLogReviewResponse.VLogReviewItem item, View v) {
        showStartRecordState(holder, item);
        setFollowEnabled(holder, true);
        //关闭语音评测录音
        VlogSpeechServices.getInstance().stopRecord();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRecordClick(MyHolder holder, VLogReviewResponse.VLogReviewItem item, View v) {
        startRecording(holder, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replays the original sentence from the follow view. It seeks to the previous sentence's end,
     * animates the icon, and greys out the own-voice button while the listener re-enables
     * playback.
     */
    private void onFollowVoiceClick(MyHolder holder, View v) {
        seekPlayerToPrevious(holder);
        //播放动画
        holder.followAgainImage.setImageResource(R.drawable.vlog_review_voice_black_anim);
        AnimationDrawable drawable = (AnimationDrawable) holder.followAgainImage.getDrawable();
        handler.post(drawable::start);

        setRecordVoiceEnabled(holder, false);

        listener.enablePlayback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike the common translation toggle, this flag flips only for the clicked item.
     */
    private void onFollowTranslateClick(VLogReviewResponse.VLogReviewItem item, MyHolder holder, View v) {
        item.showFollowTranslate = !item.showFollowTranslate;
        updateFollowTranslateView(holder, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same seek as the follow version, with a white animation, but it neither disables other
     * buttons nor calls the listener.
     */
    private void onAgainVoiceClick(MyHolder holder, View v) {
        seekPlayerToPrevious(holder);
        //播放动画
        holder.againImage.setImageResource(R.drawable.vlog_review_voice_white_anim);
        AnimationDrawable drawable = (AnimationDrawable) holder.againImage.getDrawable();
        handler.post(drawable::start);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onStartClick(View v) {
        player.vlogClickStart();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Attached by bindNextButton. On the last position it submits through the listener; elsewhere
     * it moves one page forward.
     */
    private void onContinueClick(int bindingAdapterPosition, MyHolder holder, View v) {
        if (bindingAdapterPosition == items.size() - 1) {
            listener.checkAndSubmit();
        } else {
            goToNextPage(holder);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The new value comes from the clicked item and is written to every item, so all pages agree.
     * Example: the clicked item has showTranslate false, so every item becomes true.
     */
    private void onTranslateClick(VLogReviewResponse.VLogReviewItem item, View v) {
        boolean show = !item.showTranslate;
        for (VLogReviewResponse.VLogReviewItem reviewItem : items) {
            reviewItem.showTranslate = show;
        }
        //只刷新当前已创建的子View的翻译状态
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int itemPosition = recyclerView.getChildAdapterPosition(child);
            MyHolder childHolder = (MyHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);
            VLogReviewResponse.VLogReviewItem childItem = items.get(itemPosition);
            // The holder lookup can return null, so only pages with a live holder are redrawn.
            if (childHolder != null)
                updateTranslateView(childHolder, childItem);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Pauses only the three EmptyPlayer instances; the main VlogReviewPlayer is untouched.
     */
    public void pauseAllPlayers() {
        myVoicePlayer.onVideoPause();
        recordAnimPlayer.onVideoPause();
        popupPlayer.onVideoPause();
    }

    //跳转到上一句结束的位置
    public final void seekPlayerToPrevious(@NonNull MyHolder holder) {
        // Seeks the main player to the end time of the previous sentence, which is where this
        // sentence's replay begins. Example: at position 3 it seeks to items[2].longEndTime; the
        // first page seeks to 1 instead.
        int adapterPosition = holder.getBindingAdapterPosition();
        if (adapterPosition == 0) {
            player.vlogSeekTo(1);
        } else {
            VLogReviewResponse.VLogReviewItem item = items.get(adapterPosition - 1);
            player.vlogSeekTo(item.longEndTime);
        }
    }

    //跳转到下一句的页面
    public final void goToNextPage(@NonNull MyHolder holder) {
        // Bounded by items.size(), so on the last page this does nothing.
        final int bindingAdapterPosition = holder.getBindingAdapterPosition();
        int nextItem = bindingAdapterPosition + 1;
        if (nextItem < items.size()) {
            viewPager.setCurrentItem(nextItem);
        }
    }

    /**
     * Releases the three EmptyPlayer instances; the main player is left to its owner.
     */
    public void releaseAllPlayers() {
        myVoicePlayer.releaseVideos();
        recordAnimPlayer.releaseVideos();
        popupPlayer.releaseVideos();
    }


    /**
     * Sets the static icons on the three voice buttons, which also drops any animation drawable
     * set by a click.
     */
    public void resetButtonImages(MyHolder holder) {
        holder.followAgainImage.setImageResource(R.drawable.vlog_review_btn_again_follow);
        holder.againImage.setImageResource(R.drawable.vlog_review_btn_again_common);
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_review_my_voice);
    }

    //设置跟读区的再听一遍按钮是否可用
    public final void setFollowEnabled(MyHolder holder, boolean enabled) {
        // A disabled button is dimmed to 0.4 alpha and ignores clicks. The icon is reset either
        // way, which replaces a running listen-again animation.
        holder.followAgainParent.setAlpha(enabled ? 1f : 0.4f);
        holder.followAgainParent.setEnabled(enabled);
        holder.followAgainImage.setImageResource(R.drawable.vlog_review_btn_again_follow);
    }


    /**
     * Alpha is applied to the icon, while the enabled flag is on the parent that owns the click
     * listener.
     */
    public void setRecordVoiceEnabled(MyHolder holder, boolean enabled) {
        holder.recordVoiceImage.setAlpha(enabled ? 1f : 0.4f);
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_review_my_voice);
        holder.recordVoiceIconParent.setEnabled(enabled);
    }

    //处理下一句和继续的按钮
    public void bindNextButton(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // Captured at bind time for the click handler. The last page gets the continue background,
        // label and 13dp/16dp side padding; every other page gets the next label with 8dp on each
        // side.
        final int bindingAdapterPosition = holder.getBindingAdapterPosition();
        holder.nextParent.setVisibility(item.isShowNext ? View.VISIBLE : View.GONE);
        if (bindingAdapterPosition == items.size() - 1) {
            holder.nextParent.setBackgroundResource(R.drawable.vlog_review_btn_continue_bg);
            holder.nextText.setText("继续");
            holder.nextParent.setPadding(DensityUtils.dp2px(context, 13), 0
                    , DensityUtils.dp2px(context, 16), 0);
        } else {
            holder.nextParent.setBackgroundResource(R.drawable.vlog_review_btn_bg);
            holder.nextText.setText("下一句");
            holder.nextParent.setPadding(DensityUtils.dp2px(context, 8), 0
                    , DensityUtils.dp2px(context, 8), 0);
        }

        // The click handler uses the captured position, not the holder's current one.
        holder.nextParent.setOnClickListener(v -> onContinueClick(bindingAdapterPosition, holder, v));
    }

    //跟读的时候，显示翻译
    public void updateFollowTranslateView(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // The follow view's translation is driven by the per-item showFollowTranslate flag.
        holder.followSecondTitle.setVisibility(item.showFollowTranslate ? View.VISIBLE : View.GONE);
        holder.followTranslateText.setText(item.showFollowTranslate ? "隐藏翻译" : "显示翻译");
        holder.followTranslateImage.setImageResource(item.showFollowTranslate ?
                R.drawable.vlog_review_btn_translate_follow_show : R.drawable.vlog_review_btn_translate_follow_hide);
    }

    //普通视图的翻译按钮状态
    public void updateTranslateView(@NonNull MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // The label, icon and Chinese subtitle visibility all follow item.showTranslate together.
        if (item.showTranslate) {
            holder.translateText.setText("隐藏翻译");
            holder.translateImage.setImageResource(R.drawable.vlog_review_btn_translate_show);
            holder.secondTitle.setVisibility(View.VISIBLE);
        } else {
            holder.translateText.setText("显示翻译");
            holder.translateImage.setImageResource(R.drawable.vlog_review_btn_translate_hide);
            holder.secondTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 切换按钮状态
     */
    public void updateVisibility(MyHolder holder, VLogReviewResponse.VLogReviewItem item, boolean followItem) {
        //自己的跟读句子首播结束后不在这里处理
        if (role.id == item.roleId && item.isRepeatReading && item.isFirstPlayOver) {
            // The learner's own repeat-reading sentence, once its first playback is over, is laid
            // out by showRecordView, so this method leaves it untouched.
            return;
        }
        final int bindingAdapterPosition = holder.getBindingAdapterPosition();

        // Shows the 1-based page number against the total, e.g. "2 / 7" at position 1 of 7 items.
        holder.progressText.setText(String.format(Locale.getDefault(), "%d / %d", bindingAdapterPosition + 1, items.size()));

        // Pins the progress text to the bottom of its RelativeLayout parent and drops any ABOVE
        // rule. The params are changed in place, so requestLayout is needed for the change to take
        // effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                holder.progressText.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        holder.progressText.requestLayout();
        // Follow mode hides the title and leaves translate and again INVISIBLE, which keeps their
        // space while the button row and next button show.
        if (followItem) {
            setViewsVisibility(View.GONE, holder.titleParent);
            setViewsVisibility(View.INVISIBLE, holder.translateParent, holder.againParent);
            setViewsVisibility(View.VISIBLE, holder.commonBtnParent, holder.nextParent);
        } else {
            //当前播放的视频显示字幕
            if (item.showSubtitle) {
                // While subtitles are shown, the again and next buttons still depend on their own
                // item flags.
                setViewsVisibility(View.VISIBLE, holder.commonBtnParent, holder.titleParent, holder.translateParent);
                if (item.isShowAgain) {
                    setViewsVisibility(View.VISIBLE, holder.againParent);
                } else {
                    setViewsVisibility(View.GONE, holder.againParent);
                }
                if (item.isShowNext) {
                    setViewsVisibility(View.VISIBLE, holder.nextParent);
                } else {
                    setViewsVisibility(View.GONE, holder.nextParent);
                }
            } else {
                // With subtitles off, the whole title and button area is hidden.
                setViewsVisibility(View.GONE, holder.titleParent
                        , holder.commonBtnParent
                        , holder.translateParent
                        , holder.againParent
                        , holder.nextParent);
            }
        }
    }

    /**
     * Applies one visibility value to each view passed in; with no views it does nothing.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public final void showWordPopup(RelativeLayout wordParentLayout
            , TextView secondTitle
            , View animParent
            , String english
            , String word
            , VLogReviewResponse.VLogReviewItem.WordCardListDTO wordItem) {
        // The previous card is closed and its pending auto-dismiss cancelled, so an old timer
        // cannot close the new card early.
        if (popupWindow != null) {
            popupWindow.dismiss();
            //取消之前的自动隐藏
            handler.removeCallbacks(dismissRunnable);
        }
        int index = english.indexOf(word);
        // A word missing from the sentence produces no card, although any earlier card has already
        // been closed.
        if (index < 0) {
            return;
        }
        View popupView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.media_vlog_review_english_popup, wordParentLayout, false);
        TextView firstTitle = popupView.findViewById(R.id.vlog_popup_first_title);
        TextView popupSecondTitle = popupView.findViewById(R.id.vlog_popup_second_title);
        TextView secondTitleLeft = popupView.findViewById(R.id.vlog_popup_second_left_title);
        View anchorView = popupView.findViewById(R.id.vlog_popup_arrow);
        firstTitle.setText(wordItem.phoneticSymbols);
        // The part of speech gets a trailing space to separate it from the meaning shown beside
        // it.
        secondTitleLeft.setText(String.format("%s ", wordItem.partOfSpeech));
        popupSecondTitle.setText(wordItem.chinieseTxt);
        // 创建PopupWindow对象
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        // A touch outside the card lets PopupWindow dismiss it.
        popupWindow.setOutsideTouchable(true);
        // 先显示出来用于测量，定位后再重新显示
        popupWindow.showAsDropDown(secondTitle, 0, 0);
        // The card is first shown unpositioned so it can be measured; its content is INVISIBLE so
        // that first placement is never seen, and positionPopup re-shows it at the final offset.
        popupView.setVisibility(View.INVISIBLE);
        // A width of zero or less means the card is not laid out yet. The listener runs
        // positioning after the next global layout and removes itself, so positioning happens
        // once.
        if (popupView.getWidth() <= 0) {
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    positionPopup(popupView, secondTitle, animParent, index, word, anchorView);
                    // Remove the listener to avoid multiple calls
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            positionPopup(popupView, secondTitle, animParent, index, word, anchorView);
        }
        //5秒后自动隐藏
        handler.postDelayed(dismissRunnable, 5000);
    }

    /**
     * Places the card centred over the word on the screen, clamped 20dp from either screen edge,
     * with the arrow moved so it still points at the word. If animParent is not VISIBLE the card
     * is dismissed instead.
     */
    public final void positionPopup(View popupView, TextView secondTitle, View animParent
            , int startIndex, String word, View anchorView) {
        if (animParent.getVisibility() != View.VISIBLE) {
            popupWindow.dismiss();
        } else {
            popupView.setVisibility(View.VISIBLE);
            // 获取锚点在屏幕中的位置
            int[] locationSecondTitle = new int[2];
            // The subtitle's screen x is needed to work out how much room lies to the left and
            // right.
            secondTitle.getLocationOnScreen(locationSecondTitle);
            // 获取锚点文本中指定词汇的位置
            Layout layout = secondTitle.getLayout();
            Rect bounds = new Rect();
            int line = layout.getLineForOffset(startIndex);
            // bounds.top feeds the vertical offset below. Example: title height 120, card height
            // 80 and line top 40 give -160, which lifts the card from below the anchor to just
            // above the word's line.
            layout.getLineBounds(line, bounds);
            //相对锚点的顶部间距
            int marginTop = secondTitle.getHeight() + popupView.getHeight() - bounds.top;
            // offsetX is the word's horizontal centre minus half the card width. Example: the word
            // spans x 100 to 160, so its centre is 130; with a card 200 wide, offsetX is 30.
            float offsetX = (layout.getPrimaryHorizontal(startIndex) + layout.getPrimaryHorizontal(startIndex + word.length())) / 2 - popupView.getWidth() / 2f;
            // Closes the measuring placement; one of the branches below re-shows the card at its
            // final offset.
            popupWindow.dismiss();
            // leftRoom is how far left of the title's x the card may move; rightRoom is how far
            // right it may move while staying 20dp from the screen edge. Example: screen 1080,
            // title x 60, card 400 and 20dp = 60px give leftRoom 0 and rightRoom 560.
            int leftRoom = locationSecondTitle[0] - DensityUtils.dp2px(context, 20);
            int width = DensityUtils.getScreenWidth(context);
            int rightRoom = width - locationSecondTitle[0] - popupView.getWidth() - DensityUtils.dp2px(context, 20);
            //判断是否超边
            if (offsetX < 0 && Math.abs(offsetX) > leftRoom) {
                // Left overflow: the card is clamped at -leftRoom and the arrow moves left by the
                // excess. Example: offsetX -50 with leftRoom 0 moves the arrow 50px left of
                // centre. The cast requires the arrow's parent to be a LinearLayoutCompat.
                LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) anchorView.getLayoutParams();
                int leftMargin = (int) (Math.abs(offsetX) - leftRoom);
                //重新设置箭头位置
                layoutParams.leftMargin = (popupView.getWidth() / 2) - (anchorView.getWidth() / 2) - leftMargin;
                popupWindow.showAsDropDown(secondTitle, -leftRoom, -marginTop);
            } else if (offsetX > 0 && offsetX > rightRoom) {
                // Right overflow: the card is clamped at rightRoom and the arrow moves right by
                // offsetX minus rightRoom.
                LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) anchorView.getLayoutParams();
                int leftMargin = (int) (Math.abs(offsetX) - rightRoom);
                //重新设置箭头位置
                layoutParams.leftMargin = (popupView.getWidth() / 2) - (anchorView.getWidth() / 2) + leftMargin;
                popupWindow.showAsDropDown(secondTitle, rightRoom, -marginTop);
            } else {
                // No overflow: the arrow sits centred under the card and the card is shifted by
                // offsetX.
                LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) anchorView.getLayoutParams();
                layoutParams.leftMargin = (popupView.getWidth() / 2) - (anchorView.getWidth() / 2);
                popupWindow.showAsDropDown(secondTitle, (int) offsetX, -marginTop);
            }
        }
    }

    /**
     * 显示跟读分数评测
     *
     * @param holder
     * @param speechDetailsBean
     */
    @SuppressLint("SetTextI18n")
    public final void showScoreResult(MyHolder holder, SpeechDetailsBean speechDetailsBean) {
        // With no result, nothing is shown. Otherwise the overlay is shown, the static score is
        // hidden, and alpha and image scale are reset to 1 and 0 so each run of the animation
        // starts fresh.
        if (speechDetailsBean == null) {
            return;
        }
        holder.recordingAnimParent.setVisibility(View.VISIBLE);
        setViewsVisibility(View.GONE, holder.recordScore, holder.recordScoreName);
        holder.recordingAnimParent.setAlpha(1f);
        holder.scoreAnimImage.setScaleX(0f);
        holder.scoreAnimImage.setScaleY(0f);
        //初始化评分动画数据
        holder.scoreAnimText.setText(String.valueOf(speechDetailsBean.getScore()));
        holder.accuracyAnimText.setText(String.valueOf(speechDetailsBean.getAccuracy()));
        holder.integrityAnimText.setText(String.valueOf(speechDetailsBean.getIntegrity()));
        holder.fluencyAnimText.setText(String.valueOf(speechDetailsBean.getFluency()));
        // The same bands used for colours elsewhere: 59 or below, 60 to 79, and 80 or above.
        // Example: a score of 72 shows "You can do better!" with the better background and image.
        if (speechDetailsBean.getScore() <= 59) {
            holder.recordingAnimTextParent.setBackgroundResource(R.drawable.vlog_recording_anim_never_bg);
            holder.scoreAnimText2.setText("Never give up!");
            holder.scoreAnimImage.setImageResource(R.drawable.vlog_recording_score_never_give_up);
        } else if (speechDetailsBean.getScore() <= 79) {
            holder.recordingAnimTextParent.setBackgroundResource(R.drawable.vlog_recording_anim_better_bg);
            holder.scoreAnimText2.setText("You can do better!");
            holder.scoreAnimImage.setImageResource(R.drawable.vlog_recording_socre_better);
        } else {
            holder.recordingAnimTextParent.setBackgroundResource(R.drawable.vlog_recording_anim_bravo_bg);
            holder.scoreAnimText2.setText("Bravo!!!");
            holder.scoreAnimImage.setImageResource(R.drawable.vlog_recording_score_bravo);
        }
        //还没有测量完成时，等布局完成后再播放动画
        int width = holder.recordingAnimTextParent.getWidth();
        Logger3.debug(TAG, "mRecordingAnimTvParent width:" + width);
        // playScoreAnimation needs the panel width for the slide-in start, so on an unmeasured
        // panel it waits one global layout and then removes the listener.
        if (width <= 0) {
            holder.recordingAnimTextParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    playScoreAnimation(holder);
                    // Remove the listener to avoid multiple calls
                    holder.recordingAnimTextParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            playScoreAnimation(holder);
        }
    }

    /**
     * Switches the page to recording mode. It shows the recording gif, pauses and disables the
     * main player, releases the own-voice and popup players, and disables the listen-again button.
     * Swiping is locked until showStartRecordState unlocks it.
     */
    public final void showRecordingState(MyHolder holder) {
        Logger3.info(TAG, "showRecordingVisible");
        setViewsVisibility(View.GONE, holder.recordBtnParent
                , holder.recordVoiceParent, holder.recordNextParent, holder.recordScoreName
                , holder.recordScore);
        setViewsVisibility(View.VISIBLE, holder.recordingParent);
        //录音中的gif动画
        GifDrawable gifDrawable = null;
        // Decoding the gif resource can throw IOException; on failure the exception is printed and
        // the image view is left as it was.
        try {
            gifDrawable = new GifDrawable(context.getResources(), R.drawable.vlog_review_recording);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (gifDrawable != null) {
            holder.recordingGif.setImageDrawable(gifDrawable);
        }
        //设置播放失效
        player.setPlayEnable(false);
        player.setShowPauseTips(false);
        player.onVideoPauseAndCancelSeekResume();
        // Releasing, not just pausing, these two players stops any own-voice or popup audio before
        // recording starts.
        myVoicePlayer.releaseVideos();
        popupPlayer.releaseVideos();
        resetButtonImages(holder);
        setRecordVoiceEnabled(holder, true);
        setFollowEnabled(holder, false);
        // Prevents swiping away from the page while recording is in progress.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * 跟读的初始化状态
     */
    public final void showStartRecordState(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // Restores the idle follow-reading layout. Score and result buttons appear only when
        // isRecordFinish is true, and the button label switches between the first-time and
        // read-again texts.
        Logger3.info(TAG, "showStartRecordVisible");
        setViewsVisibility(View.VISIBLE, holder.followTitleParent, holder.recordParent, holder.recordBtnParent);
        setViewsVisibility(View.GONE, holder.recordingParent);
        updateRecordResultVisibility(holder, item);
        //清理掉gif动画

        holder.recordingGif.setImageDrawable(null);
        // The gif drawable is cleared just above so the recording animation does not stay in the
        // hidden view.
        holder.recordText.setText(item.isRecordFinish ? "再次跟读" : "点击跟读");
        // Shows item.score cast to int. The colour bands match the score overlay: 59 or below red,
        // 60 to 79 orange, above 79 green; a score of 59, for example, is red.
        holder.recordScore.setText(String.valueOf((int) item.score));
        //根据分数设置颜色
        if (item.score <= 59) {
            holder.recordScore.setTextColor(Color.parseColor("#EB6347"));
            holder.recordScoreName.setTextColor(Color.parseColor("#EB6347"));
        } else if (item.score <= 79) {
            holder.recordScore.setTextColor(Color.parseColor("#FF8E26"));
            holder.recordScoreName.setTextColor(Color.parseColor("#FF8E26"));
        } else {
            holder.recordScore.setTextColor(Color.parseColor("#0CC084"));
            holder.recordScoreName.setTextColor(Color.parseColor("#0CC084"));
        }
        //恢复正常，跟读，听别人的声音
        setFollowEnabled(holder, true);
        resetButtonImages(holder);
        setRecordVoiceEnabled(holder, true);
        viewPager.setUserInputEnabled(true);
    }

    //录音完成后才显示的按钮和分数
    private void updateRecordResultVisibility(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // INVISIBLE rather than GONE keeps the space of these views, so the record button does not
        // shift when results appear.
        holder.recordVoiceParent.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        holder.recordNextParent.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        holder.recordScoreName.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        holder.recordScore.setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 评测完成后的分数动画
     */
    public final void playScoreAnimation(MyHolder holder) {
        //从右侧滑动出来
        int width = holder.recordingAnimTextParent.getWidth();
        // Starts the text panel one panel width plus the right margin to the right, then slides it
        // to 0. Example: width 300 and margin 40 start it at 340.
        int rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.media_vlog_score_anim_right);
        int startX = width + rightMargin;
        ViewAnimHelper.translationX(holder.recordingAnimTextParent, 250, 0, startX, 0f);
        // The returned scale animator is the one whose end triggers the delayed score reveal.
        ObjectAnimator objectAnimator = ViewAnimHelper.scale(holder.scoreAnimImage, 150, 100, 0f, 1f);
        // Captured so the delayed reveal can tell whether the holder has been rebound during the
        // 2000 ms wait.
        final int bindingAdapterPosition = holder.getBindingAdapterPosition();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //2秒后收起动画，显示分数
                handler.postDelayed(() -> showScoreTexts(holder, bindingAdapterPosition), 2000);
            }

            // Does nothing if the holder now shows another position, or if the overlay is already
            // hidden (for example after showRecordView reset it). Otherwise it fades the overlay
            // out and fades the numeric score and its label in.
            private void showScoreTexts(MyHolder holder, int bindingAdapterPosition) {
                if (holder.getBindingAdapterPosition() != bindingAdapterPosition) {
                    return;
                }
                if (holder.recordingAnimParent.getVisibility() == View.VISIBLE) {
                    ViewAnimHelper.fadeOut(holder.recordingAnimParent, 200, 0, 1f, 0f);
                    setViewsVisibility(View.VISIBLE, holder.recordScoreName, holder.recordScore);
                    ViewAnimHelper.fadeIn(holder.recordScore, 200, 0, 0f, 1f);
                    ViewAnimHelper.fadeIn(holder.recordScoreName, 200, 0, 0f, 1f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //点击录音后操作事件。
    public final void startRecording(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        //防止快速连点
        if (item.isRecording) {
            // A second tap while isRecording is true only shows a wait message, so one item never
            // starts two evaluations.
            ToastUtils.show(context, "正在测评，请稍候~");
        } else {
            // Clearing isRecordFinish first makes highlightSubtitle draw plain text and hides the
            // old score once the start state returns.
            item.isRecordFinish = false;
            item.isRecording = true;
            highlightSubtitle(item, holder.followFirstTitle);
            showRecordingState(holder);
            // Casts context to Activity, so the adapter must be built with an Activity context.
            // The English subtitle is passed as the reference text for sentence evaluation.
            VlogSpeechServices.getInstance().requestPermissionAndRecord((Activity) context, item.englishSubtitle, 20
                    , RefTextType.en_sentence, true
                    , new VlogSpeechServices.RecordListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Logger3.info(TAG, "speech error:" + msg);
                            // A permission error is reported as a permission failure. Every error
                            // resets the item to the not-recorded state, clearing the score and
                            // recording URL.
                            if (code == VlogSpeechServices.RecordListener.ERROR_TYPE_PERMISSION) {
                                ToastUtils.show(context, "权限申请失败~");
                            } else {
                                ToastUtils.show(context, "跟读失败，请重试～");
                            }
                            //回到原状
                            item.score = 0;
                            item.recordUrl = "";
                            item.isRecordFinish = false;
                            item.isRecording = false;
                            showStartRecordState(holder, item);
                        }

                        @Override
                        public void onGetResult(SpeechDetailsBean speechDetailsBean) {
                            // Results are stored on the item so that a later rebind redraws the
                            // coloured subtitle and score.
                            Logger3.info(TAG, "score:" + speechDetailsBean.getScore() + "  url:" + speechDetailsBean.getAudioUrl());
                            item.speechDetailsBean = speechDetailsBean;
                            item.score = speechDetailsBean.getScore();
                            item.recordUrl = speechDetailsBean.getAudioUrl();
                            item.isRecordFinish = true;
                            item.isRecording = false;
                            //用评测结果给字幕着色
                            highlightSubtitle(item, holder.followFirstTitle);
                            // The start state makes the score visible, and showScoreResult then
                            // hides it again until the overlay animation reveals it, so this order
                            // matters.
                            showStartRecordState(holder, item);

                            //分数的展示效果
                            showScoreResult(holder, speechDetailsBean);

                            // A fixed score sound plays on its own player, separate from the
                            // learner's recording.
                            recordAnimPlayer.startPlayWithLastType("https://cdn.example/fe-static/adult-res/daka/follow-read-score.mp3");
                            // Lets the listener re-enable the main player if the review is not
                            // finished.
                            listener.enablePlaybackIfUnfinished();
                        }
                    });
        }
    }

    /**
     * 按评测分数给字幕中的单词着色。
     *
     * @param item
     * @param textView
     */
    public final void highlightSubtitle(VLogReviewResponse.VLogReviewItem item, DashTextView textView) {
        // Colours each scored word of the subtitle: green at 80 or above, red at 59 or below, dark
        // otherwise. Without a finished recording it sets plain text.
        String english = item.englishSubtitle;
        if (item.isRecordFinish) {
            SpeechDetailsBean speechDetailsBean = item.speechDetailsBean;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(english);
            // A finished item without details returns before any text is set, leaving the view's
            // current text.
            if (speechDetailsBean == null) {
                return;
            }
            if (speechDetailsBean.getDetails() == null
                    || speechDetailsBean.getDetails().size() == 0) {
                if (speechDetailsBean.getDetails() == null) {
                    // The synthesized list is stored into the bean, so later calls reuse it
                    // instead of splitting again.
                    speechDetailsBean.setDetails(new ArrayList<>());
                }
                String[] split = english.split("(\\ |\\.|\\,|\\?|\\!|\\！|\\-|\\—|\\——|\\… |\\…|\\……|\\\")");
                for (int i = 0; i < split.length; i++) {
                    EvResult.Item wordItem = new EvResult.Item();
                    wordItem.setWord(split[i]);
                    speechDetailsBean.getDetails().add(wordItem);
                }
            }
            int counter = 0;
            for (EvResult.Item detail : speechDetailsBean.getDetails()) {
                //忽略大小写查找单词位置
                int start = english.toLowerCase().indexOf(detail.getWord().toLowerCase(), counter);
                int end = start + detail.getWord().length();
                // A word that is not found is skipped and counter stays put, so the next word
                // searches from the same place.
                if (start < 0 || end < 0) {
                    continue;
                }
                String color = "#1E293B";
                if (detail.getScore() >= 80) {
                    color = "#0CC084";
                } else if (detail.getScore() <= 59) {
                    color = "#EB6347";
                }
                // The span end is clamped to the text length, and the loop stops once the end of
                // the text is reached.
                if (end > english.length()) {
                    counter = english.length();
                } else {
                    counter = end;
                }
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                spannableString.setSpan(foregroundColorSpan,
                        start,
                        counter,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (counter >= english.length()) {
                    break;
                }
            }
            // Spans are applied to a copy of the subtitle built above.
            textView.setText(spannableString);
        } else {
            textView.setText(english);
        }
    }

    /**
     * Closes the current popup if one exists; a pending auto-dismiss stays posted on the handler.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
