/*
 * Shows the chat history in a RecyclerView inside a content view set on the inherited
 * TranslationView, and switches to an empty-state label when there are no messages. The call order
 * matters. init inflates the layout and finds the list and the label, so it must run before
 * setChatData or showAndRefresh. The avatar setters must run before the first setChatData, because
 * the adapter takes both URLs only when it is created. ChatLayout owns chatMsgs and hands that
 * same list to the adapter, so clear empties the adapter's data too.
 */
package com.cyvonex.app.playback.newplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.newplayback.adapter.ChatAdapter;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ChatLayout extends TranslationView {
    private ChatAdapter adapter;
    private String avatarStudent;
    private String avatarTeacher;
    private TextView mLayoutMsgNull;
    private View mMsgView;
    private RecyclerView mRecycleChat;
    /**
     * Never reassigned, so once the adapter exists it always reads this exact list object.
     */
    private List<ChatItem> chatMsgs = new ArrayList();
    private Context context;

    public ChatLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatLayout(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        this.context = context;
    }

    /**
     * Needs mMsgView, so it is called only from init, after inflation.
     */
    private void initView() {
        this.mLayoutMsgNull = this.mMsgView.findViewById(R.id.mLayoutMsgNull);
        initRecycleView();
    }

    private void initRecycleView() {
        this.mRecycleChat = this.mMsgView.findViewById(R.id.mRecycleChat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecycleChat.setLayoutManager(layoutManager);
        // Turns off nested scrolling, so the list scrolls on its own and does not pass scroll
        // distance to a nested-scrolling parent.
        this.mRecycleChat.setNestedScrollingEnabled(false);
        this.mRecycleChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Empties the list in place, since the adapter holds the same object, and does not notify the
     * adapter. setChatData sends the notify after it refills the list.
     */
    public void clear() {
        if (this.chatMsgs != null) {
            this.chatMsgs.clear();
        }
    }

    /**
     * The width, height and isHidden arguments go straight to the inherited setSize.
     */
    public void init(int width, int height, boolean isHidden) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int layoutId = R.layout.m_playback_message_pop_layout;
        // Inflation is routed through the monitoring agent's instrumentation
        this.mMsgView = !(inflater instanceof LayoutInflater) ? inflater.inflate(layoutId, null) : XMLParseInstrumentation.inflate(inflater, layoutId, null);
        // The view is inflated with no parent, so its root element's layout_ attributes are not
        // applied before it is handed to the inherited setContentView.
        setContentView(this.mMsgView);
        setSize(width, height, isHidden);
        initView();
    }

    public void setChatData(List<ChatItem> chatItems) {
        // The items are copied into chatMsgs, so later changes to the caller's list do not reach
        // the adapter, and a null argument makes addAll throw. For example, passing 3 items while
        // 5 are held leaves chatMsgs with 3, and all rows are redrawn.
        clear();
        this.chatMsgs.addAll(chatItems);
        // The first call builds the adapter with whatever avatar URLs are set at that moment, and
        // later calls only swap in the list and notify.
        if (this.adapter == null) {
            this.adapter = new ChatAdapter(this.context, this.chatMsgs, this.avatarStudent, this.avatarTeacher);
            this.mRecycleChat.setAdapter(this.adapter);
            return;
        }
        this.adapter.setData(this.chatMsgs);
        this.adapter.notifyDataSetChanged();
    }

    public void setStudentAvatar(String studentAvatar) {
        this.avatarStudent = studentAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.avatarTeacher = teacherAvatar;
    }

    public void showAndRefresh() {
        show();
        // An empty list shows the placeholder and hides the list.
        if (this.chatMsgs.size() == 0) {
            this.mLayoutMsgNull.setVisibility(View.VISIBLE);
            this.mRecycleChat.setVisibility(View.GONE);
            return;
        }
        this.mLayoutMsgNull.setVisibility(View.GONE);
        this.mRecycleChat.setVisibility(View.VISIBLE);
        // With 4 messages this scrolls to index 3, the last one, and the empty check above keeps
        // the index from ever being -1.
        this.mRecycleChat.scrollToPosition(this.chatMsgs.size() - 1);
    }
}
