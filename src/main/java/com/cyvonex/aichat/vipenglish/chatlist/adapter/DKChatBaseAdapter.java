/*
 * Renders a chat conversation in a RecyclerView. Each ChatBean's type picks a holder in
 * onCreateViewHolder, and for robot, user and loading rows the presenter's page type picks a
 * plainer "free" layout. Holders read the shared chatList, context and presenter, and send clicks
 * back to the presenter. Those handlers change bean flags and then call
 * presenter.getView().updateMessage so the row is bound again with the new state. One VoicePlayer,
 * one zoom view with its backdrop, and one MatchAnimPresenter are shared by all rows.
 * onBindViewHolder also sets each row's top margin and records the row's laid-out height on the
 * bean.
 */
package com.cyvonex.aichat.vipenglish.chatlist.adapter;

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
import android.view.ViewTreeObserver;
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
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.aichat.vipenglish.chatlist.view.AiBaseFunctionView;
import com.cyvonex.aichat.vipenglish.chatlist.view.DKTipsView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.h5media.player.VoicePlayer;

import java.text.MessageFormat;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AudioCompleteListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ChatEventTracker;
import unnamed.ChatModeUtils;
import unnamed.ChatImageLayoutHelper;
import unnamed.ChatPresenter;
import unnamed.AvatarLoader;
import unnamed.ClickFilter;
import unnamed.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.LottieAnimationUtils;
import unnamed.Logger3;
import unnamed.PlaybackSpeedUtils;
import unnamed.RoundedCornersTransform;
import unnamed.ThemeAttrUtils;
import unnamed.TipsTextFormatter;
import unnamed.ViewAnimHelper;
import unnamed.ViewVisibility;

/**
 * Most holders are inner classes because they need the adapter's presenter, context, chatList and
 * shared views. SingleTextHolder, FreeRobotHolder and FreeLoadingHolder are static because they
 * use only their own views.
 */
@Instrumented
public class DKChatBaseAdapter extends RecyclerView.Adapter<AiChatBaseHolder<ChatBean>> {

    /**
     * Used only as the log tag in MatchAnimHolder's debug output.
     */
    public static final String TAG = "AiPracticeAdapter";

    /**
     * Picture row that works in two passes. If the bean's size is not yet known (isPicNeedReload),
     * it downloads the bitmap only to read its size, stores the width and height, and asks for a
     * rebind. The second bind then shows the image through showPic. After a failure the row shows
     * an error image, and a tap retries the download.
     */
    @Instrumented
    public class PicHolder extends AiChatBaseHolder<ChatBean> {

        public final ImageView picView;

        public final View expandView;

        public final View itemParent;

        /**
         * Each holder has its own transition from its picView into the adapter-wide zoomImage, so
         * every picture row animates into the same full-screen view.
         */
        public final ViewsTransitionAnimator<Object> transition;

        public PicHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.ai_base_item_pic);
            expandView = itemView.findViewById(R.id.ai_exam_item_pic_expand);
            itemParent = itemView.findViewById(R.id.ai_chat_item_parent);
            transition = GestureTransitions.from(picView).into(zoomImage);
            // Each step of the open or close animation updates the backdrop and the zoom view's
            // visibility through updateTransition.
            transition.addPositionUpdateListener((progress, isLeaving) -> updateTransition(progress, isLeaving));
        }

        @Override
        public void bind(ChatBean data, int position) {
            // Rows without chat data are left as they were last bound.
            if (data.mChatData == null) {
                return;
            }
            // Runs on every bind, before the error or load branch, so the picture view is sized
            // from the bean whatever the load state is.
            ChatImageLayoutHelper.adjustImageSize(picView, data);
            // picLoadError stays on the bean, so a rebound failed row shows the error image again
            // instead of downloading by itself. Only a tap (onErrorClick) starts a new attempt.
            if (data.picLoadError) {
                showError(data);
            } else {
                // A recycled holder may still show another message's picture and click action, so
                // both are cleared before the async load starts.
                clearPic();
                loadPic(data, position);
            }
        }

        public final void loadPic(final ChatBean data, final int position) {
            // A bean whose size is already stored goes straight to display. Otherwise the bitmap
            // is fetched only to measure it.
            if (!data.mChatData.isPicNeedReload) {
                showPic(data);
            } else {
                // The decoded bitmap is never put on screen here. Only its width and height are
                // read in applyPicSizeFor, and the visible image is loaded again by showPic on the
                // next bind.
                Glide.with(AppContextHolder.get())
                        .asBitmap()
                        .load(data.mChatData.picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The position captured at bind time is compared with the holder's
                                // current position. For example, if the holder was bound at 5 and
                                // has since been recycled to row 12, the result belongs to another
                                // row and is dropped.
                                if (position != getBindingAdapterPosition()) {
                                    return; // 防止 Pic 错位
                                }
                                // Nothing is written to the bean or the views once the presenter
                                // reports its activity gone.
                                if (presenter.isActivityGone()) {
                                    return;
                                }
                                data.picLoadError = false;
                                applyPicSizeFor(resource, data, position);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (position != getBindingAdapterPosition()) {
                                    return; // 防止 Pic 错位
                                }
                                if (presenter.isActivityGone()) {
                                    return;
                                }
                                super.onLoadFailed(errorDrawable);
                                data.picLoadError = true;
                                showError(data);
                            }

                            // Left empty because the bitmap is not stored anywhere; only its
                            // dimensions were copied.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                if (position != getBindingAdapterPosition()) {
                                    return; // 防止 Pic 错位
                                }
                                // While loading, the row's root view has no click action. Picture
                                // and error taps are set on itemParent by showPic and showError.
                                itemView.setOnClickListener(null);
                            }
                        });
            }
        }

        /**
         * Shows the expand marker and loads the picture into picView, cropped to fill and rounded
         * to 12dp corners. A tap on the row opens the zoom view.
         */
        public final void showPic(final ChatBean data) {
            final ChatData chatData = data.mChatData;
            expandView.setVisibility(View.VISIBLE);
            Glide.with(AppContextHolder.get())
                    .load(data.mChatData.picUrl)
                    .centerCrop()
                    .transform(new RoundedCornersTransform(DensityUtils.dpToPx(AppContextHolder.get(), 12)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                   .into(picView);
            itemParent.setOnClickListener(view -> onPicClick(chatData, view));
        }

        /**
         * Stores the measured size on the shared ChatData and clears the reload flag, so the next
         * bind takes the showPic branch. The rebind is posted to the main handler instead of being
         * run inside the Glide callback.
         */
        public final void applyPicSizeFor(Bitmap bitmap, ChatBean data, int position) {
            ChatData chatData = data.mChatData;
            chatData.picWidth = bitmap.getWidth();
            chatData.picHeight = bitmap.getHeight();
            chatData.isPicNeedReload = false;
            mainHandler.post(() -> refreshIfCurrent(position, data));
        }

        /**
         * Sets isPicNeedReload back to true, so a retry goes through the measuring download again.
         * The expand marker is hidden because there is nothing to enlarge.
         */
        public final void showError(final ChatBean data) {
            data.mChatData.isPicNeedReload = true;
            expandView.setVisibility(View.GONE);
            picView.setImageResource(ThemeAttrUtils.getAttrResId(context, R.attr.ai_attrs_pic_default_error,
                    R.drawable.ai_chat_pic_default_error));
            // Tapping the error image retries through onErrorClick.
            itemParent.setOnClickListener(view -> onErrorClick(data, view));
        }

        public final void clearPic() {
            expandView.setVisibility(View.GONE);
            picView.setImageDrawable(null);
            itemParent.setOnClickListener(null);
        }

        /**
         * Skips the rebind if the holder now shows a different row. updateMessage(data, false)
         * leads back to bind with the size now known.
         */
        private void refreshIfCurrent(int position, ChatBean data) {
            if (position != getBindingAdapterPosition()) {
                return;
            }
            presenter.getView().updateMessage(data, false);
        }

        /**
         * progress runs from 0 (closed) to 1 (fully open). The backdrop fades with it up to 0.8
         * alpha; at 0.5 it is 0.4. When the view is closing and reaches 0, both the backdrop and
         * the zoom view become invisible. The source picture always stays visible.
         */
        public final void updateTransition(float progress, boolean isLeaving) {
            anchorView.setAlpha(0.8f * progress);
            anchorView.setVisibility(progress == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
            zoomImage.setVisibility(progress == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
        }

        /**
         * Loads the full picture into the shared zoom view and resets its zoom and pan so the last
         * picture's state is not carried over. It then opens the transition with animation. This
         * holder's transition is stored on the adapter so getTransition returns the one that is
         * open.
         */
        @SensorsDataInstrumented
        private void onPicClick(ChatData chatData, View v) {
            Glide.with(AppContextHolder.get()).load(chatData.picUrl)
                    .into(zoomImage);
            zoomImage.getController().resetState();
            transition.enterSingle(true);
            DKChatBaseAdapter.this.transition = transition;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onErrorClick(ChatBean data, View v) {
            // Uses the holder's current position so the stale-result check in loadPic matches.
            // Since showError set isPicNeedReload, this goes down the measuring path.
            loadPic(data, getBindingAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Date header row: shows the formatted creation time and below it one title line for each
     * '#'-separated part of showMessage.
     */
    @Instrumented
    public class DateHolder extends AiChatBaseHolder<ChatBean> {

        public final TextView dateText;

        public final LinearLayoutCompat contentLayout;

        public DateHolder(final View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.ai_exam_item_date);
            contentLayout = itemView.findViewById(R.id.ai_exam_item_content);
        }

        @Override
        public void bind(final ChatBean data, int position) {
            final ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            dateText.setText(chatData.formattedCreateTime);
            dateText.setText(chatData.formattedCreateTime);
            // Recycled holders still hold the previous row's titles, so the container is emptied
            // before new ones are added.
            contentLayout.removeAllViews();
            if (!TextUtils.isEmpty(chatData.showMessage)) {
                // For example, "#Unit 1#Greeting" splits into "", "Unit 1" and "Greeting". The
                // empty first part is skipped by the check below, so two title views are added.
                // Trailing empty parts are dropped by split itself.
                String[] titleList = chatData.showMessage.split("#");
                for (int j = 0; j < titleList.length; j++) {
                    String titleItem = titleList[j];
                    if (!TextUtils.isEmpty(titleItem)) {
                        TextView contentText = (TextView)
                                LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_title, contentLayout, false);
                        contentText.setText(titleItem);
                        contentLayout.addView(contentText);
                    }
                }
            }
        }
    }

    /**
     * Tips row: passes showMessage through TipsTextFormatter and hands the styled text to the
     * view. This happens only when the inflated root is a DKTipsView; otherwise bind changes
     * nothing.
     */
    public class TipsHolder extends AiChatBaseHolder<ChatBean> {

        public TipsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ChatBean data, int position) {
            ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            if (itemView instanceof DKTipsView) {
                SpannableStringBuilder result = TipsTextFormatter.format(context, chatData.showMessage);
                ((DKTipsView) itemView).setData(result);
            }
        }
    }

    /**
     * Robot message row: avatar and name, text or voice content, an optional "go on" button, and
     * four function toggles. Which toggles are visible decides which of the two guide views is
     * shown.
     */
    public class RobotHolder extends AiChatBaseHolder<ChatBean> {

        public final View contentParent;

        public final TextView contentText;

        public final View voiceArea;

        public final ImageView voiceControl;

        public final TextView voiceTime;

        public final AiBaseFunctionView funText;

        public final AiBaseFunctionView funTranslate;

        public final AiBaseFunctionView funSuggestion;

        public final AiBaseFunctionView funTips;

        public final ImageView photo;

        public final TextView nameText;

        public final View showText;

        public final View showTranslate;

        public final View showSuggestion;

        public final View showKeyTips;

        public final View goOnParent;

        public final TextView goOnButton;

        public final View guideShort;

        public final View guideLong;

        public RobotHolder(View itemView) {
            super(itemView);
            contentParent = itemView.findViewById(R.id.ai_chat_robot_content_parent);
            contentText = itemView.findViewById(R.id.ai_chat_text_content);
            voiceArea = itemView.findViewById(R.id.ai_voice_click_area);
            voiceControl = itemView.findViewById(R.id.ai_chat_robot_voice_control);
            voiceTime = itemView.findViewById(R.id.ai_chat_robot_voice_time);
            funText = itemView.findViewById(R.id.ai_chat_robot_fun_text_parent);
            funText.bindPresenter(presenter);
            funTranslate = itemView.findViewById(R.id.ai_chat_robot_fun_translate_parent);
            funTranslate.bindPresenter(presenter);
            funSuggestion = itemView.findViewById(R.id.ai_chat_robot_fun_suggestion_parent);
            funSuggestion.bindPresenter(presenter);
            funTips = itemView.findViewById(R.id.ai_chat_robot_fun_tips_parent);
            funTips.bindPresenter(presenter);
            photo = itemView.findViewById(R.id.ai_chat_robot_photo);
            nameText = itemView.findViewById(R.id.ai_chat_robot_name);
            showText = itemView.findViewById(R.id.ai_chat_robot_show_text);
            showTranslate = itemView.findViewById(R.id.ai_chat_robot_show_translate);
            showSuggestion = itemView.findViewById(R.id.ai_chat_robot_show_suggestion);
            showKeyTips = itemView.findViewById(R.id.ai_chat_robot_show_key_tips);
            goOnParent = itemView.findViewById(R.id.ai_chat_item_go_on_parent);
            goOnButton = itemView.findViewById(R.id.ai_chat_go_one_text_btn);
            guideShort = itemView.findViewById(R.id.ai_chat_user_guide_view_short);
            guideLong = itemView.findViewById(R.id.ai_chat_user_guide_view_long);

        }

        /**
         * The order matters: bindContentState hides the "go on" area before bindGoOn may show it
         * again, and bindFunctions depends on the data being bound first.
         */
        @Override
        public void bind(final ChatBean data, int position) {
            ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            bindMargin(position);
            bindAvatar(data);
            bindContentState(data);
            bindFunctions(data, chatData);
        }

        /**
         * The bottom margin is 8dp when the next row is a picture and 24dp otherwise. The last row
         * has no next row, so it gets 24dp. For example, at position 3 in a list of 4,
         * nextPosition 4 is not below 4, so the margin is 24dp.
         */
        public final void bindMargin(int position) {
            // 判断下一条是否为图片，dp8 和 dp24
            int nextPosition = position + 1;
            boolean nextIsPic = nextPosition < chatList.size() && ChatBean.TYPE_PIC == chatList.get(nextPosition).type;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (nextIsPic) {
                marginLayoutParams.bottomMargin = DensityUtils.dpToPx(context, 8);
            } else {
                marginLayoutParams.bottomMargin = DensityUtils.dpToPx(context, 24);
            }
            itemView.requestLayout();
        }

        /**
         * Only the voice and text statuses are handled here. For any other status, the content
         * views keep whatever the recycled holder last showed.
         */
        public final void bindContentState(final ChatBean data) {
            switch (data.contentStatus) {
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showVoice(data);
                    bindGoOn(data);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showText(data);
                    bindGoOn(data);
                    break;
            }
        }

        /**
         * History messages use presenter.getCommonBean() when it exists; all others use
         * getChatCommonBean(). The AI avatar and name are chosen on an AI page type or for an "AI"
         * message role; otherwise the teacher's are used. Without a bean or basicInfo, the URL
         * stays empty and the name stays ColorUtils.getDefaultName().
         */
        public final void bindAvatar(ChatBean data) {
            final ChatData chatData = data.mChatData;
            ChatCommonBean chatCommonBean = null;
            String avatarUrl = "";
            String name = ColorUtils.getDefaultName();
            if (data.isHistoryData && presenter.getCommonBean() != null) {
                chatCommonBean = presenter.getCommonBean();
            } else {
                chatCommonBean = presenter.getChatCommonBean();
            }
            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                // ai
                if (ChatModeUtils.isAiType(presenter.getPageType()) || "AI".equals(chatData.messageRole)) {
                    avatarUrl = chatCommonBean.basicInfo.aiAvatarLink;
                    name = ColorUtils.formatName(chatCommonBean.basicInfo.aiName);
                } else {
                    avatarUrl = chatCommonBean.basicInfo.teacherAvatarLink;
                    name = ColorUtils.formatName(chatCommonBean.basicInfo.teacherName);
                }
            }
            AvatarLoader.loadAvatar(context, avatarUrl, photo, ThemeAttrUtils.getAttrResId(context, R.attr.ai_attrs_chat_robot_default_icon,
                    R.drawable.ai_chat_robot_default_icon));
            nameText.setText(name);
        }

        /**
         * Works out the visibility of each of the four toggles, sets it, and passes that view to
         * the matching function view's updateStatus. The local booleans showText and showTranslate
         * hide the view fields of the same name, which is why the views are reached through this.
         */
        public final void bindFunctions(ChatBean data, final ChatData chatData) {
            int pageType = presenter.getPageType();
            funText.setShowTextIsTeacher("practice_teacher".equals(chatData.messageRole));
            // Page type 2000 hides the show-text toggle.
            boolean showText = presenter.getPageType() != 2000;
            if (showText) {
                this.showText.setVisibility(View.VISIBLE);
            } else {
                this.showText.setVisibility(View.GONE);
            }
            funText.updateStatus(this.showText, data);
            boolean showTranslate = !ChatModeUtils.isKpExamType(presenter.getPageType());
            if (showTranslate) {
                this.showTranslate.setVisibility(View.VISIBLE);
            } else {
                this.showTranslate.setVisibility(View.GONE);
            }
            funTranslate.updateStatus(this.showTranslate, data);
            // Shown on any AI page. On a practice page it is shown for quesType 4, or for quesType
            // 3 when the role is "AI". For example, a practice page with role "practice_teacher"
            // and quesType 3 gives false, while quesType 4 gives true.
            boolean showSuggestionTrue = ChatModeUtils.isAiType(pageType) || (ChatModeUtils.isPracticeType(pageType) &&
                    (("AI".equals(chatData.messageRole) && chatData.quesType == 3) || chatData.quesType == 4));
            if (showSuggestionTrue) {
                this.showSuggestion.setVisibility(View.VISIBLE);
            } else {
                this.showSuggestion.setVisibility(View.GONE);
            }
            funSuggestion.updateStatus(this.showSuggestion, data);
            // Shown only on practice pages, for "practice_teacher" messages that have a
            // key-sentence tip or a keyword tip.
            boolean tipsShow = ChatModeUtils.isPracticeType(pageType) &&
                    (!TextUtils.isEmpty(chatData.keySentenceTip) || !TextUtils.isEmpty(chatData.keywordTip)) &&
                    ("practice_teacher".equals(chatData.messageRole));
            if (tipsShow) {
                this.showKeyTips.setVisibility(View.VISIBLE);
            } else {
                this.showKeyTips.setVisibility(View.GONE);
            }
            funTips.updateStatus(this.showKeyTips, data);
            // 根据以上可见的功能判断显示哪个引导视图
            boolean hasVisibleFunction = showText || showTranslate || showSuggestionTrue || tipsShow;
            guideLong.setVisibility(hasVisibleFunction ? View.VISIBLE : View.GONE);
            guideShort.setVisibility(hasVisibleFunction ? View.GONE : View.VISIBLE);
        }

        /**
         * This only shows the button area. Hiding it is left to showVoice and showText, which run
         * first in bindContentState.
         */
        public final void bindGoOn(ChatBean data) {
            if (data.isGoon) {
                ViewVisibility.show(goOnParent);
                goOnButton.setOnClickListener(view -> onGoOnClick(data, view));
            }
        }

        /**
         * Offset 0 marks this as a robot row for the shared voice click handler, which uses it for
         * exam tracking.
         */
        public final void showVoice(final ChatBean data) {
            ViewVisibility.hide(contentText, goOnParent);
            ViewVisibility.show(contentParent, voiceArea);
            bindVoiceClick(data, voiceControl, voiceArea, voiceTime, 0);
        }

        /**
         * Shows plain showMessage text and hides both the voice area and the "go on" area.
         */
        public final void showText(final ChatBean data) {
            ViewVisibility.hide(contentParent, goOnParent, voiceArea);
            ViewVisibility.show(contentText);
            contentText.setText(data.mChatData.showMessage);
        }

        /**
         * Clears isGoon and rebinds first, so the button goes away. It then sends
         * continueButtonMsg_en if the button label equals the ai_chat_go_on_ai string, and
         * continueButtonMsg_zh otherwise. Without a common bean or basicInfo, the button's own
         * label is sent as the message.
         */
        @SensorsDataInstrumented
        private void onGoOnClick(ChatBean data, View view) {
            data.isGoon = false;
            presenter.getView().updateMessage(data);
            String continueText = goOnButton.getText().toString();
            ChatCommonBean commonBean = presenter.getChatCommonBean();
            if (commonBean != null && commonBean.basicInfo != null) {
                if (context.getString(R.string.ai_chat_go_on_ai).equals(continueText)) {
                    continueText = commonBean.continueButtonMsg_en;
                } else {
                    continueText = commonBean.continueButtonMsg_zh;
                }
            }
            presenter.sendTextMessage(continueText);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * User message row: avatar and name, text or voice content with optional highlighting of
     * grammar errors, a loading or retry indicator beside the bubble, and the correction, optimize
     * and example-answer toggles.
     */
    public class UserHolder extends AiChatBaseHolder<ChatBean> {

        public final View contentParent;

        public final View commonTextParent;

        public final View leftTipsParent;

        public final View voiceClickArea;

        public final ImageView leftTipsIcon;

        public final View leftLoading;

        public final View commonTextWarn;

        public final TextView commonText;

        public final TextView userText;

        public final ImageView voiceControl;

        public final TextView voiceTime;

        public final AiBaseFunctionView grammarView;

        public final AiBaseFunctionView correctErrorView;

        public final AiBaseFunctionView answerView;

        public final View showCorrectError;

        public final View showOptimize;

        public final View answerBlock;

        public final ImageView userPhoto;

        public final TextView userName;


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
            grammarView = itemView.findViewById(R.id.ai_chat_user_fun_grammar_parent);
            correctErrorView = itemView.findViewById(R.id.ai_chat_user_correct_error_parent);
            answerView = itemView.findViewById(R.id.ai_chat_user_answer_parent);
            grammarView.bindPresenter(presenter);
            correctErrorView.bindPresenter(presenter);
            answerView.bindPresenter(presenter);
            showCorrectError = itemView.findViewById(R.id.ai_chat_user_show_correct_error);
            showOptimize = itemView.findViewById(R.id.ai_chat_user_show_optimize);
            answerBlock = itemView.findViewById(R.id.ai_chat_user_answer);
            userPhoto = itemView.findViewById(R.id.ai_chat_user_photo);
            userName = itemView.findViewById(R.id.ai_chat_user_name);
        }

        @Override
        public void bind(final ChatBean data, int position) {
            final ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            // User info and content come first. The toggles below only change their own blocks.
            bindUserInfo();
            bindContentStatus(data, position);
            int pageType = presenter.getPageType();
            // As in the robot row, page type 2000 hides the correction and optimize toggles.
            boolean hasFunction = pageType != 2000;
            if (hasFunction) {
                showCorrectError.setVisibility(View.VISIBLE);
            } else {
                showCorrectError.setVisibility(View.GONE);
            }
            // 语法纠错、语音优化、参考答案
            grammarView.updateStatus(showCorrectError, data);
            if (hasFunction) {
                showOptimize.setVisibility(View.VISIBLE);
            } else {
                showOptimize.setVisibility(View.GONE);
            }
            correctErrorView.updateStatus(showOptimize, data);
            // The example answer is shown only on page types 1000 and 3000, and only when
            // exampleAnswer is not empty. Its setVisibility runs after updateStatus, so this line
            // decides the block's final visibility.
            boolean answerShow = !TextUtils.isEmpty(chatData.exampleAnswer) && (presenter.getPageType() == 1000 || presenter.getPageType() == 3000);
            answerView.updateStatus(answerBlock, data);
            answerBlock.setVisibility(answerShow ? View.VISIBLE : View.GONE);
        }

        /**
         * For ERROR_FILTER, the warning is shown after showNormalText because that method hides
         * it. For ERROR_REFRESH, the content is voice if the presenter has audio for the bean and
         * text otherwise. bindLastRetry runs last because both content methods may hide the tips
         * area it needs.
         */
        public final void bindContentStatus(final ChatBean data, int position) {
            switch (data.contentStatus) {
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showVoiceContent(data);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showNormalText(data);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_FILTER:
                    showNormalText(data);
                    ViewVisibility.show(commonTextWarn);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_REFRESH:
                    if (presenter.hasAudio(data)) {
                        showVoiceContent(data);
                    } else {
                        showNormalText(data);
                    }
                    bindLastRetry(data, position);
                    break;
            }
        }

        /**
         * Uses the user's avatar and name from the live common bean. Without one, the URL is empty
         * and the name falls back to "Me".
         */
        public final void bindUserInfo() {
            ChatCommonBean chatCommonBean = presenter.getChatCommonBean();
            String avatarUrl = "";
            String name = "Me";
            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                avatarUrl = chatCommonBean.basicInfo.userAvatarLink;
                name = chatCommonBean.basicInfo.userName;
            }
            AvatarLoader.loadAvatar(context, avatarUrl, userPhoto, R.drawable.ai_chat_user_default_icon);
            userName.setText(name);
        }

        /**
         * Only the newest row in the list gets a working retry. There it shows a spinner while
         * isLoadingOnError is set, and otherwise an enabled icon that calls onVoiceClick. Older
         * failed rows show a disabled icon with no listener. For example, with 10 rows, row 9 can
         * retry and row 7 cannot.
         */
        public final void bindLastRetry(final ChatBean data, int position) {
            ViewVisibility.show(leftTipsParent);
            boolean isLast = position == chatList.size() - 1;
            if (isLast) {
                if (data.isLoadingOnError) {
                    ViewVisibility.hide(leftTipsIcon);
                    ViewVisibility.show(leftLoading);
                } else {
                    ViewVisibility.hide(leftLoading);
                    ViewVisibility.show(leftTipsIcon);
                    leftTipsIcon.setEnabled(true);
                    leftTipsIcon.setOnClickListener(view -> onVoiceClick(data, view));
                }
            } else {
                ViewVisibility.hide(leftLoading);
                ViewVisibility.show(leftTipsIcon);
                leftTipsIcon.setOnClickListener(null);
                leftTipsIcon.setEnabled(false);
            }
        }

        /**
         * When the grammar toggle is on for this bean and the bean allows error correction, the
         * text is drawn from matchIndexData with its matches highlighted, in the error color.
         * Otherwise plain showMessage is shown. The color is set in both branches because a
         * recycled holder may still carry the error color.
         */
        public final void showVoiceContent(final ChatBean data) {
            final ChatData chatData = data.mChatData;
            ViewVisibility.hide(leftTipsParent, commonTextWarn, commonTextParent);
            ViewVisibility.show(contentParent, voiceClickArea);
            if (data.getFunVisible(grammarView.mType) && data.canShowErrorCorrect()) { //  纠错功能，展示错误文本
                MatchTextUtils.MatchIndexData matchIndexData = data.matchIndexData;
                MatchTextUtils.highlightText(context, matchIndexData.text, userText, matchIndexData.matches);
                userText.setTextColor(context.getColor(R.color.ai_chat_conversation_error_color));
            } else {
                userText.setText(chatData.showMessage);
                userText.setTextColor(context.getColor(R.color.ai_chat_conversation_default_color));
            }
            // Offset 1 marks a user row, so the teacher-voice tracking in the shared handler is
            // skipped.
            bindVoiceClick(data, voiceControl, voiceClickArea, voiceTime, 1);
            updateLoading(data);
        }

        public final void showNormalText(final ChatBean data) {
            ViewVisibility.hide(contentParent, leftTipsParent, commonTextWarn, voiceClickArea);
            ViewVisibility.show(commonTextParent);
            commonText.setText(data.mChatData.showMessage);
            updateLoading(data);
        }

        /**
         * While a reply is loading, the tips area shows the spinner and not the icon. Otherwise
         * the whole tips area is hidden. A later bindLastRetry may show it again.
         */
        public final void updateLoading(ChatBean data) {
            if (data.isChatLoading) {
                ViewVisibility.show(leftTipsParent, leftLoading);
                ViewVisibility.hide(leftTipsIcon);
            } else {
                ViewVisibility.hide(leftTipsParent);
            }
        }

        /**
         * A fast repeat tap or disabled replies still records the click for tracking, then
         * returns. Audio URLs starting with "http", which covers https, are resent through
         * onFunctionData; any other bean is sent again with showChatBean. Afterwards
         * isLoadingOnError is set and the row is rebound, so bindLastRetry shows the spinner.
         */
        @SensorsDataInstrumented
        private void onVoiceClick(ChatBean data, View v) {
            // 是否是快速点击
            if (ClickFilter.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!presenter.getReplyEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final String audioUrl = data.mChatData.audioUrl;
            if (!TextUtils.isEmpty(audioUrl) && audioUrl.startsWith("http")) {
                presenter.onFunctionData(data.mChatData, data, null);
            } else {
                presenter.showChatBean(data, false);
            }
            data.isLoadingOnError = true;
            presenter.getView().updateMessage(data);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Simpler user row used on free pages. It shows text only, with the filter warning or the
     * retry icon. CONTENT_STATUS_COMMON_VOICE is not handled, so such beans keep the recycled
     * content.
     */
    public class FreeUserHolder extends AiChatBaseHolder<ChatBean> {

        public final ImageView tipsIcon;

        public final View loadingView;

        public final View warnView;

        public final TextView textView;

        public FreeUserHolder(View itemView) {
            super(itemView);
            tipsIcon = itemView.findViewById(R.id.ai_chat_user_left_tips);
            loadingView = itemView.findViewById(R.id.ai_chat_user_left_loading);
            warnView = itemView.findViewById(R.id.ai_chat_user_common_text_warn);
            textView = itemView.findViewById(R.id.ai_chat_user_common_text);
        }

        @Override
        public void bind(final ChatBean data, int position) {
            ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            bindStatus(data, position);
        }

        /**
         * showText hides the warning, icon and spinner first; the cases below then show what their
         * status needs.
         */
        public final void bindStatus(final ChatBean data, int position) {
            switch (data.contentStatus) {
                case ChatBean.CONTENT_STATUS_ERROR_FILTER:
                    showText(data);
                    ViewVisibility.show(warnView);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_REFRESH:
                    showText(data);
                    bindRetry(data, position);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showText(data);
                    break;
            }
        }

        /**
         * Same rule as UserHolder.bindLastRetry: only the last row's icon is enabled, and it turns
         * into a spinner while isLoadingOnError is set.
         */
        public final void bindRetry(final ChatBean data, int position) {
            boolean isLast = position == chatList.size() - 1;
            if (isLast) {
                if (data.isLoadingOnError) {
                    ViewVisibility.hide(tipsIcon);
                    ViewVisibility.show(loadingView);
                } else {
                    ViewVisibility.hide(loadingView);
                    ViewVisibility.show(tipsIcon);
                    tipsIcon.setEnabled(true);
                    tipsIcon.setOnClickListener(view -> onRetryClick(data, view));
                }
            } else {
                ViewVisibility.hide(loadingView);
                ViewVisibility.show(tipsIcon);
                tipsIcon.setOnClickListener(null);
                tipsIcon.setEnabled(false);
            }
        }

        public final void showText(final ChatBean data) {
            ViewVisibility.hide(warnView, tipsIcon, loadingView);
            textView.setText(data.mChatData.showMessage);
        }

        /**
         * Follows the same guards as UserHolder.onVoiceClick, but always resends through
         * showChatBean, then marks the bean loading and rebinds.
         */
        @SensorsDataInstrumented
        private void onRetryClick(ChatBean data, View v) {
            if (ClickFilter.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!presenter.getReplyEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            presenter.showChatBean(data, false);
            data.isLoadingOnError = true;
            presenter.getView().updateMessage(data);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Plain one-line text row showing showMessage.
     */
    public static class SingleTextHolder extends AiChatBaseHolder<ChatBean> {

        public final TextView textView;

        public SingleTextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.ai_exam_item_single_text);
        }

        @Override
        public void bind(final ChatBean data, int position) {
            ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            textView.setText(chatData.showMessage);
        }
    }

    /**
     * Robot row used on free pages: message text plus an optional token tag.
     */
    public static class FreeRobotHolder extends AiChatBaseHolder<ChatBean> {

        public final TextView contentText;

        public final TextView tokenText;

        public FreeRobotHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.ai_chat_text_content);
            tokenText = itemView.findViewById(R.id.ai_chat_robot_free_token_tv);
        }

        @Override
        public void bind(final ChatBean data, int position) {
            ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            bindContent(data);
        }

        public final void bindContent(final ChatBean data) {
            applyContent(data);
        }

        /**
         * Styled spannableMessage takes priority over plain showMessage. The token tag view is
         * hidden when tokensTag is null or empty, and otherwise visible with that text.
         */
        public final void applyContent(final ChatBean data) {
            final ChatData chatData = data.mChatData;
            if (chatData.spannableMessage != null) {
                contentText.setText(chatData.spannableMessage);
            } else {
                contentText.setText(chatData.showMessage);
            }
            if (TextUtils.isEmpty(chatData.tokensTag)) {
                tokenText.setVisibility(View.GONE);
            } else {
                tokenText.setVisibility(View.VISIBLE);
                tokenText.setText(chatData.tokensTag);
            }
        }
    }

    /**
     * Loading row for free pages. It differs from LoadingHolder only in the layout that
     * onCreateViewHolder inflates for it.
     */
    public static class FreeLoadingHolder extends AiChatBaseHolder<ChatBean> {

        public final LottieAnimationView loadingAnim;

        public FreeLoadingHolder(View itemView) {
            super(itemView);
            loadingAnim = itemView.findViewById(R.id.ai_chat_loading_lottie);
        }

        @Override
        public void bind(ChatBean data, int position) {
            if (data.mChatData == null) {
                return;
            }
            // Restarts the Lottie loading animation on each bind.
            LottieAnimationUtils.startLoading(loadingAnim);
        }
    }

    public class LoadingHolder extends AiChatBaseHolder<ChatBean> {

        public final LottieAnimationView loadingAnim;

        public LoadingHolder(View itemView) {
            super(itemView);
            loadingAnim = itemView.findViewById(R.id.ai_chat_loading_lottie);
        }

        @Override
        public void bind(ChatBean data, int position) {
            if (data.mChatData == null) {
                return;
            }
            LottieAnimationUtils.startLoading(loadingAnim);
        }
    }

    /**
     * Matching animation row. It shows the user's avatar and name next to a fixed "Partner" label,
     * runs a one-time scale-in, and hands the animation to the shared MatchAnimPresenter.
     */
    public class MatchAnimHolder extends AiChatBaseHolder<ChatBean> {

        public final View parentView;

        public final LottieAnimationView matchAnim;

        public final TextView aiUsername;

        public final TextView userUsername;

        public final ImageView aiPic;

        public final ImageView userPic;
        /**
         * Kept so showMatchAnim can read and set the bean's animation flags.
         */
        public ChatBean mData;

        public MatchAnimHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.ai_exam_match_parent);
            matchAnim = itemView.findViewById(R.id.ai_exam_match_anim);
            aiUsername = itemView.findViewById(R.id.ai_exam_match_ai_username);
            userUsername = itemView.findViewById(R.id.ai_exam_match_user_username);
            userPic = itemView.findViewById(R.id.ai_exam_match_user_pic);
            aiPic = itemView.findViewById(R.id.ai_exam_match_ai_pic);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(final ChatBean data, int position) {
            // Stored before the null check, so mData points at the newest bean even when its chat
            // data is missing.
            this.mData = data;
            if (this.mData.mChatData == null) {
                return;
            }
            String userPhoto = "";
            if (presenter.getChatCommonBean() != null) {
                ChatCommonBean.BasicInfoDTO basicInfo = presenter.getChatCommonBean().basicInfo;
                // The names are set only when basicInfo exists. Otherwise the labels keep their
                // earlier text and the avatar URL stays empty, so the default photo is used.
                if (basicInfo != null) {
                    userPhoto = basicInfo.userAvatarLink;
                    userUsername.setText(basicInfo.userName);
                    aiUsername.setText("Partner");
                }
            }
            AvatarLoader.loadAvatarCircle(context, userPhoto, userPic, R.drawable.ai_exam_match_default_photo);
            matchAnimPresenter.updateAiInfo(this.mData.isMatchSuccessOver);
            showMatchAnim();
            Logger3.debug(TAG, "mData.lottieProgress" + this.mData.lottieProgress + "  mParent:" + parentView);
            matchAnim.setRenderMode(RenderMode.AUTOMATIC);
            matchAnim.setAnimation("ai_exam_match.json");
            // The presenter is given this holder before the animation starts, and the same field
            // is replaced by each later bind.
            matchAnimPresenter.matchHolder = this;
            matchAnimPresenter.startMatchAnim(data);
        }

        /**
         * Makes the container visible and puts its scale pivot at the center of the configured
         * match width and height. The scale-in through 0, 0.5, 1.2 and 1 runs only once per bean,
         * because isShowStartScale is set before it starts. It is skipped when the match has
         * already finished.
         */
        public final void showMatchAnim() {
            int height = context.getResources().getDimensionPixelOffset(R.dimen.ai_exam_match_height);
            int width = context.getResources().getDimensionPixelOffset(R.dimen.ai_exam_match_width);
            parentView.setVisibility(View.VISIBLE);
            parentView.setPivotX(width / 2f);
            parentView.setPivotY(height / 2f);
            if (!mData.isShowStartScale && !mData.isMatchSuccessOver) {
                mData.isShowStartScale = true;
                ViewAnimHelper.animateScale(parentView, 500, 0, new DecelerateInterpolator(), 0f, 0.5f, 1.2f, 1f);
            }
        }

    }

    /**
     * Question description row that can be collapsed. isExpandQuestionDesc lives on the ChatData,
     * so the state stays the same across recycling and rebinding.
     */
    public class QuestionDescHolder extends AiChatBaseHolder<ChatBean> {

        public final TextView contentText;

        public final View nameParent;

        public final View descParent;

        public final ImageView arrowIcon;

        public QuestionDescHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.ai_exam_question_desc_content);
            nameParent = itemView.findViewById(R.id.ai_exam_desc_name_parent);
            descParent = itemView.findViewById(R.id.ai_exam_desc_parent);
            arrowIcon = itemView.findViewById(R.id.ai_exam_desc_name_arrow);
        }

        @Override
        public void bind(final ChatBean data, int position) {
            final ChatData chatData = data.mChatData;
            if (chatData == null) {
                return;
            }
            contentText.setText(chatData.showMessage);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameParent.getLayoutParams();
            // When expanded, the header row loses its horizontal centering, the arrow points up
            // and the content is shown. When collapsed, the header is centered, the arrow points
            // down and the content is hidden.
            if (chatData.isExpandQuestionDesc) {
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowIcon.setImageResource(R.drawable.ai_exam_question_desc_arrow_up);
                contentText.setVisibility(View.VISIBLE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowIcon.setImageResource(R.drawable.ai_exam_question_desc_arrow_down);
                contentText.setVisibility(View.GONE);
            }
            descParent.setOnClickListener(view -> onDescClick(chatData,data,view));
        }

        /**
         * Records the expand event, flips the flag and rebinds the row so the layout rules above
         * are applied again.
         */
        @SensorsDataInstrumented
        private void onDescClick(ChatData chatData, ChatBean data,View v) {
            ChatEventTracker.trackDescExpand();
            chatData.isExpandQuestionDesc = !chatData.isExpandQuestionDesc;
            presenter.getView().updateMessage(data, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Runs posted work on the main thread: the picture-size rebind and starting the voice
     * animation drawable.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;

    /**
     * The same list object the caller passed in. The item count and view types are read from it
     * directly, so changes to it must be followed by RecyclerView notifications.
     */
    public final List<ChatBean> chatList;

    public final ChatPresenter presenter;

    public final VoicePlayer voicePlayer;

    /**
     * A single zoom view shared by all picture rows. anchorView is the backdrop whose alpha
     * follows the transition.
     */
    public final GestureImageView zoomImage;

    public final View anchorView;

    public final MatchAnimPresenter matchAnimPresenter;

    /**
     * The transition of the picture opened most recently. It is null until a picture is tapped.
     */
    public ViewsTransitionAnimator<Object> transition;

    public DKChatBaseAdapter(Context context,
                             List<ChatBean> chatList,
                             ChatPresenter presenter,
                             GestureImageView zoomImage,
                             View anchorView) {
        this.context = context;
        this.chatList = chatList;
        this.presenter = presenter;
        // One player per adapter. Starting one message's audio therefore replaces any other, and
        // playVoiceWithCallback marks the others paused.
        voicePlayer = new VoicePlayer(context);
        this.zoomImage = zoomImage;
        this.anchorView = anchorView;
        voicePlayer.setPlayTag("AI_CHAT_VOICE");
        matchAnimPresenter = new MatchAnimPresenter(context, presenter);
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type constant is used directly as the view type, so it must match the
        // constants checked in onCreateViewHolder.
        return chatList.get(position).type;
    }

    /**
     * For robot, user and loading types, the free layouts are chosen when the page type is a free
     * type. This check runs only when a holder is created, since RecyclerView reuses holders by
     * view type alone. Any unknown type falls back to a date row.
     */
    @NonNull
    @Override
    public AiChatBaseHolder<ChatBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ChatBean.TYPE_ROBOT) {
            if (ChatModeUtils.isFreeType(presenter.getPageType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_robot_free, parent, false);
                return new FreeRobotHolder(view);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_robot, parent, false);
            return new RobotHolder(view);
        } else if (viewType == ChatBean.TYPE_USER) {
            if (ChatModeUtils.isFreeType(presenter.getPageType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_user_free, parent, false);
                return new FreeUserHolder(view);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_user, parent, false);
            return new UserHolder(view);
        } else if (viewType == ChatBean.TYPE_DATE) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_date, parent, false);
            return new DateHolder(view);
        } else if (viewType == ChatBean.TYPE_TIPS) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_tips, parent, false);
            return new TipsHolder(view);
        } else if (viewType == ChatBean.TYPE_QUESTION_DESC) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_question_desc, parent, false);
            return new QuestionDescHolder(view);
        } else if (viewType == ChatBean.TYPE_PIC) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_pic, parent, false);
            return new PicHolder(view);
        } else if (viewType == ChatBean.TYPE_MATCH_ANIM) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_match_anim, parent, false);
            return new MatchAnimHolder(view);
        } else if (viewType == ChatBean.TYPE_LOADING) {
            if (ChatModeUtils.isFreeType(presenter.getPageType())) {
                View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_loading_free, parent, false);
                return new FreeLoadingHolder(view);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_loading, parent, false);
            return new LoadingHolder(view);
        } else if (viewType == ChatBean.TYPE_SINGLE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_single_text, parent, false);
            return new SingleTextHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_date, parent, false);
        return new DateHolder(view);
    }

    /**
     * Releases the shared player's playback and the match animation presenter.
     */
    public void release() {
        if (voicePlayer != null) {
            voicePlayer.releaseVideos();
        }
        matchAnimPresenter.release();
    }

    /**
     * Shows the duration with a trailing double quote, so an audioDuration of 12 shows 12". The
     * offset (0 for robot, 1 for user) is passed on to onVoiceClick.
     */
    public final void bindVoiceClick(final ChatBean data, ImageView voiceControl, View voiceClickArea, TextView voiceTime, int offset) {
        voiceTime.setText(MessageFormat.format("{0}\"", data.mChatData.audioDuration));
        updateVoiceIcon(voiceControl, data);
        voiceClickArea.setOnClickListener(v -> onVoiceClick(offset, data, voiceControl, v));
    }

    /**
     * Only hands the bean to matchAnimPresenter.startMatchAnim.
     */
    public void playAudioHelper(final ChatBean data) {
        matchAnimPresenter.startMatchAnim(data);
    }

    public void playVoice(final ChatBean data) {
        // Plays without a completion callback, passing null.
        playVoiceWithCallback(data, null);
    }

    /**
     * Sets the saved playback speed, adds the callback, starts playback of the bean's audioUrl,
     * marks the bean as playing and listens for progress. Every other bean still marked as playing
     * is then set to paused with progress 0 and rebound. The bean itself is skipped by identity,
     * so at most one bean stays marked as playing.
     */
    public void playVoiceWithCallback(final ChatBean data, AudioCompleteListener callback) {
        final ChatData chatData = data.mChatData;
        voicePlayer.setSpeed((float) PlaybackSpeedUtils.getSpeed(context));
        voicePlayer.addVideoAllCallBack(callback);
        voicePlayer.startPlayWithExo2(chatData.audioUrl);
        data.playerStatus = ChatBean.PLAY_STATUS_PLAY;
        voicePlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) ->
                onVoiceProgress(data, progress, secProgress, currentPosition, duration));

        // 更新其它位置的播放状态
        for (ChatBean item : chatList) {
            if (item != data) {
                if (item.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                    item.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                    item.playerProgress = 0;
                    presenter.getView().updateMessage(item, false);
                }
            }
        }
    }

    /**
     * Acts only while the player is actually playing. It pauses and rebinds the first bean marked
     * as playing and then stops looking, which depends on playVoiceWithCallback leaving at most
     * one.
     */
    public void stopVoice() {
        if (voicePlayer != null && voicePlayer.isInPlayingState()) {
            voicePlayer.releaseVideos();
            for (ChatBean item : chatList) {
                if (item.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                    item.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                    item.playerProgress = 0;
                    presenter.getView().updateMessage(item, false);
                    break;
                }
            }
        }
    }

    /**
     * A paused bean shows the static voice icon. Any other status shows the themed animated icon,
     * and if it is an AnimationDrawable, its start is posted to the main handler rather than
     * called inline.
     */
    public final void updateVoiceIcon(ImageView voiceControl, ChatBean data) {
        if (data.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
            voiceControl.setImageResource(ThemeAttrUtils.getAttrResId(context, R.attr.ai_attrs_chat_record_voice_3, R.drawable.vlog_recording_voice_3));
        } else {
            voiceControl.setImageResource(ThemeAttrUtils.getAttrResId(context, R.attr.ai_attrs_chat_record_voice, R.drawable.ai_chat_recording_voice_anim));
            Drawable drawable = voiceControl.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                mainHandler.post(animationDrawable::start);
            }
        }
    }

    @SensorsDataInstrumented
    private void onVoiceClick(int offset, ChatBean data, ImageView voiceControl, View v) {
        // The teacher-voice event is tracked only on knowledge-point exam pages, only for robot
        // rows (offset 0), and only for messages with the "kp_exam_teacher" role.
        if (ChatModeUtils.isKpExamType(presenter.getPageType()) && offset == 0) {
            if ("kp_exam_teacher".equals(data.mChatData.messageRole)) {
                ChatEventTracker.trackTeacherVoice();
            }
        }
        // A paused bean starts playing. Any other status stops playback: the player is set up with
        // empty values and released, and the bean is reset to paused at progress 0 and rebound.
        // The icon is then updated right away from the new status.
        if (data.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
            playVoice(data);
        } else {
            voicePlayer.setUp("", true, "");
            voicePlayer.releaseVideos();
            data.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
            data.playerProgress = 0;
            presenter.getView().updateMessage(data, false);
        }
        updateVoiceIcon(voiceControl, data);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Progress is stored in ten-thousandths of the duration. For example, 4500 of 9000 ms gives
     * 5000, and 8999 of 9000 gives 9998 by integer division. Only a value of exactly 10000 marks
     * the bean paused and rebinds it. A duration of 0 or less is skipped, which avoids dividing by
     * zero.
     */
    private void onVoiceProgress(ChatBean data, long progress, long secProgress, long currentPosition, long duration) {
        if (duration > 0) {
            data.playerProgress = (currentPosition * 10000) / duration;
            if (data.playerProgress == 10000) {
                data.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                presenter.getView().updateMessage(data, false);
            }
        }
    }

    /**
     * Returns the transition of the picture opened most recently, or null if no picture has been
     * tapped yet.
     */
    public ViewsTransitionAnimator<Object> getTransition() {
        return transition;
    }

    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    @Override
    public void onBindViewHolder(@NonNull AiChatBaseHolder<ChatBean> holder, @SuppressLint("RecyclerView") int position) {
        ChatBean data = chatList.get(position);
        // The holder binds first. RobotHolder sets its bottom margin there, and the top margin
        // below is set afterwards.
        holder.bind(data, position);
        // 设置上边距，第一条消息距离上面20dp
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The first row gets 20dp and every other row gets 0. The reset is needed because a
        // recycled holder may have been the first row before.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dpToPx(context, 20);
        } else {
            layoutParams.topMargin = DensityUtils.dpToPx(context, 0);
        }
        holder.itemView.requestLayout();
        // 布局完成后记录条目高度
        ViewTreeObserver viewTreeObserver = holder.itemView.getViewTreeObserver();
        // After the next layout pass, the row's height plus its end margin is stored as itemHeight
        // on the bean. The listener removes itself after its first call, so repeated binds do not
        // pile up listeners.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int emptyMargin = ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginEnd();
                data.itemHeight = holder.itemView.getHeight() + emptyMargin;
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
