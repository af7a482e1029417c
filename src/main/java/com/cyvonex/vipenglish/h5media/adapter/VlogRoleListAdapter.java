/*
 * Shows a horizontal pick list of vlog review roles. Each bind loads the avatar with Glide and
 * sets its scale and the check mark from the role's isSelect, so the selection lives in the data,
 * not in the views. A tap is forwarded to the listener with the holder's current adapter position.
 * The caller then flips isSelect and notifies the adapter to redraw the change.
 */
package com.cyvonex.vipenglish.h5media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.vipenglish.media.R;

import com.bumptech.glide.Glide;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewResponse;

import java.util.List;

/**
 * The roles of a vlog review to choose from: avatar, name and a mark on the chosen one (others
 * shrink to 0.8).
 */
public class VlogRoleListAdapter extends RecyclerView.Adapter<VlogRoleListAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * The caller's own list, not a copy, so the caller's edits to isSelect show up on the next
     * bind; it may be null.
     */
    private final List<VLogReviewResponse.RoleListDTO> roles;
    /**
     * May be set or replaced at any time, because each click looks it up only when it happens.
     */
    private OnItemClickListener onItemClickListener;

    public VlogRoleListAdapter(Context context, List<VLogReviewResponse.RoleListDTO> roles) {
        this.context = context;
        this.roles = roles;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.media_vlog_review_role_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VLogReviewResponse.RoleListDTO role = roles.get(position);
        holder.nameView.setText(role.name);
        Glide.with(context).load(role.avatar).into(holder.avatarView);
        // Example: a chosen role draws at full size and every other at 80%, so a row of three
        // shows one large avatar and two smaller ones.
        float scale = role.isSelect ? 1.0f : 0.8f;
        holder.avatarView.setScaleX(scale);
        holder.avatarView.setScaleY(scale);
        // INVISIBLE rather than GONE keeps the mark's space, so the row does not shift when the
        // selection moves.
        holder.selectedView.setVisibility(role.isSelect ? View.VISIBLE : View.INVISIBLE);
        // A new lambda is set on every bind, replacing the one a recycled holder carried for its
        // earlier row.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so it is still right after inserts or moves;
                // it is NO_POSITION (-1) if the row is being removed.
                onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of throwing.
        return roles == null ? 0 : roles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final View selectedView;
        public final TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            avatarView = itemView.findViewById(R.id.vlog_role_avatar);
            selectedView = itemView.findViewById(R.id.vlog_role_selected);
            nameView = itemView.findViewById(R.id.vlog_role_name);
        }
    }
}
