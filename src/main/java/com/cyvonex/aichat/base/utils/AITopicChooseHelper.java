/*
 * Two chained single-choice dialogs. Picking a topic dismisses the first dialog and opens a second
 * one listing that topic's levels, and picking a level calls the listener with both. A topic with
 * no levels ends the chain at once with a null level. The current topic and level are pre-checked
 * only where they appear in the lists.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyvonex.aichat.base.bean.ChatCommonBean;

import java.util.List;

/**
 * The partner chat's topic chooser: a topic, then one of its levels (the current ones marked).
 */
public class AITopicChooseHelper {

    public interface OnTopicChooseListener {
        void onChoose(ChatCommonBean.TopicListBean topic, ChatCommonBean.TopicListBean.TopicLevelListBean level);
    }

    public static void showTopicChooser(Activity activity, List<ChatCommonBean.TopicListBean> topicList, int topicId, int topicLevel, OnTopicChooseListener listener) {
        String[] names = new String[topicList.size()];
        // -1 leaves no row checked when topicId matches no topic; with duplicate ids the last
        // match wins.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = topicList.get(i).showChineseName;
            if (topicList.get(i).id == topicId) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, (dialog, which) -> {
            dialog.dismiss();
            ChatCommonBean.TopicListBean topic = topicList.get(which);
            List<ChatCommonBean.TopicListBean.TopicLevelListBean> levels = topic.topicLevelList;
            // A null or empty level list reports the topic with a null level, so listeners must
            // accept a null level.
            if (levels == null || levels.isEmpty()) {
                listener.onChoose(topic, null);
                return;
            }
            String[] levelNames = new String[levels.size()];
            int levelChecked = -1;
            for (int i = 0; i < levelNames.length; i++) {
                levelNames[i] = levels.get(i).chineseName;
                // A level is pre-checked only when the chosen topic is the current one, so
                // switching topics shows no level selected.
                if (topic.id == topicId && levels.get(i).level == topicLevel) {
                    levelChecked = i;
                }
            }
            new AlertDialog.Builder(activity).setSingleChoiceItems(levelNames, levelChecked, (levelDialog, levelWhich) -> {
                levelDialog.dismiss();
                listener.onChoose(topic, levels.get(levelWhich));
            }).show();
        }).show();
    }
}
