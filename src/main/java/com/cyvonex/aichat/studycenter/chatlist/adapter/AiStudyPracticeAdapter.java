/*
 * Turns a list of chat beans into practice-chat rows: robot and user messages with voice playback
 * and function chips, dates, tips, question descriptions, pictures that zoom into a shared
 * preview, a match animation and a history link. onCreateViewHolder picks a holder class from the
 * bean's type, and onBindViewHolder lets that holder bind before setting the row's top margin.
 * Voice rows share one player. bindVoiceItem sends clicks to playVoice or a stop branch,
 * playVoiceWithListener marks one bean as playing and pauses the rest, and onPlayProgress tracks
 * progress on the bean. Picture rows first download the bitmap to learn its size, store the size
 * on the bean, then redraw through updateMessage. release frees the player and the match-animation
 * helper.
 */
package com.cyvonex.aichat.studycenter.chatlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.request.transition.Transition;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.aichat.studycenter.chatlist.view.StudyPracticeFunctionView;
import com.cyvonex.aichat.vipenglish.chatlist.adapter.AiChatBaseHolder;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.h5media.player.VoicePlayer;

import java.text.MessageFormat;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.ChatEventTracker;
import unnamed.ChatPresenter;
import unnamed.ViewVisibility;
import unnamed.FunctionWidthUtils;
import unnamed.TipsTextFormatter;
import unnamed.PlaybackSpeedUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.AudioCompleteListener;
import unnamed.AvatarLoader;
import unnamed.ClickFilter;
import unnamed.ChatTracker;
import unnamed.LottieAnimationUtils;
import unnamed.Logger3;
import com.bumptech.glide.Glide;
import unnamed.ViewAnimHelper;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.RoundedCornersTransform;

/**
 * RecyclerView adapter for the practice chat list. Each ChatBean's type field selects the row
 * layout, and one shared VoicePlayer plays audio for every row. Rows record their state on their
 * ChatBean (playerStatus, playerProgress, expand flags, retry flags) and redraw through
 * presenter.getView().updateMessage. A bound view therefore always follows its bean, even
 * after it is recycled.
 */
public class AiStudyPracticeAdapter extends RecyclerView.Adapter<AiChatBaseHolder<ChatBean>> {

    /**
     * Log tag used by MatchAnimHolder when it binds.
     */
    public static final String TAG = "AiPracticeAdapter";

    /**
     * Holds the caller's list itself, not a copy. Item count, view types, the next-row check in
     * updateBottomMargin and the last-row check in updateLeftTips all read it live at call time.
     */
    public final List<ChatBean> chatList;
    public final Context context;
    public final ChatPresenter presenter;
    /**
     * A single player is created per adapter and used by every voice row, so starting one clip
     * stands in for any other that is playing.
     */
    public final VoicePlayer voicePlayer;
    /**
     * Shared by every PicHolder: each holder's transition opens into this one preview view, and
     * the mask behind it fades with the transition.
     */
    public final GestureImageView previewImage;
    public final View maskView;

    /**
     * Null until a picture is first opened; showPic then stores the controller of the picture that
     * was opened most recently, and getTransitionController hands it out.
     */
    public ViewsTransitionAnimator<Object> transitionController;
    /**
     * Bound to the main looper; used to post picture redraws after a load and to start voice
     * animations.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the bound match holder and starts its animation; it is also released by release().
     */
    public final AiMatchAnimController playHelper;

    public AiStudyPracticeAdapter(Context context, List<ChatBean> list, ChatPresenter presenter,
                                  GestureImageView previewImage, View maskView) {
        this.context = context;
        this.chatList = list;
        this.presenter = presenter;
        this.voicePlayer = new VoicePlayer(context);
        this.previewImage = previewImage;
        this.maskView = maskView;
        // Tags the shared player for the player library.
        voicePlayer.setPlayTag("AI_CHAT_VOICE");
        this.playHelper = new AiMatchAnimController(context,presenter);
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is also the view type; any value not matched in onCreateViewHolder falls
        // to DefaultHolder, which draws nothing.
        return chatList.get(position).type;
    }

    /**
     * Does nothing unless the player reports it is playing. It then releases the player and resets
     * the first bean found in PLAY status to PAUSE with progress 0 before redrawing it. It stops
     * at that first match, which is enough because playVoiceWithListener pauses every other
     * playing bean when it starts a new one.
     */
    public void stopPlaying() {
        // The VoicePlayer is read through its GSYVideoView type to ask isInPlayingState.
        GSYVideoView gsyVideoView = voicePlayer;
        if (gsyVideoView == null || !gsyVideoView.isInPlayingState()) {
            return;
        }
        voicePlayer.releaseVideos();
        for (ChatBean chatBean : chatList) {
            if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                chatBean.playerProgress = 0;
                presenter.getView().updateMessage(chatBean, false);
                return;
            }
        }
    }

    public ViewsTransitionAnimator<Object> getTransitionController() {
        return transitionController;
    }

    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    @Override
    public void onBindViewHolder(@NonNull AiChatBaseHolder<ChatBean> holder,  @SuppressLint("RecyclerView")  int position) {
        // The holder binds before the margin is set, so this margin overrides any top margin the
        // holder set on itemView.
        holder.bind(chatList.get(position), position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only row 0 gets a 20dp top margin; every other row is reset to 0 because a recycled view
        // may still carry the first row's margin.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dp2px(this.context, 20);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(this.context, 0);
        }
        // Needed so the changed margin is applied to a view that may already be laid out.
        holder.itemView.requestLayout();
    }

    @NonNull
    @Override
    public AiChatBaseHolder<ChatBean> onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        // Each known type inflates its own layout without attaching it to parent, as RecyclerView
        // requires. The checks run in order and the first match returns.
        View layoutView;
        if (viewType == ChatBean.TYPE_ROBOT) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_practice_robot_item, parent, false);
            return new RobotHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_USER) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_practice_user_item, parent, false);
            return new UserHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_DATE) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_practice_date, parent, false);
            return new DateHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_TIPS) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_exam_tips, parent, false);
            return new TipsHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_QUESTION_DESC) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_exam_question_desc, parent, false);
            return new QuestionDescHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_PIC) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_exam_pic, parent, false);
            return new PicHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_MATCH_ANIM) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_exam_item_match_anim, parent, false);
            return new MatchAnimHolder(layoutView);
        }
        if (viewType == ChatBean.TYPE_HISTORY) {
            layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_practice_history, parent, false);
            return new HistoryHolder(layoutView);
        }
        // Unknown types get an empty layout and a holder with a no-op bind.
        layoutView = LayoutInflater.from(this.context).inflate(R.layout.ai_study_practice_default, parent, false);
        return new DefaultHolder(layoutView);
    }

    /**
     * Call once the screen is done: it releases the shared player and the match-animation helper.
     * The adapter's voice rows use that same player afterwards.
     */
    public void release() {
        if (voicePlayer != null)
        voicePlayer.releaseVideos();
        playHelper.release();
    }

    /**
     * Placeholder row for unrecognised types; bind leaves the view untouched.
     */
    public static class DefaultHolder extends AiChatBaseHolder<ChatBean> {

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ChatBean data,  int position) {

        }
    }

    /**
     * Shows a formatted tip, or hides the whole row when formatting yields nothing.
     */
    public class TipsHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView contentView;

        public TipsHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ai_exam_tips_content);
        }

        @Override
        public void bind(ChatBean itemData,  int position) {
            ChatData data = itemData.mChatData;
            // With no ChatData the row keeps whatever a previous bind left on it, including a gone
            // state.
            if (data == null) {
                return;
            }
            // When the built span is empty, the whole row is hidden instead of showing empty text.
            // A non-empty span makes the row visible again, since a recycled row may have been
            // hidden.
            SpannableStringBuilder tips = TipsTextFormatter.format(context, data.showMessage);
            if (!TextUtils.isEmpty(tips)) {
                ViewVisibility.visible(itemView);
                contentView.setText(tips);
            } else {
                ViewVisibility.gone(itemView);
            }
        }
    }

    /**
     * Picture row. The bitmap is first downloaded to learn its size, then the view is sized to fit
     * a 336dp square and the rounded image is shown. Tapping it zooms into the shared preview, and
     * tapping after a failed load retries.
     */
    public class PicHolder extends AiChatBaseHolder<ChatBean> {

        public final ImageView picView;
        public final View expandView;
        public final View itemParent;
        /**
         * The box is the same on both sides, so maxRatio in resizePic is always 1.
         */
        public final float maxWidth = DensityUtils.dp2px(AppContextHolder.getContext(), 336);
        public final float maxHeight = DensityUtils.dp2px(AppContextHolder.getContext(), 336);
        public final ViewsTransitionAnimator<Object> transitionController;

        public PicHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.ai_base_item_pic);
            expandView = itemView.findViewById(R.id.ai_exam_item_pic_expand);
            itemParent = itemView.findViewById(R.id.ai_chat_item_parent);
            // Built once per holder, from this row's thumbnail into the shared preview view.
            transitionController = GestureTransitions.from(picView)
                    .into(previewImage);
            // progress runs from 0 (closed) to 1 (fully open). The mask fades up to 0.8 alpha as
            // it opens. The mask and preview are hidden only once the transition has fully
            // returned to 0 while leaving. The thumbnail is kept visible all the way through.
            transitionController.addPositionUpdateListener((progress, isLeaving) -> {
                // Example: at progress 0.5 the mask alpha is 0.4; at 1 it is 0.8.
                maskView.setAlpha(progress * 0.8F);
                maskView.setVisibility(progress == 0 && isLeaving ? View.INVISIBLE : View.VISIBLE);
                previewImage.setVisibility(progress == 0 && isLeaving ? View.INVISIBLE : View.VISIBLE);
                picView.setVisibility(View.VISIBLE);
            });
        }

        @Override
        public void bind(ChatBean bean, int position) {
            // Without ChatData nothing is resized or loaded, so a recycled row keeps its old
            // picture.
            ChatData data = bean.mChatData;
            if (data == null) {
                return;
            }
            // resizePic runs first and clears the old drawable, expand icon and click listener, so
            // a recycled row never shows the previous picture while the new one loads.
            resizePic(bean);
            loadPic(bean, position);
        }

        /**
         * Two-pass load. When isPicNeedReload is false the size is already known and the picture
         * is shown at once. Otherwise the bitmap is fetched only to read its size. applyBitmap
         * stores the size, clears the flag and redraws the bean through updateMessage. That rebind
         * then takes the first branch with correct dimensions.
         */
        public final void loadPic(ChatBean bean, int position) {
            if (!bean.mChatData.isPicNeedReload) {
                showPic(bean);
            } else {
                CustomTarget<Bitmap> imageViewTarget = new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,  @Nullable Transition<? super Bitmap> transition) {
                        // the holder may have been rebound to another item meanwhile
                        if (position != getBindingAdapterPosition()) {
                            // A stale callback must not write size data or redraw through a holder
                            // now showing a different item.
                            return;
                        }
                        // Skips updating once the hosting screen is gone.
                        if (presenter.isActivityGone()) {
                            return;
                        }
                        applyBitmap(resource, bean, position);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (position != getBindingAdapterPosition()) {
                            return;
                        }
                        if (presenter.isActivityGone()) {
                            return;
                        }
                        // Same stale and screen-gone checks as in onResourceReady, then the row
                        // switches to the tappable error state.
                        super.onLoadFailed(errorDrawable);
                        showErrorState(bean);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // super runs before the position check, so the base target's start
                        // handling happens even for a stale load.
                        super.onLoadStarted(placeholder);
                        if (position != getBindingAdapterPosition()) {
                            return;
                        }
                        // Removes any tap handler while loading, so the picture can't be opened or
                        // retried mid-load.
                        itemParent.setOnClickListener(null);
                    }
                };
                // Caches both source and result on disk, so the later showPic request for the same
                // URL can be served from cache rather than downloaded again.
                Glide.with(AppContextHolder.getContext()).asBitmap().load(bean.mChatData.picUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false).dontAnimate().into(imageViewTarget);
            }
        }

        /**
         * Shows the expand icon and the picture with 20dp rounded corners, centre-cropped into the
         * box resizePic set. A tap loads the full image into the shared preview and opens the zoom
         * transition.
         */
        public final void showPic(ChatBean bean) {
            ChatData chatData = bean.mChatData;
            expandView.setVisibility(View.VISIBLE);
            Glide.with(AppContextHolder.getContext()).load(bean.mChatData.picUrl).centerCrop()
                    .transform(new RoundedCornersTransform(DensityUtils.dp2px(AppContextHolder.getContext(), 20)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(picView);
            itemParent.setOnClickListener(v -> {
                // Rapid repeat taps are still reported to the analytics helper but do nothing
                // else.
                if (ClickFilter.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The preview's gesture state is reset so zoom or pan left from the previous
                // picture isn't carried over. This holder's controller is then stored on the
                // adapter as the one currently open.
                Glide.with(AppContextHolder.getContext()).load(chatData.picUrl).into(previewImage);
                previewImage.getController().resetState();
                transitionController.enterSingle(true);
                AiStudyPracticeAdapter.this.transitionController = transitionController;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Writes the real size onto the ChatData, so resizePic can use it on the next bind, and
         * clears the reload flag so that bind shows the picture instead of fetching again.
         */
        public final void applyBitmap(Bitmap resource, ChatBean bean,  int position) {

            ChatData data = bean.mChatData;
            data.picWidth = resource.getWidth();
            data.picHeight = resource.getHeight();
            data.isPicNeedReload = false;
            // The redraw is posted to the main looper, so it runs after this callback returns.
            mainHandler.post(() -> refreshPicMessage(position, bean));

        }

        private void refreshPicMessage(int position, ChatBean bean) {
            // The position captured at load time must still match this holder's binding, or the
            // redraw is dropped.
            if (position != getBindingAdapterPosition()) {
                return;
            }
            presenter.getView().updateMessage(bean, false);
        }

        public final void showErrorState(ChatBean bean) {
            // Setting the flag makes the next bind fetch again, so the row keeps offering a retry
            // until a load succeeds.
            bean.mChatData.isPicNeedReload = true;
            expandView.setVisibility(View.GONE);
            picView.setImageResource(R.drawable.ai_study_pic_holder_default_error);
            itemParent.setOnClickListener(v -> {
                // Retries with the holder's current binding position, so the retry's callbacks
                // pass their own stale checks.
                loadPic(bean,getBindingAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Fits the picture inside the max box while keeping its aspect ratio, and writes the size
         * into the layout params. A height of 0 or below is replaced by 1 on the ChatData itself,
         * which avoids division by zero.
         */
        public final void resizePic(ChatBean bean) {
            ChatData data = bean.mChatData;
            if (data.picHeight <= 0) {
                data.picHeight = 1;
            }
            float picRatio = data.picWidth * 1.0F / data.picHeight;
            float maxRatio = maxWidth / maxHeight;
            float viewWidth;
            float viewHeight;
            // Taller than the box: 600x1200 gives a ratio of 0.5 below 1, so height is 336dp and
            // width 168dp. A wider or square one, such as 1200x600 with ratio 2, gets width 336dp
            // and height 168dp. Width 0 gives width 0.
            if (picRatio < maxRatio) {
                viewHeight = maxHeight;
                viewWidth = maxHeight * picRatio;
            } else {
                viewWidth = maxWidth;
                viewHeight = maxWidth / picRatio;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) picView.getLayoutParams();
            layoutParams.width = (int) viewWidth;
            layoutParams.height = (int) viewHeight;
            // Clears leftovers from a previous bind; loadPic or showErrorState sets these again.
            expandView.setVisibility(View.GONE);
            picView.setImageDrawable(null);
            picView.requestLayout();
            itemParent.setOnClickListener(null);
        }
    }

    /**
     * Date row with an optional list of titles under the date.
     */
    public class DateHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView dateView;
        public final LinearLayoutCompat contentLayout;

        public DateHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.ai_exam_item_date);
            contentLayout = itemView.findViewById(R.id.ai_exam_item_content);
        }

        @Override
        public void bind(ChatBean itemData,  int position) {
            ChatData data = itemData.mChatData;
            if (data == null) {
                return;
            }
            dateView.setText(data.formattedCreateTime);
            // Old titles are removed first because a recycled row still holds the previous item's
            // children.
            contentLayout.removeAllViews();
            if (!TextUtils.isEmpty(data.showMessage)) {
                contentLayout.setVisibility(View.VISIBLE);
                String message = data.showMessage;
                // One title view per '#'-separated part. "A#B" gives two rows. "A#" gives one,
                // since split drops trailing empty parts. "#A" gives an empty row followed by "A".
                for (String content : message.split("#")) {
                    TextView titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.ai_study_chat_title_item, contentLayout, false);
                    titleView.setText(content);
                    contentLayout.addView(titleView);
                }
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * User message row. It shows the user's avatar and name, the message as voice-plus-text or
     * plain text depending on contentStatus, retry tips after an error, and the grammar,
     * correction and example-answer chips.
     */
    public class UserHolder extends AiChatBaseHolder<ChatBean> {

        public final ViewGroup widthParent;

        public final TextView userName;
        public final ImageView userPhoto;

        public final TextView commonText;
        public final View commonTextParent;

        public final View leftTipsParent;
        public final View voiceClickArea;
        public final ImageView leftTipsIcon;
        public final View leftLoading;
        public final View commonTextWarn;

        public final View contentParent;
        public final TextView voiceTime;
        public final TextView userText;
        public final ImageView voiceControl;

        public final StudyPracticeFunctionView grammarFunction;
        public final StudyPracticeFunctionView correctErrorFunction;
        public final StudyPracticeFunctionView answerFunction;

        public final View correctErrorLayout;
        public final View optimizeLayout;
        public final View answerLayout;

        public UserHolder(View itemView) {
            super(itemView);
            contentParent = itemView.findViewById(R.id.ai_chat_user_content_parent);
            commonTextParent = itemView.findViewById(R.id.ai_chat_user_common_text_parent);
            leftTipsParent = itemView.findViewById(R.id.ai_chat_user_left_tips_parent);
            voiceClickArea = itemView.findViewById(R.id.ai_voice_click_area);
            leftTipsIcon = itemView.findViewById(R.id.ai_chat_user_left_tips);
            leftLoading = itemView.findViewById(R.id.ai_chat_user_left_loading);
            commonTextWarn = itemView.findViewById(R.id.ai_chat_user_common_text_warn);
            commonText = itemView.findViewById(R.id.ai_chat_user_common_text);
            userText = itemView.findViewById(R.id.ai_chat_user_text);
            voiceControl = itemView.findViewById(R.id.ai_chat_user_voice_control);
            voiceTime = itemView.findViewById(R.id.ai_chat_user_voice_time);
            grammarFunction = itemView.findViewById(R.id.ai_chat_user_fun_grammar_parent);
            correctErrorFunction = itemView.findViewById(R.id.ai_chat_user_correct_error_parent);
            answerFunction = itemView.findViewById(R.id.ai_chat_user_answer_parent);

            grammarFunction.bindPresenter(presenter);
            correctErrorFunction.bindPresenter(presenter);
            answerFunction.bindPresenter(presenter);

            correctErrorLayout = itemView.findViewById(R.id.ai_chat_user_show_correct_error);
            optimizeLayout = itemView.findViewById(R.id.ai_chat_user_show_optimize);
            answerLayout = itemView.findViewById(R.id.ai_chat_user_answer);

            userPhoto = itemView.findViewById(R.id.ai_chat_user_photo);
            userName = itemView.findViewById(R.id.ai_chat_user_name);

            widthParent = itemView.findViewById(R.id.ai_study_adapter_width_parent);
        }

        /**
         * Without ChatData nothing is rebound, so a recycled row keeps the previous message.
         */
        @Override
        public void bind(ChatBean itemData,  int position) {
            ChatData data = itemData.mChatData;
            if (data == null) {
                return;
            }
            bindUserInfo();
            updateContentState(itemData,position);
            grammarFunction.updateStatus(correctErrorLayout, itemData);
            // These visibility calls come after updateStatus, so they are the last to set these
            // layouts.
            correctErrorLayout.setVisibility(View.VISIBLE);
            correctErrorFunction.updateStatus(optimizeLayout, itemData);
            optimizeLayout.setVisibility(View.VISIBLE);
            answerFunction.updateStatus(answerLayout, itemData);
            // Page type 3000 shows the answer chip only when the bean has an example answer. Every
            // other page type hides it.
            if (presenter.getPageType() == 3000) {
                if (TextUtils.isEmpty(itemData.mChatData.exampleAnswer)) {
                    ViewVisibility.gone(answerLayout);
                } else {
                    ViewVisibility.visible(answerLayout);
                }
            } else {
                answerLayout.setVisibility(View.GONE);
            }
            // Runs after every chip's visibility is settled, so widths are aligned against the
            // final set of chips.
            FunctionWidthUtils.alignWidth(widthParent, grammarFunction, correctErrorFunction, answerFunction);
        }

        /**
         * Voice status shows text with a voice control. A refresh-error shows voice or text
         * depending on whether the presenter finds audio for the bean, plus the retry tip. A
         * filter-error shows plain text with a warning. Any other status changes nothing, so a
         * recycled row keeps its previous content layout.
         */
        public final void updateContentState(ChatBean itemData,  int position) {
            switch (itemData.contentStatus) {
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showTextContent(itemData);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showCommonText(itemData);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_REFRESH:
                    if (presenter.hasAudio(itemData)) {
                        showTextContent(itemData);
                    } else {
                        showCommonText(itemData);
                    }
                    updateLeftTips(itemData,position);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_FILTER:
                    showCommonText(itemData);
                    // Shown after showCommonText, which hides the warning, so only this branch
                    // leaves it visible.
                    ViewVisibility.visible(commonTextWarn);
                    break;
            }
        }

        public final void bindUserInfo() {
            // Falls back to "Me" and an empty avatar URL when there is no common bean or basic
            // info; the avatar loader is given the default drawable for that case.
            ChatCommonBean commonBean = presenter.getChatCommonBean();
            String name;
            if (commonBean != null && commonBean.basicInfo != null) {
                name = commonBean.basicInfo.userName;
            } else {
                name = "Me";
            }
            String url;
            if (commonBean != null && commonBean.basicInfo != null) {
                url = commonBean.basicInfo.userAvatarLink;
            } else {
                url = "";
            }
            AvatarLoader.loadAvatar(context, url, userPhoto, R.drawable.ai_study_chat_robot_default_icon);
            userName.setText(name);
        }

        public final void showCommonText(ChatBean bean) {
            // Hides the voice content, retry tips, warning and voice tap area, so only the plain
            // text box remains.
            ViewVisibility.gone(contentParent, leftTipsParent, commonTextWarn, voiceClickArea);
            ViewVisibility.visible(commonTextParent);
            commonText.setText(bean.mChatData.showMessage);
        }

        public final void showTextContent(ChatBean bean) {
            ChatData data = bean.mChatData;
            ViewVisibility.gone(leftTipsParent, commonTextWarn, commonTextParent);
            ViewVisibility.visible(contentParent, voiceClickArea);
            String content = data.showMessage;
            // Grammar highlighting needs both the grammar chip's flag on the bean and the bean
            // allowing error correction. It then draws matchIndexData's text, not showMessage, in
            // the error colour. Otherwise showMessage is drawn in the default colour.
            boolean needShowGrammar = bean.getFunVisible(grammarFunction.mType) && bean.canShowErrorCorrect();
            if (needShowGrammar) {
                MatchTextUtils.MatchIndexData indexData = bean.matchIndexData;
                MatchTextUtils.setMatchText(context, indexData.text, userText, indexData.matches);
                userText.setTextColor(context.getColor(R.color.ai_chat_conversation_error_color));
            } else {
                userText.setText(content);
                userText.setTextColor(context.getColor(R.color.ai_chat_conversation_default_color));
            }
            // Type 1 picks the user-side voice icons in updatePlayIcon.
            bindVoiceItem(bean, voiceControl, voiceClickArea, voiceTime, 1);
        }

        /**
         * Only the last row can retry, and only while isGrayOnError is false. Every other row
         * shows a disabled icon with no listener. On the last row, isLoadingOnError swaps the icon
         * for a spinner.
         */
        public final void updateLeftTips(ChatBean bean,  int position) {
            ViewVisibility.visible(leftTipsParent);
            if (position != chatList.size() - 1 || bean.isGrayOnError) {
                ViewVisibility.gone(leftLoading);
                ViewVisibility.visible(leftTipsIcon);
                leftTipsIcon.setOnClickListener(null);
                leftTipsIcon.setEnabled(false);
            } else {
                if (bean.isLoadingOnError) {
                    ViewVisibility.gone(leftTipsIcon);
                    ViewVisibility.visible(leftLoading);
                } else {
                    ViewVisibility.gone(leftLoading);
                    ViewVisibility.visible(leftTipsIcon);
                    leftTipsIcon.setEnabled(true);
                    leftTipsIcon.setOnClickListener(v -> onRetryClick(bean, v));
                }
            }
        }

        @SensorsDataInstrumented
        private void onRetryClick(ChatBean bean, View view) {
            if (ClickFilter.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!presenter.getReplyEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            String audioUrl = bean.mChatData.audioUrl;
            if (TextUtils.isEmpty(audioUrl) || !audioUrl.startsWith("http")) {
                presenter.showChatBean(bean, false);
            } else {
                presenter.onFunctionData(bean.mChatData, bean, null);
            }
            bean.isLoadingOnError = true;
            presenter.getView().updateMessage(bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Robot or teacher message row. It shows the avatar and name, the function chips and one of
     * three content states: voice, text only or loading. A voice row can also show a go-on button.
     */
    public class RobotHolder extends AiChatBaseHolder<ChatBean> {
        public final View voiceClickArea;
        public final ImageView voiceControl;
        public final TextView voiceTime;
        public final TextView textContentView;
        public final LottieAnimationView loadingLottie;
        public final View loadingParent;
        public final View robotContentParent;
        public final StudyPracticeFunctionView textFunction;
        public final StudyPracticeFunctionView translateFunction;
        public final StudyPracticeFunctionView suggestionFunction;

        public final StudyPracticeFunctionView tipsFunction;

        public final View showTextLayout;
        public final View showTranslateLayout;
        public final View showSuggestionLayout;
        public final View showKeyTipsLayout;

        public final ImageView robotPhoto;
        public final TextView robotName;

        public final View goOnParent;
        public final TextView goOnButton;
        public final ViewGroup widthParent;


        public RobotHolder(@NonNull View itemView) {
            super(itemView);
            loadingParent = itemView.findViewById(R.id.ai_chat_loading_parent);
            robotContentParent = itemView.findViewById(R.id.ai_chat_robot_content_parent);
            textContentView = itemView.findViewById(R.id.ai_chat_text_content);
            voiceClickArea = itemView.findViewById(R.id.ai_voice_click_area);
            voiceControl = itemView.findViewById(R.id.ai_chat_robot_voice_control);
            voiceTime = itemView.findViewById(R.id.ai_chat_robot_voice_time);
            loadingLottie = itemView.findViewById(R.id.ai_chat_loading_lottie);
            textFunction = itemView.findViewById(R.id.ai_chat_robot_fun_text_parent);
            textFunction.bindPresenter(presenter);

            translateFunction = itemView.findViewById(R.id.ai_chat_robot_fun_translate_parent);
            translateFunction.bindPresenter(presenter);

            suggestionFunction = itemView.findViewById(R.id.ai_chat_robot_fun_suggestion_parent);
            suggestionFunction.bindPresenter(presenter);

            tipsFunction = itemView.findViewById(R.id.ai_chat_robot_fun_tips_parent);
            tipsFunction.bindPresenter(presenter);

            robotPhoto = itemView.findViewById(R.id.ai_chat_robot_photo);
            robotName = itemView.findViewById(R.id.ai_chat_robot_name);

            showTextLayout = itemView.findViewById(R.id.ai_chat_robot_show_text);
            showTranslateLayout = itemView.findViewById(R.id.ai_chat_robot_show_translate);
            showSuggestionLayout = itemView.findViewById(R.id.ai_chat_robot_show_suggestion);
            showKeyTipsLayout = itemView.findViewById(R.id.ai_chat_robot_show_key_tips);

            goOnParent = itemView.findViewById(R.id.ai_chat_item_go_on_parent);
            goOnButton = itemView.findViewById(R.id.ai_chat_go_one_text_btn);
            widthParent = itemView.findViewById(R.id.ai_study_robot_adapter_width_parent);
        }


        @Override
        public void bind(ChatBean itemData,  int position) {
            ChatData data = itemData.mChatData;
            if (data == null) {
                return;
            }
            // The content state is applied last because the loading state hides the chip layouts
            // that bindFunctions has just made visible.
            updateBottomMargin(position);
            bindRobotInfo(itemData);
            bindFunctions(itemData, data);
            updateContentState(itemData);
        }

        /**
         * Only ever shows the button. showVoiceContent hides it beforehand, which is why
         * updateContentState calls showVoiceContent first.
         */
        public final void showGoOn(ChatBean bean) {
            if (bean.isGoon) {
                ViewVisibility.visible(goOnParent);
                goOnButton.setOnClickListener(v -> onGoOnClick(bean, v));
            }
        }

        /**
         * Configures the four chips: text, translate, suggestion and key tips. Each updateStatus
         * runs before this method sets that chip layout's visibility, so page type, role and tip
         * content decide what is finally shown.
         */
        public final void bindFunctions(ChatBean bean, ChatData data) {
            // The text chip is told whether the message comes from the "practice_teacher" role.
            textFunction.setShowTextIsTeacher("practice_teacher".equals(data.messageRole));
            textFunction.updateStatus(showTextLayout, bean);
            showTextLayout.setVisibility(View.VISIBLE);
            translateFunction.updateStatus(showTranslateLayout, bean);
            if (presenter.getPageType() == 3000) {
                showTranslateLayout.setVisibility(View.GONE);
            } else {
                showTranslateLayout.setVisibility(View.VISIBLE);
            }

            boolean needShowSuggestion;

            if (presenter.getPageType() == 400) {

                // && binds tighter than ||. On page type 400, quesType 3 shows suggestions only
                // for role "AI", while quesType 4 shows them for any role. Page type 200 always
                // shows them; every other page type hides them.
                needShowSuggestion = "AI".equals(data.messageRole) && data.quesType == 3 || data.quesType ==
                        4;
            } else if (presenter.getPageType() == 200) {
                needShowSuggestion = true;
            } else {
                needShowSuggestion = false;
            }
            suggestionFunction.updateStatus(showSuggestionLayout, bean);
            if (needShowSuggestion) {
                showSuggestionLayout.setVisibility(View.VISIBLE);
            } else {
                showSuggestionLayout.setVisibility(View.GONE);
            }

            // Needs role "practice_teacher" and at least one non-empty tip. Example: empty
            // keySentenceTip and a non-empty keywordTip for that role shows the button.
            boolean showKeyTipsBtn =
                    !(TextUtils.isEmpty(data.keySentenceTip) && TextUtils.isEmpty(data.keywordTip)) &&
                            "practice_teacher".equals(data.messageRole);
            tipsFunction.updateStatus(showKeyTipsLayout, bean);
            if (showKeyTipsBtn) {
                showKeyTipsLayout.setVisibility(View.VISIBLE);
            } else {
                showKeyTipsLayout.setVisibility(View.GONE);
            }
            FunctionWidthUtils.alignWidth(widthParent, textFunction, suggestionFunction, translateFunction, tipsFunction);
        }

        /**
         * Uses an 8dp bottom margin when the next row is a picture and 24dp otherwise, including
         * for the last row. It is computed only at bind time, so it reflects the next row's type
         * when this row was bound.
         */
        public final void updateBottomMargin(int position) {
            int nextIsPicItem = position + 1 < chatList.size()
                    && ChatBean.TYPE_PIC == chatList.get(position + 1).type ? 1 : 0;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (nextIsPicItem == 1) {
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 8);
            } else {
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 24);
            }
            itemView.requestLayout();
        }

        /**
         * 10 shows voice and may show the go-on button. 11 shows text only. 12 shows the loading
         * animation only (no function chips). Other values change nothing.
         */
        public final void updateContentState(ChatBean itemData) {
            switch (itemData.contentStatus) {
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showVoiceContent(itemData);
                    showGoOn(itemData);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showTextOnly(itemData);
                    break;
                case ChatBean.CONTENT_STATUS_LOADING:
                    // Loading hides text, voice, go-on and every chip layout, then starts the
                    // loading animation.
                    ViewVisibility.gone(textContentView, robotContentParent, goOnParent, voiceClickArea,
                            showTextLayout, showTranslateLayout, showSuggestionLayout, showKeyTipsLayout);
                    ViewVisibility.visible(loadingParent, loadingLottie);
                    LottieAnimationUtils.startLoading(loadingLottie);
                    break;
                default:
                    break;
            }
        }

        /**
         * History beans on page type 400 or 3000 use the presenter's getCommonBean when it is
         * non-null; all others use getChatCommonBean. Page type 200 or role "AI" takes the AI name
         * and avatar, anything else the teacher's. "Dodo" and an empty URL are used when there is
         * no basic info.
         */
        public final void bindRobotInfo(ChatBean bean) {
            ChatData data = bean.mChatData;
            boolean isHistoryExamData =
                    (presenter.getPageType() == 400 ||
                            presenter.getPageType() == 3000)
                    && bean.isHistoryData;
            ChatCommonBean commonBean;

            if (isHistoryExamData && presenter.getCommonBean() != null) {
                commonBean = presenter.getCommonBean();
            } else {
                commonBean = presenter.getChatCommonBean();
            }
            String avatarUrl = "";
            String username = "Dodo";
            if (commonBean != null && commonBean.basicInfo != null) {
                if (presenter.getPageType() == 200 || "AI".equals(data.messageRole)) {
                    avatarUrl = commonBean.basicInfo.aiAvatarLink;
                    username = commonBean.basicInfo.aiName;
                } else {
                    avatarUrl = commonBean.basicInfo.teacherAvatarLink;
                    username = commonBean.basicInfo.teacherName;
                }
            }
            AvatarLoader.loadAvatar(context, avatarUrl, robotPhoto, R.drawable.ai_study_chat_robot_default_icon);
            robotName.setText(username);
        }

        public final void showTextOnly(ChatBean bean) {
            // Hides loading, voice content, go-on and the voice tap area, so only the text view
            // remains.
            ViewVisibility.gone(loadingParent, loadingLottie, robotContentParent, goOnParent, voiceClickArea);
            ViewVisibility.visible(textContentView);
            textContentView.setText(bean.mChatData.showMessage);
        }

        public final void showVoiceContent(ChatBean bean) {
            ViewVisibility.gone(loadingParent, loadingLottie, textContentView, goOnParent);
            ViewVisibility.visible(robotContentParent, voiceClickArea);
            // Type 0 picks the robot-side voice icons in updatePlayIcon.
            bindVoiceItem(bean, voiceControl, voiceClickArea, voiceTime, 0);
        }

        @SensorsDataInstrumented
        private void onGoOnClick(ChatBean bean, View view) {
            ChatTracker.trackDiscussContinueClick();
            bean.isGoon = false;
            presenter.getView().updateMessage(bean);
            String message = goOnButton.getText().toString();
            ChatCommonBean commonBean = presenter.getChatCommonBean();
            if (commonBean != null && commonBean.basicInfo != null) {
                if (context.getString(R.string.ai_chat_go_on_ai).equals(message)) {
                    message = commonBean.continueButtonMsg_en;
                } else {
                    message = commonBean.continueButtonMsg_zh;
                }
            }
            presenter.sendMessage(message);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Link that loads earlier history. After a tap it swaps to the other text view.
     */
    public class HistoryHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView historyView;
        public final TextView aboveHistoryView;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            historyView = itemView.findViewById(R.id.ai_study_history_holder_tv);
            aboveHistoryView = itemView.findViewById(R.id.ai_study_history_holder_above_tv);
        }

        @Override
        public void bind(ChatBean itemData,  int position) {
            if (itemData.isClickHistory) {
                aboveHistoryView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
            } else {
                historyView.setVisibility(View.VISIBLE);
                aboveHistoryView.setVisibility(View.GONE);
                // A fresh listener is set on each unclicked bind. In the clicked state the view is
                // gone, so its stale listener can't fire.
                historyView.setOnClickListener(view -> {
                    onHistoryClick(itemData, view);
                });
            }
        }

        @SensorsDataInstrumented
        private void onHistoryClick(ChatBean itemData, View view) {
            // The flag is set before loadHistory, but this row is not redrawn here; the swap
            // appears the next time it is bound.
            itemData.isClickHistory = true;

            presenter.loadHistory();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    /**
     * Shows the duration in seconds followed by a double quote; MessageFormat groups large numbers
     * by locale, so 1234 shows as 1,234". A tap on a paused bean plays it. In any other state the
     * player is set up with an empty source and released, and the bean resets to PAUSE with
     * progress 0. The icon on the tapped view is updated at once either way.
     */
    public final void bindVoiceItem(ChatBean itemData, ImageView imageView, View voiceClickArea, TextView voiceTime, int type) {
        long time = itemData.mChatData.audioDuration;
        voiceTime.setText(MessageFormat.format("{0}\"", time));
        updatePlayIcon(imageView, itemData,type);
        voiceClickArea.setOnClickListener(v -> {
            if (itemData.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
                playVoice(itemData);
            } else {
                voicePlayer.setUp("", true, "");
                voicePlayer.releaseVideos();
                itemData.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                itemData.playerProgress = 0;
                presenter.getView().updateMessage(itemData, false);
            }
            updatePlayIcon(imageView, itemData,type);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Delegates to the match-animation helper for a bean that has come on screen.
     */
    public void onItemShown(ChatBean itemData) {
        playHelper.startMatchAnim(itemData);
    }

    /**
     * Plays without a completion listener.
     */
    public void playVoice(ChatBean itemData) {
        playVoiceWithListener(itemData, null);
    }

    /**
     * Applies the saved playback speed, attaches the listener, starts the clip and marks the bean
     * as playing. Progress callbacks are tied to this bean. Every other bean still marked playing
     * is reset to PAUSE with progress 0 and redrawn, which keeps at most one bean in PLAY state.
     * The started bean itself is not redrawn here.
     */
    public void playVoiceWithListener(ChatBean itemData, AudioCompleteListener audioCompleteListener) {
        ChatData data = itemData.mChatData;
        voicePlayer.setSpeed((float) PlaybackSpeedUtils.getSpeed(context));
        voicePlayer.addVideoAllCallBack(audioCompleteListener);
        voicePlayer.startPlayWithExo2(data.audioUrl);
        itemData.playerStatus = ChatBean.PLAY_STATUS_PLAY;
        voicePlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> onPlayProgress(itemData, progress, secProgress, currentPosition, duration));
        for (ChatBean bean : chatList) {
            if (bean != itemData && bean.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                bean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                bean.playerProgress = 0;
                presenter.getView().updateMessage(bean, false);
            }
        }
    }

    /**
     * Stores progress as a fraction of 10000 using integer division. Example: 1500 of 3000 ms
     * gives 5000, and 2999 of 3000 gives 9996. Only exactly 10000 switches the bean to PAUSE and
     * redraws it; progress is then left at 10000. A duration of 0 or below is ignored, which
     * avoids division by zero.
     */
    private void onPlayProgress(ChatBean bean, long progress, long secProgress, long currentPosition, long duration) {
        if (duration > 0) {
            bean.playerProgress = 10000L * currentPosition / duration;
            if (bean.playerProgress == 10000L) {
                bean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                presenter.getView().updateMessage(bean, false);
            }
        }
    }

    /**
     * Type 0 picks robot icons and any other value picks user icons. Paused beans get a static
     * frame. Other states get the animated resource, which must be an AnimationDrawable for the
     * cast to succeed, and its start is posted to the main handler to run after the current bind
     * or click.
     */
    public final void updatePlayIcon(ImageView imageView, ChatBean bean, int type) {
        boolean isRobot = type == 0;
        if (bean.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
            imageView.setImageResource(isRobot ? R.drawable.ai_study_chat_record_3 : R.drawable.ai_study_user_chat_record_3);
        } else {
            imageView.setImageResource(isRobot ? R.drawable.ai_study_robot_recording_voice_anim : R.drawable.ai_study_user_recording_voice_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            mainHandler.post(animationDrawable::start);
        }
    }

    /**
     * Match-animation row. chatBean holds the bound bean so updateMatchLayout can read and set its
     * flags.
     */
    public class MatchAnimHolder extends AiChatBaseHolder<ChatBean> {
        public ChatBean chatBean;

        public final View parentView;
        public final LottieAnimationView animView;
        public final TextView aiNameView;
        public final TextView userNameView;
        public final ImageView userPicView;
        public final ImageView aiPicView;

        public MatchAnimHolder(@NonNull View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.ai_exam_match_parent);
            animView = itemView.findViewById(R.id.ai_exam_match_anim);
            aiNameView = itemView.findViewById(R.id.ai_exam_match_ai_username);
            userNameView = itemView.findViewById(R.id.ai_exam_match_user_username);
            userPicView = itemView.findViewById(R.id.ai_exam_match_user_pic);
            aiPicView = itemView.findViewById(R.id.ai_exam_match_ai_pic);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(ChatBean itemData,  int position) {
            chatBean = itemData;
            ChatData chatData = chatBean.mChatData;
            if (chatData == null) return;
            String portrait = "";
            // Names are set only when basic info exists, so a recycled row otherwise keeps earlier
            // text. The portrait stays empty in that case, and the loader is given the default
            // match photo.
            if (presenter.getChatCommonBean() != null) {
                ChatCommonBean.BasicInfoDTO basicInfo = presenter.getChatCommonBean().basicInfo;
                if (basicInfo != null) {
                    portrait = basicInfo.userAvatarLink;
                    userNameView.setText(basicInfo.userName);
                    aiNameView.setText("Partner");
                }
            }
            AvatarLoader.loadAvatarCircle(context, portrait, userPicView, R.drawable.ai_exam_match_default_photo);
            // The helper is passed the bean's success flag here, before this holder is assigned to
            // playHelper.matchHolder and the animation is started. The most recently bound match
            // row is the one the helper holds.
            playHelper.updateAiInfo(chatBean.isMatchSuccessOver);
            updateMatchLayout();

            Logger3.log(TAG, "mData.lottieProgress" + chatBean.lottieProgress + "  mParent:" + parentView);
            animView.setRenderMode(RenderMode.AUTOMATIC);
            animView.setAnimation("ai_exam_match.json");
            playHelper.matchHolder = this;
            playHelper.startMatchAnim(itemData);
        }

        /**
         * Centres the scale pivot from the match dimensions. The entry scale animation plays only
         * once per bean, guarded by isShowStartScale, and never after the match has finished.
         */
        public final void updateMatchLayout() {
            int matchHeight = context.getResources().getDimensionPixelOffset(R.dimen.ai_exam_match_height);
            int matchWidth = context.getResources().getDimensionPixelOffset(R.dimen.ai_exam_match_width);
            parentView.setVisibility(View.VISIBLE);
            parentView.setPivotX(matchWidth / 2F);
            parentView.setPivotY(matchHeight / 2F);
            if (!chatBean.isShowStartScale && !chatBean.isMatchSuccessOver) {
                chatBean.isShowStartScale = true;
                ViewAnimHelper.scaleAnim(parentView, 500, 0, new DecelerateInterpolator(), 0, 0.5f, 1.2f, 1f);
            }
        }
    }

    /**
     * Collapsible question description. Expanded, the name row loses its horizontal centring, the
     * arrow points up and the text shows. Collapsed, the name is centred, the arrow points down
     * and the text is gone.
     */
    public class QuestionDescHolder extends AiChatBaseHolder<ChatBean> {

        public final TextView contentView;
        public final View nameParent;
        public final View descParent;
        public final ImageView arrowView;

        public QuestionDescHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ai_exam_question_desc_content);
            nameParent = itemView.findViewById(R.id.ai_exam_desc_name_parent);
            descParent = itemView.findViewById(R.id.ai_exam_desc_parent);
            arrowView = itemView.findViewById(R.id.ai_exam_desc_name_arrow);
        }

        @Override
        public void bind(ChatBean itemData,  int position) {
            ChatData data = itemData.mChatData;
            if (data == null) {
                return;
            }
            contentView.setText(data.showMessage);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) nameParent.getLayoutParams();

            if (data.isExpandQuestionDesc) {
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowView.setImageResource(R.drawable.ai_study_exam_question_desc_arrow_up);
                contentView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowView.setImageResource(R.drawable.ai_study_exam_question_desc_arrow_down);
                contentView.setVisibility(View.GONE);
            }
            descParent.setOnClickListener(v -> {
                ChatEventTracker.trackDescExpand();
                // The expand state lives on ChatData, so the row is redrawn through updateMessage,
                // and a recycled or rebound row shows the same state.
                data.isExpandQuestionDesc = !data.isExpandQuestionDesc;
                presenter.getView().updateMessage(itemData, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
