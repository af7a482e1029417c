/*
 * A horizontal linear list with a PagerSnapHelper attached, so a fling always settles on one whole
 * page. It also adds a typed setAdapter overload that hands the adapter to RecyclerView unchanged.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A static courseware: its pages side by side, swiped one page at a time.
 */
public class VKPreStaticCourseView extends RecyclerView {

    public VKPreStaticCourseView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setAdapter(VKPreStaticCourseAdapter adapter) {
        super.setAdapter(adapter);
    }
}
