/*
 * Binds a list of ChatItem entries to RecyclerView rows. Each row is inflated from one chat item
 * layout, and onBindViewHolder fills in the message text, a name label and an avatar chosen by the
 * item's type. The adapter keeps the list reference it was given rather than a copy of its own.
 * Callers that change that list, or swap it with setData, must then notify the adapter themselves.
 * The two avatar URLs are taken at construction, nothing here changes them, and every teacher row
 * or student row uses the same one.
 */
package com.cyvonex.app.playback.newplayback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.List;

import unnamed.CircleTransform;
import com.bumptech.glide.Glide;

@Instrumented
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    public Context context;
    /**
     * This is the very list object the caller passed in, and getItemCount and onBindViewHolder
     * read it directly, so a position past its current size throws IndexOutOfBoundsException.
     */
    public List<ChatItem> chatItems;
    public final LayoutInflater inflater;
    public String studentAvatar;
    public String teacherAvatar;

    /**
     * Holds the three child views of one row so that binding does not search the view tree again
     * on every bind.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView messageView;
        public View rootView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Must run after rootView is assigned, because all three lookups search inside it.
            initView();
        }

        public final void initView() {
            this.avatarView = this.rootView.findViewById(R.id.iv_avatar);
            this.nameView = this.rootView.findViewById(R.id.tv_name);
            this.messageView = this.rootView.findViewById(R.id.tv_msg);
        }
    }

    public ChatAdapter(Context context, List<ChatItem> chatItems, String studentAvatar, String teacherAvatar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chatItems = chatItems;
        this.studentAvatar = studentAvatar;
        this.teacherAvatar = teacherAvatar;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the row's layout params resolve against it, and
        // attachToRoot is false because RecyclerView adds the row itself and rejects a view that
        // already has a parent.
        int layoutId = R.layout.m_playback_item_chat;
        // Inflation is routed through the monitoring agent's instrumentation
        View itemView = !(this.inflater instanceof LayoutInflater) ? this.inflater.inflate(layoutId, parent, false) : XMLParseInstrumentation.inflate(this.inflater, layoutId, parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatItem chatItem = this.chatItems.get(position);
        holder.messageView.setText(chatItem.text);
        // Types are compared by reference, so any type other than TEACHER or STUDENT, including
        // null, falls to the last branch, which sets a fixed drawable and starts no Glide load.
        if (chatItem.type == ChatItem.Type.TEACHER) {
            // Glide shows the placeholder until teacherAvatar loads, first requests a thumbnail at
            // 0.1 of full size, and runs the result through CircleTransform.
            Glide.with(this.context).load(this.teacherAvatar).placeholder(R.drawable.m_playback_new_teacher_default).transform(new CircleTransform(this.context)).thumbnail(0.1f).into(holder.avatarView);
            holder.nameView.setText("Teacher");
        } else if (chatItem.type == ChatItem.Type.STUDENT) {
            Glide.with(this.context).load(this.studentAvatar).placeholder(R.drawable.m_playback_new_student_default).transform(new CircleTransform(this.context)).thumbnail(0.1f).into(holder.avatarView);
            holder.nameView.setText("Student");
        } else {
            holder.avatarView.setImageResource(R.drawable.m_playback_chat_fireman);
            holder.nameView.setText("Fireman");
        }
    }

    @Override
    public int getItemCount() {
        return this.chatItems.size();
    }

    /**
     * Replaces only the list reference, so a notify call is still needed afterwards, as
     * ChatLayout.setChatData does.
     */
    public void setData(List<ChatItem> data) {
        this.chatItems = data;
    }
}
