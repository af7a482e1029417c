/*
 * Drives a 4-second partner-matching animation for one ChatBean. A linear ValueAnimator turns
 * progress into animation frames. At two-thirds it shows the partner's avatar and name and plays a
 * sound. At the end it shrinks the match view, and 400 ms later it replaces the match message with
 * the bean's next message through the presenter. Progress and the once-only flags are stored on
 * the bean, so a rebound view resumes rather than restarts. matchHolder is assigned from outside
 * and may be null, in which case view updates are skipped. release stops the animator and frees
 * the sound player.
 */
package com.cyvonex.aichat.studycenter.chatlist.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.vipenglish.aichat.R;

import io.reactivex.annotations.NonNull;

import unnamed.AppContextHolder;
import unnamed.AvatarLoader;
import unnamed.ChatPresenter;
import unnamed.Logger3;
import unnamed.RawSoundPlayer;
import unnamed.ViewAnimHelper;

public class AiMatchAnimController {
    public final Context context;
    public final ChatPresenter host;
    public final RawSoundPlayer soundPlayer = new RawSoundPlayer(AppContextHolder.getContext());
    public ValueAnimator animator;
    public ChatBean currentBean;
    public AiStudyPracticeAdapter.MatchAnimHolder matchHolder;

    public AiMatchAnimController(Context context, ChatPresenter host) {
        this.context = context;
        this.host = host;
    }

    private void onMatchFinished(ChatBean chatBean) {
        host.getView().updateMatchTitle(true, false);
        host.getView().removeMessage(chatBean);
        host.postMessage(chatBean.nextMessage);
    }

    private void onMatchAnimUpdate(ChatBean chatBean, ValueAnimator valueAnimator) {
        final float animatedFraction = valueAnimator.getAnimatedFraction();
        Logger3.log("AiPracticeAdapter", "animatedFraction:" + animatedFraction);
        chatBean.lottieProgress = animatedFraction;
        // Fraction 0..1 maps to frame 0..120, so 0.5 gives frame 60. Frame 0 is raised to 1.
        int frame = (int) (animatedFraction * 120);
        if (this.matchHolder != null) {
            this.matchHolder.animView.setFrame(frame == 0 ? 1 : frame);
        }
        // Updates fire on every frame past two-thirds (about 2.67 s into 4 s), so the flag keeps
        // the reveal and the sound to once per bean.
        if (animatedFraction > 2 / 3f && !chatBean.isMatchSuccessOver) {
            chatBean.isMatchSuccessOver = true;
            updateAiInfo(true);
            this.soundPlayer.play(R.raw.ai_exam_match);
        }
        if (animatedFraction == 1) {
            // isMatchOver keeps the shrink and the delayed hand-off from running twice if fraction
            // 1 is reported again.
            if (this.currentBean.isMatchOver) {
                return;
            }
            this.currentBean.isMatchOver = true;
            if (this.matchHolder != null) {
                final View parentView = this.matchHolder.parentView;
                parentView.setPivotX(parentView.getWidth() / 2f);
                parentView.setPivotY(parentView.getHeight() / 2f);
                // Shrink the match view around its center
                ViewAnimHelper.scale(parentView, 200, 0, 1f, 0f).setInterpolator(new DecelerateInterpolator());
            }
            // The 400 ms delay outlasts the 200 ms shrink, so the view finishes collapsing before
            // its message is removed.
            host.getHandler().postDelayed(() -> {
                onMatchFinished(chatBean);
            }, 400);
        }
    }

    public void release() {
        this.soundPlayer.release();
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    /**
     * Nothing is done once the activity is gone. Before the match finishes, or when no basic info
     * exists, this shows the name "Partner" and passes an empty avatar link together with the
     * default photo drawable.
     */
    public void updateAiInfo(boolean matchFinish) {
        if (host.isActivityGone()) {
            return;
        }
        if (matchHolder != null) {
            String aiAvatarLink = "";
            String aiName = "Partner";
            if (matchFinish && host.getChatCommonBean() != null) {
                final ChatCommonBean.BasicInfoDTO basicInfo = host.getChatCommonBean().basicInfo;
                if (basicInfo != null) {
                    aiAvatarLink = basicInfo.aiAvatarLink;
                    aiName = basicInfo.aiName;
                }
            }
            AvatarLoader.load(context, aiAvatarLink, matchHolder.aiPicView, R.drawable.ai_exam_match_default_photo);
            matchHolder.aiNameView.setText(aiName);
        }
    }

    public void startMatchAnim(@NonNull ChatBean chatBean) {
        // Repeated calls for a bean that has already started are ignored, so rebinding does not
        // restart its animation.
        if (chatBean.isMatchStart) {
            return;
        }
        chatBean.isMatchStart = true;
        // Only one match animation runs at a time; any earlier one is cancelled before it is
        // replaced.
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.currentBean = chatBean;
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.setDuration(4000L);
        // Resumes from the saved progress: 0.5 starts at 2 s with 2 s left.
        this.animator.setCurrentFraction(chatBean.lottieProgress);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.removeAllUpdateListeners();
        this.animator.addUpdateListener(animation -> onMatchAnimUpdate(chatBean, animation));
        this.animator.start();
    }
}
