package cn.com.cyvonex.majorplayback.presenter;

import android.content.Context;

import cn.com.cyvonex.majorplayback.b.a.Callback2;
import cn.com.cyvonex.majorplayback.e.ChatMessage2;
import cn.com.cyvonex.majorplayback.view.VKMajorPbChatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives chat message lists and forwards them to the chat view, stamping each message with the
 * stored teacher or student value.
 */
public class ChatPresenter implements Callback2 {

    private Context context;
    private String studentName;
    private String teacherName;
    private List<ChatMessage2> messages = new ArrayList<>();
    private VKMajorPbChatView chatView;
    private int messageCount;

    public ChatPresenter(Context context, VKMajorPbChatView chatView) {
        this.context = context;
        this.chatView = chatView;
    }

    public void setUserNames(String teacher, String student) {
        this.teacherName = teacher;
        this.studentName = student;
    }

    @Override
    public void setMessages(List<ChatMessage2> messageList) {
        if (messageList == null || messageList.size() == 0)
            return;

        // A list whose size equals the last one delivered is treated as unchanged and skipped, so
        // only growth or shrink triggers a redraw.
        if (messageList.size() == messageCount)
            return;

        messageCount = messageList.size();

        this.messages.clear();
        for (ChatMessage2 message : messageList) {
            if (message.role == ChatMessage2.Role2.STUDENT) {
                // Messages with any other role keep their avatarUrl unchanged.
                message.avatarUrl = studentName;
            } else if (message.role == ChatMessage2.Role2.TEACHER) {
                message.avatarUrl = teacherName;
            }
            messages.add(message);
        }
        chatView.updateMessages(messages);
    }

}
