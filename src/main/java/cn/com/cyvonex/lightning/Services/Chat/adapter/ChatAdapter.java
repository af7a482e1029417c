/*
 * Binds a list of chat messages into RecyclerView rows, each inflated from one layout that holds
 * both a left and a right bubble. onBindViewHolder picks the bubble from the message's role
 * string: "1" goes left with the teacher avatar, "2" goes right with the student avatar, and any
 * other value goes left with a fixed icon and yellow text. The two refresh methods swap in a new
 * list and set one flag that every later bind reads to choose truncated one-line text or
 * multi-line text. Avatars are loaded with Glide, cropped to circles, with a placeholder shown
 * while loading.
 */
package cn.com.cyvonex.lightning.Services.Chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.R;
import unnamed.CircleTransform;
import cn.com.cyvonex.room.model.ChatMsg;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 聊天列表的适配器
 */
@Instrumented
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private Context context;
    private List<ChatMsg> chatMsgs;
    private String avatarStudent;
    private String avatarTeacher;
    /**
     * Set by the two refresh methods and read on every bind, so the line mode applies to all rows
     * at once, not just new ones.
     */
    private boolean showOne = false;

    public ChatAdapter(Context context, List<ChatMsg> chatMsgs,String avatarStudent,String avatarTeacher) {
        this.context = context;
        this.chatMsgs = chatMsgs;
        this.avatarStudent = avatarStudent;
        this.avatarTeacher = avatarTeacher;
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder there is no null guard here, so the list must be non-null
        // whenever RecyclerView asks for the count.
        return chatMsgs.size();
    }

    /**
     * Keeps the given list reference itself, so later changes the caller makes to it appear on the
     * next bind; notifyDataSetChanged rebinds every visible row.
     */
    public void showAllMsg(List<ChatMsg> chatMsgs){
        showOne = false;
        this.chatMsgs = chatMsgs;
        notifyDataSetChanged();
    }

    /**
     * Every item of the given list is still shown; only the line mode changes, so the caller
     * decides what the list holds.
     */
    public void showOnlyLastedMsg(List<ChatMsg> chatMsgs){
        this.chatMsgs = chatMsgs;
        showOne = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list or an out-of-range position skips binding and leaves the holder showing
        // whatever it held before.
        if(chatMsgs != null && chatMsgs.size() > position){
            ChatMsg msg = chatMsgs.get(position);
            // The role is compared as a string against "1" and "2"; a null role would throw here.
            if(msg.role.equals(String.valueOf(1))){
                //老师的消息
                holder.setLeftMsg(avatarTeacher,"Teacher",msg.msg);
            }else if(msg.role.equals(String.valueOf(2))){
                //学生的消息
                holder.setRightMsg(avatarStudent,msg.msg);
            }else{
                // Fireman的消息
                holder.fireManMsg("Fireman",msg.msg);
            }

            // The line mode is set on every bind because holders are reused, and a holder bound in
            // one-line mode would otherwise keep that limit.
            if(showOne){
                holder.setSingleLine();
            }else{
                holder.setDefaultLine();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_chat_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Viewholder
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final View view;
        private LinearLayout layout_left;
        private LinearLayout layout_right;
        private ImageView iv_avatar_left;
        private TextView tv_name_left;
        private TextView tv_msg_left;
        private TextView tv_msg_right;
        private ImageView iv_avatar_right;


        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;

            // Views are looked up once per holder so that later binds do not repeat findViewById.
            initView();
        }

        private void initView() {
            layout_left = view.findViewById(R.id.layout_left);
            layout_right = view.findViewById(R.id.layout_right);
            iv_avatar_left = view.findViewById(R.id.iv_avatar_left);
            tv_name_left = view.findViewById(R.id.tv_name_left);
            tv_msg_left = view.findViewById(R.id.tv_msg_left);
            tv_msg_right = view.findViewById(R.id.tv_msg_right);
            iv_avatar_right = view.findViewById(R.id.iv_avatar_right);
        }

        /**
         * 设置老师发送的消息
         */
        public void setLeftMsg(String avatarTeacher,String name, String msg) {

            // Both sides are set because a reused holder may last have shown the other bubble.
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);

            //设置头像
            Glide.with(context).load(avatarTeacher)
                    .placeholder(R.drawable.vk_chat_teacher_default)
                    .transform(new CircleTransform(context))
                    .thumbnail(0.1f)
                    .into(iv_avatar_left);
            tv_name_left.setText(name);
            tv_msg_left.setText(msg);
            // The colors are set again on each bind because fireManMsg turns these same TextViews
            // yellow.
            tv_name_left.setTextColor(ContextCompat.getColor(context,R.color.vk_white));
            tv_msg_left.setTextColor(ContextCompat.getColor(context,R.color.vk_white));
        }

        /**
         * 设置学生发送的消息
         */
        public void setRightMsg(String avatarStudent, String msg) {
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            //设置头像
            Glide.with(context).load(avatarStudent)
                    .placeholder(R.drawable.vk_chat_student_deafult)
                    .transform(new CircleTransform(context))
                    .thumbnail(0.1f)
                    .into(iv_avatar_right);
            tv_msg_right.setText(msg);
            tv_msg_right.setTextColor(ContextCompat.getColor(context,R.color.vk_white));
        }

        /**
         * Fireman发的消息
         */
        public void fireManMsg(String name, String msg){
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);

            // A bundled drawable is set directly in place of a Glide load, with no network avatar.
            iv_avatar_left.setImageResource(R.drawable.vk_chat_fireman_default);
            tv_name_left.setText(name);
            tv_msg_left.setText(msg);
            tv_name_left.setTextColor(ContextCompat.getColor(context,R.color.vk_color_yellow));
            tv_msg_left.setTextColor(ContextCompat.getColor(context,R.color.vk_color_yellow));
        }

        /**
         * Limits each bubble to one line ending in an ellipsis; for example, a three-line message
         * shows only its first line followed by "…".
         */
        public void setSingleLine() {
            tv_msg_left.setMaxLines(1);
            tv_msg_left.setEllipsize(TextUtils.TruncateAt.END);

            tv_msg_right.setMaxLines(1);
            tv_msg_right.setEllipsize(TextUtils.TruncateAt.END);

        }

        /**
         * setSingleLine(false) lifts the one-line limit left by setSingleLine() on a reused
         * holder, and setMaxEms(256) caps the bubble width at 256 ems.
         */
        public void setDefaultLine() {
            tv_msg_left.setSingleLine(false);
            tv_msg_left.setMaxEms(256);

            tv_msg_right.setSingleLine(false);
            tv_msg_right.setMaxEms(256);
        }
    }
}
