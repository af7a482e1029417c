/*
 * View side of the chat screen's MVP contract. A presenter calls these methods to add, prepend,
 * update and remove ChatBean items, to play their voice, and to lock controls while a chat request
 * runs and unlock them when it finishes. It also switches the screen between the loading, error,
 * list and score-guide states, and shows score popups for practice or exam results.
 */
package com.cyvonex.aichat.base.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.vipenglish.h5media.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AudioCompleteListener;

public interface IAiBaseViewInter extends MVPBaseInter {

    void setTracePicData(ChatBean bean);

    VoicePlayer getVoicePlayer();

    void updateMessage(ChatBean bean, String word, boolean needVoice);

    void addMessage(List<ChatBean> chats);

    /**
     * Takes the same list type as addMessage; the end of the list that the items go to is decided
     * by the implementation.
     */
    void addFrontMessage(List<ChatBean> chats);

    void updateMessage(ChatBean bean);

    /**
     * The four updateMessage overloads add, in turn, replacement text, a voice flag and a scroll
     * flag to the bean being refreshed.
     */
    void updateMessage(ChatBean bean, boolean needVoice);

    void removeMessage(ChatBean data);

    void resetBtnFun(int status);

    void playVoice(@NotNull ChatBean bean);

    /**
     * The listener receives completion of this particular playback, which lets a caller chain a
     * step after the audio ends.
     */
    void playVoice(@NotNull ChatBean bean, AudioCompleteListener audioCompleteListener);

    void disableViewOnChatStart();

    void enableViewOnChatOver();

    /**
     * Overload of disableViewOnChatStart whose flag tells the view whether the voice button should
     * also be frozen.
     */
    void disableViewOnChatStart(boolean freezeVoiceBtn);

    void setViewOnChatRequestOver();

    void updateMessage(ChatBean next, String word, boolean needVoice, boolean needScroll);

    void updateMatchTitle(boolean isStart, boolean isStop);

    void updateEnergyView(String userAction);

    void updateBtnDescCount(CharSequence text);

    void showErrorView();

    void dismissLoading();

    void showLoading();

    void setTitle(@Nullable ChatCommonBean.BasicInfoDTO basicInfo);

    void showScoreGuideView();

    void showListView();

    /**
     * Both popups take non-null lists, one holding practice results and the other exam results.
     */
    void showScorePopup(@NotNull ArrayList<PracticeStatusResponseBean> practiceStatusResponseBeans);

    void showDkScorePopup(@NotNull ArrayList<ExamStatusResponseBean> examStatusResponseBeans);
}
