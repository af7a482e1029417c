/*
 * A chat message panel that shows the message list, tracks how far the reader has scrolled and
 * decides whether to show a "new message" tip or jump to the newest row. init inflates the layout,
 * sets it as the content view, sizes it and wires the views, so it must run before any method that
 * touches a view. setChatData appends messages to a list that the ChatAdapter shares. The scroll
 * listener stores the timestamp of the deepest row reached under "last_visible_time" in SPHelper,
 * and needShowNewMsgtip compares the newest message's timestamp with that stored value. The avatar
 * setters take effect only if called before the first setChatData, because the adapter is built
 * with them once.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import cn.com.cyvonex.room.model.ChatMsg;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.jk.adapter.ChatAdapter;
import com.cyvonex.sdk.raptor.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息聊天
 */
@Instrumented
public class ChatLayout extends TranslationView {
    /**
     * Inflated in init with no parent; every findViewById in this class goes through it, so it is
     * null until init has run.
     */
    private View mMsgView;
    private RecyclerView mRecycleChat;
    private ChatAdapter adapter;
    /**
     * The same list instance is handed to ChatAdapter when the adapter is created, so appends here
     * change what the adapter sees once it is notified.
     */
    private List<ChatMsg> chatMsgs = new ArrayList<>();
    private String avatarStudent;
    private String avatarTeacher;
    private Context context;
    /**
     * 没有消息
     */
    private TextView mLayoutMsgNull;
    
    /**
     * The "new message" tip: showNewChatMsg shows it, and it is hidden when the newest row scrolls
     * into view, when it is tapped, or in showAndRefresh.
     */
    private LinearLayout pop_new_msg_tip;
    /**
     * 最后一条，可见
     */
    private int lastVisibleItemPosition;
    /**
     * 第一条，可见
     */
    private int firstVisibleItemPosition;
    /**
     * 第一条，可见，最大值
     */
    private int maxFirstVisibleItemPosition;
    /**
     * 最后一条，可见,最大值
     */
    private int lastItem;
    
    public ChatLayout(Context context) {
        super(context);
        this.context = context;
    }
    
    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    
    /**
     * A vertical list whose scroll listener keeps the visible-position fields up to date; those
     * fields drive showNewChatMsg and the stored last-visible timestamp.
     */
    private void initRecycleView() {
        mRecycleChat = mMsgView.findViewById(R.id.mRecycleChat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleChat.setLayoutManager(linearLayoutManager);
        mRecycleChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = ((LinearLayoutManager) layoutManager);
                    //最后一条，可见
                    lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    //第一条，可见
                    firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    
                    // Both maxima only grow while scrolling. lastItem is reset in showAndRefresh,
                    // and maxFirstVisibleItemPosition is reset in clear(), so it keeps the deepest
                    // first row seen since the last clear.
                    maxFirstVisibleItemPosition = firstVisibleItemPosition > maxFirstVisibleItemPosition ? firstVisibleItemPosition : maxFirstVisibleItemPosition;
                    lastItem = lastVisibleItemPosition > lastItem ? lastVisibleItemPosition : lastItem;
                    
                    // lastItem is not reset by clear(), so it can point past the end of a shorter
                    // list, for example lastItem 9 with 5 messages; the listener then stops before
                    // indexing. An empty list always stops here.
                    if (chatMsgs.size() <= lastItem) {
                        return;
                    }
                    // The stored value is the timestamp of the deepest row reached, not of the row
                    // now at the bottom. Scrolling back up never lowers it.
                    SPHelper.putString("last_visible_time", chatMsgs.get(lastItem).timestamp);
                    // The tip is hidden only once the newest row itself is on screen.
                    if (lastVisibleItemPosition == chatMsgs.size() - 1) {
                        pop_new_msg_tip.setVisibility(View.GONE);
                    }
                    
                }
                
            }
        });
    }
    
    /**
     * Runs from init after mMsgView is inflated. It finishes by setting up the list, which the
     * tip's click handler scrolls.
     */
    private void initView() {
        pop_new_msg_tip = mMsgView.findViewById(R.id.pop_new_msg_tip);
        pop_new_msg_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChatLayout.class);
                mRecycleChat.scrollToPosition(chatMsgs.size() - 1);
                pop_new_msg_tip.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                
            }
        });
        mLayoutMsgNull = mMsgView.findViewById(R.id.mLayoutMsgNull);
        initRecycleView();
        
    }
    
    /***
     * 清空之前的消息
     */
    public void clear() {
        if (chatMsgs != null) {
            chatMsgs.clear();
        }
        // Only the first-visible maximum is reset here. lastItem is reset in showAndRefresh, and
        // the adapter is not notified by this method.
        maxFirstVisibleItemPosition = 0;
    }
    
    /**
     * The layout is inflated, passed to setContentView and then sized with setSize before the
     * child views are looked up; the lookups in initView depend on mMsgView being set first.
     */
    public void init(int width, int height, boolean isLandscape) {
        mMsgView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.jk_message_pop_layout, null);
        setContentView(mMsgView);
        setSize(width, height, isLandscape);
        initView();
    }
    
    
    /***
     * 是否需要显示有新消息提示弹窗
     *
     * @return true - 最新消息时间晚于最后可见消息时间
     */
    public boolean needShowNewMsgtip() {
        // With no messages there is nothing new, so the result is false.
        if (chatMsgs.size() == 0) {
            return false;
        }
        String last_msg_time = chatMsgs.get(chatMsgs.size() - 1).timestamp;
        // A null or empty newest timestamp also falls through to false.
        if (last_msg_time != null && !last_msg_time.equals("")) {
            String last_visible_time = SPHelper.getString("last_visible_time");
            //时间戳带小数或下划线后缀时，需要截取
            if (last_msg_time.contains(".")) {
                // Only one suffix kind is stripped: a dot takes precedence, so "1700.25" becomes
                // "1700"; otherwise "1700_3" becomes "1700". Text that is still not all digits
                // makes Long.parseLong throw NumberFormatException.
                last_msg_time = last_msg_time.split("\\.")[0];
            } else if (last_msg_time.contains("_")) {
                last_msg_time = last_msg_time.split("_")[0];
            }
            long last_msg_time_long = Long.parseLong(last_msg_time);
            long last_visible_time_long;
            // An empty stored value counts as 0, so any newest timestamp above 0 reports a new
            // message.
            if (last_visible_time.isEmpty()) {
                last_visible_time_long = 0;
            } else {
                if (last_visible_time.contains(".")) {
                    last_visible_time = last_visible_time.split("\\.")[0];
                } else if (last_visible_time.contains("_")) {
                    last_visible_time = last_visible_time.split("_")[0];
                }
                last_visible_time_long = Long.parseLong(last_visible_time);
            }
            // The comparison is strict, so equal timestamps, meaning the newest message was
            // already reached, give false.
            if (last_msg_time_long > last_visible_time_long) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Messages are appended, with no check for duplicates. The first call creates the adapter with
     * the current avatars; later calls hand the same list back and redraw everything.
     */
    public void setChatData(List<ChatMsg> list) {
        this.chatMsgs.addAll(list);
        if (adapter == null) {
            adapter = new ChatAdapter(context, chatMsgs, avatarStudent, avatarTeacher);
            mRecycleChat.setAdapter(adapter);
        } else {
            adapter.setData(chatMsgs);
            adapter.notifyDataSetChanged();
        }
        
    }
    
    public void setStudentAvatar(String avatarStudent) {
        this.avatarStudent = avatarStudent;
    }
    
    public void setTeacherAvatar(String avatarTeacher) {
        this.avatarTeacher = avatarTeacher;
    }
    
    /***
     * 消息弹窗展示时刷新
     */
    public void showAndRefresh() {
        show();
        // With no messages, the empty-state text replaces the list.
        if (chatMsgs.size() == 0) {
            mLayoutMsgNull.setVisibility(View.VISIBLE);
            mRecycleChat.setVisibility(View.GONE);
        } else {
            mLayoutMsgNull.setVisibility(View.GONE);
            
            pop_new_msg_tip.setVisibility(View.GONE);
            mRecycleChat.setVisibility(View.VISIBLE);
            // Jumps to the newest row and resets lastItem to its index, for example 9 for 10
            // messages. It also records that row's timestamp, so needShowNewMsgtip stays false
            // until a newer message arrives.
            mRecycleChat.scrollToPosition(chatMsgs.size() - 1);
            lastItem = chatMsgs.size() - 1;
            SPHelper.putString("last_visible_time", chatMsgs.get(lastItem).timestamp);
        }
    }
    
    /***
     * 显示新消息，判断位置
     */
    public void showNewChatMsg() {
        // The reader counts as scrolled up when the bottom visible row is above the deepest
        // first-visible row seen since clear(). For example, with a maximum of 20 and the last
        // visible row now at 12, the tip is shown instead of jumping.
        if (lastVisibleItemPosition < maxFirstVisibleItemPosition) {
            pop_new_msg_tip.setVisibility(View.VISIBLE);
        } else {
            // This scrolls to the current last index, so the new message should already be in
            // chatMsgs.
            mRecycleChat.scrollToPosition(chatMsgs.size() - 1);
            // The first message after an empty state swaps the placeholder for the list.
            if (mLayoutMsgNull.getVisibility() == View.VISIBLE) {
                mLayoutMsgNull.setVisibility(View.GONE);
                mRecycleChat.setVisibility(View.VISIBLE);
            }
        }
    }
    
}
