/*
 * Builds one highlighted tag chip by inflating its layout into this centered horizontal row.
 * setTagInfo picks a background and a fixed width from the chip's position, then fills its icon
 * and label, and setSelectState shows or removes the whole chip.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.utils.DisplayUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import com.bumptech.glide.Glide;

@Instrumented
public class VKPreCourseSelectedTagItemView extends LinearLayout {

    /**
     * Kept for the layout inflater, DisplayUtils.dip2px and Glide, which each take it after
     * construction.
     */
    private Context context;
    private ImageView iv_tag_selected;
    private TextView tv_tag_selected;

    public VKPreCourseSelectedTagItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreCourseSelectedTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseSelectedTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below must come after it.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_pre_tag_selected_item, this);
        // Only the bottom gets padding, dip2px(context, 20) of it; the other three sides are zero.
        setPadding(0, 0, 0, DisplayUtils.dip2px(context, 20));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        iv_tag_selected = findViewById(R.id.iv_tag_selected);
        tv_tag_selected = findViewById(R.id.tv_tag_selected);
    }

    /**
     * 设置该选项是否显示
     */
    public void setSelectState(boolean selected) {
        // GONE rather than INVISIBLE, so an unselected chip takes no space in its parent.
        if (selected) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置Tag的内容
     */
    public void setTagInfo(String imageUrl, String tagName, boolean isStart, boolean isEnd) {
        // New params are built on each call, so any earlier ones are replaced; the height stays
        // wrap-content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // isStart is tested first, so a chip flagged both start and end gets the start background
        // and the 168 dp width. Only a chip with neither flag gets the wider 186 dp.
        if (isStart) {
            setBackgroundResource(R.drawable.vk_pre_tag_start_selected_bg);
            layoutParams.width = DisplayUtils.dip2px(context, 168);
        } else if (isEnd) {
            setBackgroundResource(R.drawable.vk_pre_tag_end_selected_bg);
            layoutParams.width = DisplayUtils.dip2px(context, 168);
        } else {
            setBackgroundResource(R.drawable.vk_pre_tag_selected_bg);
            layoutParams.width = DisplayUtils.dip2px(context, 186);
        }
        setLayoutParams(layoutParams);
        // Glide loads the icon asynchronously, while the label below is set at once.
        Glide.with(context)
                .load(imageUrl)
                .into(iv_tag_selected);
        tv_tag_selected.setText(tagName);
    }

}
