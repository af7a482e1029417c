/*
 * Binds CourseItemInfo entries to CourseCardView rows in a RecyclerView. setCourses stores the
 * list together with a server timestamp and the device's elapsed-realtime clock at that moment.
 * Each bind then projects the current server time from those two values and passes it to the card.
 * Page-jump events from a card are forwarded to OnItemJumpListener with the bound position, and
 * course clicks go straight to the shared OnCourseItemClickListener. getItemCount reports 0 until
 * a list is set.
 */
package com.cyvonex.vipenglish.shen.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.interfaces.OnCourseItemClickListener;
import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;
import com.cyvonex.vipenglish.shen.widget.class_list.CourseCardView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.List;

import com.melderio.cyvonex.engine.utils.DensityUtils;

public class CourseListAdapter extends RecyclerView.Adapter<ViewHolder> {

    public List<CourseItemInfo> items;
    public Context context;
    public OnItemJumpListener itemJumpListener;
    public OnCourseItemClickListener courseClickListener;
    /**
     * This must be in milliseconds to match elapsedRealtime, which it is added to during binding.
     */
    public long serverTimeBase;
    /**
     * elapsedRealtime is monotonic and ignores wall-clock changes, so the projected server time
     * does not shift if the user changes the device clock.
     */
    public long loadElapsedRealtime;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    private void jumpToItem(int position, CourseItemInfo item) {
        // The item sent to the listener is the list's own entry at the position, not the item
        // argument.
        dispatchItemJump(position, items.get(position));
    }

    public CourseItemInfo getItem(int position) {
        // Only the upper bound is checked; a position at or past the end returns null.
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public final void dispatchItemJump(int position, CourseItemInfo item) {
        if (itemJumpListener != null) {
            itemJumpListener.onItemJump(position, item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent, R.layout.shen_schedule_wrap_course_item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null entry returns before any binding, so the recycled view keeps whatever it showed
        // last.
        if (items.get(position) == null) return;
        CourseCardView courseCardView = (CourseCardView) holder.getConvertView();
        // current server time = server time at load + time elapsed since load
        long currentServerTime = serverTimeBase + (SystemClock.elapsedRealtime() - loadElapsedRealtime);
        courseCardView.setData(items.get(position), currentServerTime, position);
        courseCardView.setTag(position);
        // Only the last row gets 12dp of bottom spacing. Other rows are reset to 0 because
        // recycled views may still carry that padding.
        if (position == items.size() - 1) {
            courseCardView.setPadding(courseCardView.getPaddingLeft(), courseCardView.getPaddingTop(), courseCardView.getPaddingRight(), DensityUtils.dpToPx(context, 12.0F));
        } else {
            courseCardView.setPadding(courseCardView.getPaddingLeft(), courseCardView.getPaddingTop(), courseCardView.getPaddingRight(), 0);
        }
        // The lambda captures the position from this bind, so it is refreshed whenever the row is
        // rebound.
        courseCardView.setOnPageJumpListener(item -> {
            jumpToItem(position, item);
        });
        courseCardView.setOnCourseItemClickListener(courseClickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setCourses(List<CourseItemInfo> courses, long serverTimeBase) {
        this.items = courses;
        this.serverTimeBase = serverTimeBase;
        // Recording the elapsed time together with the base is what anchors the projection in
        // onBindViewHolder.
        this.loadElapsedRealtime = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }

    public void setOnCourseItemClickListener(OnCourseItemClickListener listener) {
        this.courseClickListener = listener;
    }

    public void setOnItemJumpListener(OnItemJumpListener listener) {
        this.itemJumpListener = listener;
    }

    public interface OnItemJumpListener {
        void onItemJump(int position, CourseItemInfo item);
    }
}
