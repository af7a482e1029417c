package com.cyvonex.aichat.base.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ArrayAdapter;

import com.cyvonex.aichat.base.bean.ChatCommonBean;

import java.util.List;

import unnamed.ChatPresenter;

/**
 * The free chat's topic list, opened over the topic button; a pick starts a chat on it.
 */
public class FreeChatTopicHelper {

    public interface TopicChooseListener {
        void onGetResult(ChatCommonBean.TopicListBean topic);
    }

    public static void showTopicChooser(Activity activity, ChatPresenter presenter, View anchor, List<ChatCommonBean.TopicListBean> topicList, TopicChooseListener listener) {
        String[] names = new String[topicList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = topicList.get(i).showChineseName;
        }
        ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            listener.onGetResult(topicList.get(position));
        });
        popup.show();
    }
}
