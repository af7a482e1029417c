/*
 * Runs a four-second matching animation for one chat item. A ValueAnimator maps its fraction onto
 * 120 frames of the holder's animation view. Past frame 80 it fills in the teacher's avatar and
 * name and plays a sound. At the end it fades the holder out and, 400 ms later, has the host
 * presenter swap the item for its next message. Progress and stage flags are stored on the
 * ChatBean, so the animator starts from the bean's saved progress and each stage is guarded by a
 * flag. release frees the sound player and stops the animator.
 */
package com.cyvonex.aichat.vipenglish.chatlist.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.vipenglish.aichat.R;

import io.reactivex.annotations.NonNull;

import unnamed.AppContextHolder;
import unnamed.AvatarLoader;
import unnamed.ChatPresenter;
import unnamed.RawSoundPlayer;
import unnamed.ViewAnimHelper;

public class MatchAnimPresenter {

    /**
     * The bean whose animation was started last; the end-of-animation check reads its flag.
     */
    public ChatBean currentBean;
    public final ChatPresenter host;
    public final Context context;

    public MatchAnimPresenter(Context context, ChatPresenter host) {
        this.context = context;
        this.host = host;
    }


    public final RawSoundPlayer soundPlayer = new RawSoundPlayer(AppContextHolder.getContext());
    /**
     * Assigned from outside and may be null while the animation runs, so every use is
     * null-checked.
     */
    public DKChatBaseAdapter.MatchAnimHolder matchHolder;
    public ValueAnimator matchAnimator;

    public void release() {
        soundPlayer.release();
        if (matchAnimator != null) {
            matchAnimator.cancel();
        }
    }

    /**
     * Uses the link and name from the host's common bean only when isTeacher is set and basic info
     * exists; otherwise it keeps an empty link and the name Partner. Does nothing when the
     * activity is gone or no holder is bound.
     */
    public void updateAiInfo(boolean isTeacher) {
        if (host.isActivityGone()) {
            return;
        }
        if (matchHolder == null) {
            return;
        }
        String avatar = "";
        String aiName = "Partner";
        if (isTeacher && host.getChatCommonBean() != null) {
            ChatCommonBean.BasicInfoDTO basicInfo = host.getChatCommonBean().basicInfo;
            if (basicInfo != null) {
                avatar = basicInfo.aiAvatarLink;
                aiName = basicInfo.aiName;
            }
        }
        AvatarLoader.load(context, avatar, matchHolder.aiPic, R.drawable.ai_exam_match_default_photo);
        matchHolder.aiUsername.setText(aiName);
    }

    /**
     * 1. 先播放匹配离线按的动画
     * 2. 匹配成功后 显示老师和TA s 同时播放匹配成功音频
     * 3。延迟 400ms  隐藏 动画 将数据模型更新为正常的
     */
    public void startMatchAnim(@NonNull ChatBean viewBean) {
        // The flag makes repeat calls for the same bean do nothing.
        if (viewBean.isMatchStart) {
            return;
        }
        viewBean.isMatchStart = true;
        // Cancel the animator of an earlier bean so only one animator drives the holder.
        if (matchAnimator != null) {
            matchAnimator.cancel();
        }
        currentBean = viewBean;
        matchAnimator =  ValueAnimator.ofFloat(0, 1f);
        matchAnimator.setDuration(4000);
        // Resume from the stored fraction: for example, 0.5 starts at frame 60 with 2000 ms left.
        matchAnimator.setCurrentFraction(viewBean.lottieProgress);
        matchAnimator.setInterpolator(new LinearInterpolator());

        matchAnimator.removeAllUpdateListeners();
        matchAnimator.addUpdateListener(animation -> onMatchAnimUpdate(viewBean, animation));
        matchAnimator.start();
    }

    private void onMatchAnimUpdate(ChatBean bean, ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        bean.lottieProgress = progress;
        // The fraction becomes a frame out of 120, so 0.5 gives 60; frame 0 is sent as 1.
        int frame = (int) (progress * 120);
        if (matchHolder != null) {
            matchHolder.matchAnim.setFrame(frame == 0 ? 1 : frame);
        }
        // 80/120 is about 0.667. At 2.8 s the fraction is 0.7, so the teacher info and the success
        // sound are applied here, once per bean.
        if (progress > (80f / 120) && !bean.isMatchSuccessOver) {
            bean.isMatchSuccessOver = true;
            updateAiInfo(true);
            soundPlayer.play(R.raw.ai_exam_match);
        }
        // With a linear interpolator the last update reports exactly 1.0. The fade takes 200 ms,
        // and the 400 ms delay runs out after the fade has finished.
        if (progress == 1.0f && !currentBean.isMatchOver) {
            currentBean.isMatchOver = true;
            if (matchHolder != null) {
               ViewAnimHelper.animateAlpha(matchHolder.parentView, 200, 0, 1f, 0f).setInterpolator(
                        new DecelerateInterpolator());
            }
            host.getHandler().postDelayed(() -> onMatchAnimationEnd(bean), 400);
        }
    }


    /**
     * Resets the match title, removes the animation item from the list and posts the message that
     * the item carried.
     */
    private void onMatchAnimationEnd(ChatBean bean) {
        host.getView().updateMatchTitle(true, false);
        host.getView().removeMessage(bean);
        host.postMessage(bean.nextMessage);
    }
}
