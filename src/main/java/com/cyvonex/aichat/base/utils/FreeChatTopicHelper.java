/*
 * Shows a practice topic dialog for an activity and only then gives it the topic list, the pick
 * listener and the presenter. The topic the user confirms comes back through
 * TopicChooseListener.onGetResult.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Activity;
import android.view.View;

import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.vipenglish.chatlist.practice.presenter.DKPracticePresenter;

import java.util.List;

import unnamed.PracticeTopicDialog;

/**
 * The free chat's topic chooser; a confirmed pick starts a chat on it.
 */
public class FreeChatTopicHelper {

    /**
     * Called with the one TopicListBean the user picked in the dialog.
     */
    public interface TopicChooseListener {
        void onGetResult(ChatCommonBean.TopicListBean topic);
    }

    /** Opens the topic dialog ({@link PracticeTopicDialog}); its refresh reloads the topics. */
    public static void showTopicChooser(Activity activity, DKPracticePresenter presenter, View anchor, List<ChatCommonBean.TopicListBean> topicList, TopicChooseListener listener) {
        PracticeTopicDialog dialog = new PracticeTopicDialog(activity);
        dialog.show();
        dialog.bindTopics(topicList, listener, presenter);
    }
}
