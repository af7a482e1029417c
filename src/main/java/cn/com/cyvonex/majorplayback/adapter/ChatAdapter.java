/*
 * Binds chat messages to a RecyclerView list, one reusable row layout per message.
 * onBindViewHolder picks a show method from the message's role. Each show method reveals either
 * the left (other speaker) or right (student) half of the row and fills in its avatar, name and
 * text.
 */
package cn.com.cyvonex.majorplayback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.model.ChatMessage;
import cn.com.cyvonex.majorplayback.utils.ui.RoundCornerTransform;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.List;

import com.bumptech.glide.Glide;

@Instrumented
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    /**
     * Used for inflating rows, Glide loads and resource colour lookups in the holders.
     */
    private Context context;
    /**
     * The adapter reads this list directly on every bind and count, so changes made to it by the
     * caller show up here.
     */
    private List<ChatMessage> messages;

    public ChatAdapter(Context context,List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Only swaps the list reference and makes no notify call, so rows already drawn stay until the
     * adapter is refreshed.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is passed with attachToRoot false so the row's layout params come from the
        // parent but RecyclerView attaches the view itself.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.vk_major_pb_chat_item, viewGroup, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatMessage chatMessage = messages.get(position);
        // Roles are compared with ==, so a null role is matched by neither branch and, like
        // ASSISTANT, is drawn by the final else branch.
        if(chatMessage.role == ChatMessage.Role.TEACHER){
            holder.showTeacherMessage(chatMessage.avatarUrl, "Teacher", chatMessage.message);
        }else if(chatMessage.role == ChatMessage.Role.STUDENT){
            holder.showStudentMessage(chatMessage.avatarUrl, chatMessage.message);
        }else{
            holder.showFiremanMessage("Fireman", chatMessage.message);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list was set to null.
        return messages.size();
    }

    /**
     * Inner (non-static) so its show methods can use the adapter's context.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout leftLayout, rightLayout;
        private ImageView leftAvatar, rightAvatar;
        private TextView leftName,leftMessage, rightMessage;
        private View rootView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            bindViews();
        }

        private void bindViews() {
            leftLayout = rootView.findViewById(R.id.layout_left);
            rightLayout = rootView.findViewById(R.id.layout_right);
            leftAvatar = rootView.findViewById(R.id.iv_avatar_left);
            leftName = rootView.findViewById(R.id.tv_name_left);
            leftMessage = rootView.findViewById(R.id.tv_msg_left);
            rightAvatar = rootView.findViewById(R.id.iv_avatar_right);
            rightMessage = rootView.findViewById(R.id.tv_msg_right);
        }

        public void showStudentMessage(String avatarUrl, String message){
            // Holders are recycled, so each show method sets the visibility of both halves and
            // does not rely on the row's previous state.
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            // The placeholder shows while loading and also stays if the URL is null;
            // thumbnail(0.1F) first draws a tenth-size version.
            Glide.with(context)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.vk_mpb_chat_student_deafult)
                    .transform(new RoundCornerTransform())
                    .thumbnail(0.1F)
                    .into(rightAvatar);
            rightMessage.setText(message);
            rightMessage.setTextColor(context.getResources().getColor(R.color.vk_major_color_FFFFFF));
        }

        public void showTeacherMessage(String avatarUrl, String name, String message){
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            Glide.with(context)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.vk_mpb_chat_teacher_default)
                    .transform(new RoundCornerTransform())
                    .thumbnail(0.1F)
                    .into(leftAvatar);
            leftName.setText(name);
            leftMessage.setText(message);
            // Colours are set on each bind because a recycled row may still carry the yellow that
            // showFiremanMessage applies.
            leftName.setTextColor(context.getResources().getColor(R.color.vk_major_color_FFFFFF));
            leftMessage.setTextColor(context.getResources().getColor(R.color.vk_major_color_FFFFFF));
        }

        public void showFiremanMessage(String name, String message){
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            // A fixed local image, with no network load.
            leftAvatar.setImageResource(R.mipmap.vk_mpb_chat_fireman_default);
            leftName.setText(name);
            leftMessage.setText(message);
            leftName.setTextColor(context.getResources().getColor(R.color.vk_major_color_yellow));
            leftMessage.setTextColor(context.getResources().getColor(R.color.vk_major_color_yellow));
        }
    }
}
