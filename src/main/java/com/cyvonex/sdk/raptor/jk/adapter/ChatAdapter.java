/*
 * RecyclerView adapter that renders ChatMsg rows, each with an avatar, a name and the message
 * text, all from one item layout. onBindViewHolder chooses the avatar and name by the message's
 * role string and loads teacher or student avatars with Glide as circles from the URLs given at
 * construction. The list is held by reference and can be swapped with setData.
 */
package com.cyvonex.sdk.raptor.jk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import cn.com.cyvonex.room.model.ChatMsg;
import com.cyvonex.sdk.raptor.R;
import unnamed.CircleTransform;

import java.util.List;

@Instrumented
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private List<ChatMsg> chatMsgs;

    /**
     * These avatar URLs are assigned only in the constructor and are used for every row of the
     * matching role.
     */
    private String avatarStudent;
    private String avatarTeacher;

    private Context context;
    private final LayoutInflater inflater;

    /**
     * Caches the three child views, found once in initView, so binding does not look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_avatar;

        private View view;

        private TextView tv_name, tv_msg;


        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initView();
        }

        private void initView() {
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        }
    }

    public ChatAdapter(Context context, List<ChatMsg> chatMsgs, String avatarStudent, String avatarTeacher) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.chatMsgs = chatMsgs;
        this.avatarStudent = avatarStudent;
        this.avatarTeacher = avatarTeacher;
    }

    @Override
    public int getItemCount() {
        return chatMsgs.size();
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setData(List<ChatMsg> chatMsgs) {
        this.chatMsgs = chatMsgs;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ChatMsg chatMsg = chatMsgs.get(position);
        viewHolder.tv_msg.setText(chatMsg.msg);
        // Role "1" gets the teacher avatar, "2" the student avatar, and any other role a fixed
        // icon and fixed label; equals is called on role, so a null role throws.
        if (chatMsg.role.equals("1")) {
            // Glide shows the placeholder while loading, crops to a circle with CircleTransform
            // and requests a one-tenth-size thumbnail first.
            Glide.with(context).load(avatarTeacher)
                    .placeholder(R.drawable.jk_live_teacher_icon).transform(new CircleTransform(context)).thumbnail(0.1f).
                    into(viewHolder.iv_avatar);
            viewHolder.tv_name.setText(chatMsg.username);
        } else if (chatMsg.role.equals("2")) {
            Glide.with(context).load(avatarStudent)
                    .placeholder(R.drawable.jk_kid_avatar).transform(new CircleTransform(context)).thumbnail(0.1f).
                    into(viewHolder.iv_avatar);
            viewHolder.tv_name.setText(chatMsg.username);
        } else {
            // setImageResource replaces whatever a recycled holder showed, just as the Glide rows
            // overwrite it through into().
            viewHolder.iv_avatar.setImageResource(R.drawable.jk_fireman);
            viewHolder.tv_name.setText("教务老师");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // For any non-null inflater the instanceof test holds, so the row is inflated through
        // XMLParseInstrumentation.inflate.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.jk_item_chat, viewGroup, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.jk_item_chat, viewGroup, false);
        return new ViewHolder(view);
    }
}
