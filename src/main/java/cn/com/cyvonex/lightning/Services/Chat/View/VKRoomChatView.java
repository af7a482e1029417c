/*
 * A collapsible chat panel for a room screen that keeps the message list, shows it through
 * ChatAdapter, and switches between a collapsed preview and an open full list. Messages enter
 * through setChatMsg, which appends them to chatMsgs, creates the adapter on first use, and lets
 * checkAndShowNewMsg choose a path from isOpen. When collapsed, only the newest message is shown
 * and the chat button's frame animation is replayed by a Handler loop. When open, the whole list
 * is shown, and the scroll listener's tracked positions decide between a new-message tip and
 * jumping to the newest message. Avatars are read into the adapter when it is created, so
 * setRoomInfo only affects an adapter built after it.
 */
package cn.com.cyvonex.lightning.Services.Chat.View;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.Chat.adapter.ChatAdapter;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.room.model.ChatMsg;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceUtils;

public class VKRoomChatView extends RelativeLayout implements IVKRoomChatView, View.OnClickListener {


    /**
     * Scale animators on chat_parent, played together with the alpha animators on rl_chat when the
     * panel opens or closes.
     */
    private ObjectAnimator goneAnim, showAnim;
    private VKRoomInfoResp roomInfoResp;
    private ChatAdapter chatAdapter;
    /**
     * Never reassigned; it is only appended to and cleared in place.
     */
    private List<ChatMsg> chatMsgs = new ArrayList<>();
    private RecyclerView rl_chat;
    private RelativeLayout layout_chat;
    private RelativeLayout chat_parent;
    private ImageView iv_chat_button, iv_tip;
    private TextView tv_chat_null;
    private Context context;
    private String avatarS, avatarT;
    private IVKRoomChatPresenter presenter;
    private AnimationDrawableHandler handler;
    /**
     * True after the user opens the panel with the button; checkAndShowNewMsg uses it to pick the
     * preview or the full list.
     */
    private boolean isOpen = false;
    private ObjectAnimator alphaShowAnim, alphaGoneAnim;
    /**
     * True while chat_parent is scaled to zero, so the show animation plays only when the panel is
     * actually hidden.
     */
    private boolean isChatGone = true;
    /**
     * Source of the text for messages added by the send button.
     */
    private int sendClickCount = 0;
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;
    /**
     * Highest first-visible position reached since the last reset or clear; checkAndShowNewMsgTip
     * compares it with lastVisibleItemPosition.
     */
    private int maxFirstVisibleItemPosition;
    /**
     * Pause in milliseconds after one full pass of the button animation before it restarts.
     */
    private static final int ANIM_INTERVAL = 2000;
    private static final int MESSAGE_REMOVE = 100;

    public VKRoomChatView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKRoomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKRoomChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Attaching to this view lets the following findViewById calls find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.vk_chat_layout, this);
        layout_chat = findViewById(R.id.layout_chat_max);
        chat_parent = findViewById(R.id.chat_parent);
        iv_chat_button = findViewById(R.id.iv_chat_button);
        iv_tip = findViewById(R.id.iv_tip);
        iv_chat_button.setOnClickListener(this);
        iv_tip.setOnClickListener(this);
        tv_chat_null = findViewById(R.id.tv_chat_null);
        initRecycleView();
        findViewById(R.id.iv_sendChat).setOnClickListener(this);
        initShowAnim();
    }

    private void initRecycleView() {
        rl_chat = findViewById(R.id.rl_chat);
        // Collapses chat_parent at once so the panel starts hidden, matching the initial
        // isChatGone value.
        defaultGoneAnim();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rl_chat.setLayoutManager(linearLayoutManager);
        rl_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Keeps the furthest point the user has scrolled to, even after scrolling back
                    // up.
                    maxFirstVisibleItemPosition = Math.max(firstVisibleItemPosition, maxFirstVisibleItemPosition);
                    // Once the last item is visible the newest message has been seen, so the tip
                    // is hidden without scrolling.
                    if (lastVisibleItemPosition == chatMsgs.size() - 1)
                        hideNewMsgTip(false);
                }
            }
        });
    }

    private void defaultGoneAnim() {
        // A zero duration makes start apply the end value at once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(chat_parent, "scaleY", 1, 0).setDuration(0);
        animator.start();
    }

    private void initShowAnim() {
        goneAnim = ObjectAnimator.ofFloat(chat_parent, "scaleY", 1, 0).setDuration(200);
        goneAnim.setInterpolator(new LinearInterpolator());
        showAnim = ObjectAnimator.ofFloat(chat_parent, "scaleY", 0, 1).setDuration(200);
        showAnim.setInterpolator(new LinearInterpolator());
        alphaGoneAnim = ObjectAnimator.ofFloat(rl_chat, "alpha", 1, 0).setDuration(130);
        // Fading out takes 130 ms, which is less than the 200 ms shrink, while fading in uses a
        // zero duration to restore full opacity at once.
        alphaShowAnim = ObjectAnimator.ofFloat(rl_chat, "alpha", 0, 1).setDuration(0);
    }

    private void showChatView() {
        // The pivot sits 30 dp above the bottom edge, using the current height, so the panel grows
        // and shrinks toward a point near its bottom.
        chat_parent.setPivotY(chat_parent.getHeight() - DisplayUtils.dip2px(context, 30));
        showAnim.start();
        alphaShowAnim.start();
        isChatGone = false;
    }

    private void dismissChatView() {
        chat_parent.setPivotY(chat_parent.getHeight() - DisplayUtils.dip2px(context, 30));
        goneAnim.start();
        alphaGoneAnim.start();
        isChatGone = true;
    }

    @Override
    public void setRoomInfo(VKRoomInfoResp resp) {
        this.roomInfoResp = resp;
        // The response is stored even when null, but the avatars keep their earlier values.
        if (resp == null) return;
        avatarT = resp.getData().getTeacher().getAvatar();
        avatarS = resp.getData().getStudent().getAvatar();
    }

    @Override
    public VKRoomInfoResp getRoomInfo() {
        return roomInfoResp;
    }

    @Override
    public void setChatMsg(List<ChatMsg> chat) {
        // Appending comes first, so an adapter created here receives every message received so
        // far.
        chatMsgs.addAll(chat);
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(context, chatMsgs, avatarS, avatarT);
            rl_chat.setAdapter(chatAdapter);
        }
        // A visible empty-state text means the panel was opened while empty, so the first message
        // resets it to closed and the message takes the preview path.
        if (tv_chat_null.getVisibility() == VISIBLE) {
            tv_chat_null.setVisibility(GONE);
            isOpen = false;
            iv_chat_button.setImageResource(R.drawable.vk_chat_close);
        }
        checkAndShowNewMsg();
        chatAdapter.notifyDataSetChanged();
    }


    @Override
    public void resetChatMsgs() {
        // Unlike clear, this leaves the adapter, the panel's scale and isOpen unchanged.
        if (chatMsgs != null && chatMsgs.size() > 0)
            chatMsgs.clear();
        maxFirstVisibleItemPosition = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void popChat() {
        ChatMsg chatMsg = new ChatMsg();
        // Builds one local notice from a string resource and passes it through setChatMsg, so it
        // is shown like a received message.
        chatMsg.role = String.valueOf(1);
        chatMsg.msg = getResources().getString(R.string.vk_weak_network_text);
        List<ChatMsg> list = new ArrayList<>();
        list.add(chatMsg);
        setChatMsg(list);
    }

    @Override
    public void setWifiStateChat() {
        // With these defaults the notice appears only when isWifiState has been stored as false
        // and no earlier notice has been recorded.
        boolean isWifiPopState = PreferenceUtils.getBoolean(context, "isWifiPopState", false);
        boolean isWifiState = PreferenceUtils.getBoolean(context, "isWifiState", true);
        // 非 wifi 且尚未提示过时，仅提示一次弱网消息
        if (!isWifiPopState && !isWifiState) {
            popChat();
            // Saving the flag in preferences makes later calls skip the notice.
            PreferenceUtils.putBoolean(context, "isWifiPopState", true);
        }
    }

    @Override
    public void clear() {
        if(chatMsgs!=null) {
            chatMsgs.clear();
            if(chatAdapter!=null) {
                chatAdapter.notifyDataSetChanged();
            }
            // Collapses the panel at once instead of animating it.
            defaultGoneAnim();
            isChatGone=true;
            isOpen=false;
        }
        maxFirstVisibleItemPosition = 0;
    }

    /**
     * 隐藏新消息提示
     *
     * @param scrollToLast 是否同时滚动到最后一条消息
     */
    private void hideNewMsgTip(boolean scrollToLast) {
        iv_tip.setVisibility(GONE);
        // With 10 messages this scrolls to position 9.
        if (scrollToLast) rl_chat.scrollToPosition(chatMsgs.size() - 1);
    }

    /**
     * 检查并显示新消息的提示
     */
    private void checkAndShowNewMsg() {
        if (!isOpen) {
            iv_chat_button.setImageResource(R.drawable.vk_chat_botton_animlist);
            AnimationDrawable anim = (AnimationDrawable) iv_chat_button.getDrawable();
            // Stopping first makes start replay from the first frame, because start does nothing
            // while the animation is running.
            anim.stop();
            anim.start();
            // Sums the frame durations; for example, five 100 ms frames give a 500 + 2000 = 2500
            // ms restart cycle.
            int duration = 0;
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                duration += anim.getDuration(i);
            }
            if (handler == null) {
                handler = new AnimationDrawableHandler(anim);
            }
            // Dropping the pending restart keeps a burst of messages from stacking several loops.
            handler.removeCallbacksAndMessages(null);
            // The delay is stored first because handleMessage reuses it to reschedule itself.
            handler.setEmptyMessageDelayed(duration + ANIM_INTERVAL);
            handler.sendEmptyMessageDelayed(MESSAGE_REMOVE, duration + ANIM_INTERVAL);
            showOnlyLastedMsg();
        } else {
            showAllMsg();
            checkAndShowNewMsgTip();
        }

    }

    /*
     *检查折叠后的聊天框中，是否有新消息,是否显示新的消息提示
     */
    private void checkAndShowNewMsgTip() {
        int layout_chat_height = layout_chat.getHeight();
        int rl_chat_height = rl_chat.getHeight();
        // The tip is considered only when rl_chat is as tall as layout_chat, that is, when the
        // list fills its container.
        if (rl_chat_height == layout_chat_height) {
            // Example: if the user scrolled down to first-visible 8 and is now back at
            // last-visible 5, then 5 < 8 and the tip is shown; otherwise the list jumps to the
            // newest message.
            if (lastVisibleItemPosition < maxFirstVisibleItemPosition) {
                iv_tip.setVisibility(VISIBLE);
            } else {
                rl_chat.scrollToPosition(chatMsgs.size() - 1);
            }
        }
    }

    /**
     * 展开并只显示最新的消息
     */
    private void showOnlyLastedMsg() {
        List<ChatMsg> newChatMsgs = new ArrayList<>();
        // The preview holds only the newest message.
        newChatMsgs.add(chatMsgs.get(chatMsgs.size() - 1));
        chatAdapter.showOnlyLastedMsg(newChatMsgs);
        if (isChatGone) {
            showChatView();
        }
    }

    /**
     * 展开显示所有消息
     */
    private void showAllMsg() {
        if (chatAdapter != null)
            chatAdapter.showAllMsg(chatMsgs);
    }

    @Override
    public void setPresenter(IVKRoomChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chat_button) {
            // Each tap of the chat button flips between open and closed.
            isOpen = !isOpen;
            if (isOpen) {
                iv_chat_button.setImageResource(R.drawable.vk_chat_open);
                if (chatMsgs.size() != 0) {
                    showAllMsg();
                    showChatView();
                    // Stops the collapsed-state button animation loop now that the full list is
                    // shown.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    tv_chat_null.setVisibility(VISIBLE);
                    // Returning here skips hideNewMsgTip, since there is nothing to scroll to.
                    return;
                }
            } else {
                iv_chat_button.setImageResource(R.drawable.vk_chat_close);
                if (chatMsgs.size() != 0)
                    dismissChatView();
                else {
                    tv_chat_null.setVisibility(GONE);
                    return;
                }
            }
            // Opening and closing both hide the tip and jump to the newest message.
            hideNewMsgTip(true);
        } else if (v.getId() == R.id.iv_sendChat) {
            // This local list hides the field of the same name; setChatMsg appends its one message
            // to the field.
            List<ChatMsg> chatMsgs = new ArrayList<>();
            ChatMsg chatMsg = new ChatMsg();
            chatMsg.role = String.valueOf(2);
            // The post-increment makes the first sent message read "0", the next "1", and so on.
            chatMsg.msg = sendClickCount++ + "";
            chatMsg.username = "222";
            chatMsgs.add(chatMsg);
            setChatMsg(chatMsgs);
        } else if (v.getId() == R.id.iv_tip) {
            hideNewMsgTip(true);
        }
    }

    public static class AnimationDrawableHandler extends Handler {
        /**
         * A soft reference lets the drawable be reclaimed; handleMessage then ends the loop.
         */
        public SoftReference<AnimationDrawable> drawableRef;
        public long delayMillis;

        public void setEmptyMessageDelayed(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        /**
         * The implicit no-argument Handler constructor binds this handler to the Looper of the
         * thread that creates it.
         */
        private AnimationDrawableHandler(AnimationDrawable animationDrawable) {
            this.drawableRef = new SoftReference<>(animationDrawable);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimationDrawable animationDrawable = drawableRef.get();
            // Once the drawable is gone, pending restarts are dropped and the loop is not
            // rescheduled.
            if (animationDrawable == null) {
                this.removeMessages(MESSAGE_REMOVE);
                return;
            }
            if (msg.what == MESSAGE_REMOVE) {
                animationDrawable.stop();
                animationDrawable.start();
                // Each restart schedules the next one with the stored delay, so the loop runs
                // until its messages are removed.
                this.sendEmptyMessageDelayed(MESSAGE_REMOVE, delayMillis);
            }
        }
    }
}
