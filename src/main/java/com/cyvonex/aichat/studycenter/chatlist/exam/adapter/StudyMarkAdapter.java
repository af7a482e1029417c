/*
 * Holds its own copy of the score beans plus a selected position, and any change to either redraws
 * the whole list with notifyDataSetChanged. Each row shows the bean's name and is marked selected
 * and coloured blue when its position equals selectedIndex. A tap sends the bean's id and the
 * row's current position to the listener. A tap does not move the highlight; the caller has to
 * call setSelectedIndex.
 */
package com.cyvonex.aichat.studycenter.chatlist.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The answered questions listed in the study exam's score dialog (StudyMarkDialog); the selected
 * one is highlighted, and a tap reports the question's id and position.
 */
public class StudyMarkAdapter extends RecyclerView.Adapter<StudyMarkAdapter.Holder> {

    /**
     * examId receives the tapped bean's id.
     */
    public interface OnItemClickListener {
        void onItemClick(int examId, int position);
    }

    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list are not seen until setData runs
     * again.
     */
    private final List<StudyExamScoreBean> data = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until set. An index outside the list highlights
     * no row.
     */
    private int selectedIndex;
    private OnItemClickListener listener;

    public StudyMarkAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StudyExamScoreBean> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ai_study_exam_mark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StudyExamScoreBean bean = data.get(position);
        holder.name.setText(bean.name);
        holder.itemView.setSelected(position == selectedIndex);
        // Uses the same test as the selected state, so the colour and the selection always change
        // together.
        holder.name.setTextColor(context.getColor(position == selectedIndex ? R.color.color_4d87ff : R.color.color_475569));
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if (listener != null) {
                // The id comes from the bean bound to this row, but the position is read at tap
                // time. That position is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                listener.onItemClick(bean.id, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.study_exam_mark_item_name);
        }
    }
}
