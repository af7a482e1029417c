/*
 * Assigns each chat message the teacher or student avatar URL according to its role, then pushes
 * the whole list to the chat view. It skips empty input and any list whose size equals the last
 * one applied.
 */
package cn.com.cyvonex.majorplayback.presenter;

import android.content.Context;

import cn.com.cyvonex.majorplayback.base.callback.Callback;
import cn.com.cyvonex.majorplayback.model.ChatMessage;
import cn.com.cyvonex.majorplayback.view.VKMajorPbChatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives message lists from PlaybackPresenter2's data callback; the messages list is cleared and
 * refilled on every accepted update, so the view always gets the full current set.
 */
public class ChatPresenter implements Callback {

    private Context context;
    private String studentAvatar;
    private String teacherAvatar;
    private List<ChatMessage> messages = new ArrayList<>();
    private VKMajorPbChatView chatView;
    private int messageCount;

    public ChatPresenter(Context context, VKMajorPbChatView chatView) {
        this.context = context;
        this.chatView = chatView;
    }

    /**
     * Avatars are read only when setMessages copies messages, so a later change here affects only
     * later updates, never messages already applied.
     */
    public void setAvatarUrls(String teacherAvatar, String studentAvatar) {
        this.teacherAvatar = teacherAvatar;
        this.studentAvatar = studentAvatar;
    }

    public void setMessages(List<ChatMessage> messageList) {
        if (messageList == null || messageList.size() == 0)
            return;

        // A list with the same size as the previous one is not redrawn even if its content
        // differs: after a 3-message update, messageCount is 3, and another 3-message list returns
        // here.
        if (messageList.size() == messageCount)
            return;

        messageCount = messageList.size();

        this.messages.clear();
        for (ChatMessage message : messageList) {
            // The message objects passed in are changed in place; a message with any other role
            // keeps whatever avatarUrl it already had.
            if (message.role == ChatMessage.Role.STUDENT) {
                message.avatarUrl = studentAvatar;
            } else if (message.role == ChatMessage.Role.TEACHER) {
                message.avatarUrl = teacherAvatar;
            }
            messages.add(message);
        }
        chatView.updateMessages(messages);
    }

}
