/*
 * Builds one course-page tile. On construction it inflates a fixed layout into itself and keeps
 * its text and image children, and callers then fill them through setPagerString and setImageUrl.
 * Every constructor stores the context before calling init, because both init and the Glide
 * request in setImageUrl read that stored field.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import com.bumptech.glide.Glide;

@Instrumented
public class VKPreStaticCourseItemView extends RelativeLayout{
    private Context context;
    private TextView tv_course_pager_number;
    private ImageView iv_course;

    public VKPreStaticCourseItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreStaticCourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreStaticCourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates with this view as the root, so the layout's children become children of this
     * RelativeLayout and the two findViewById lookups below can find them.
     */
    private void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.vk_pre_static_course_item;
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        tv_course_pager_number = findViewById(R.id.tv_course_pager_number);
        iv_course = findViewById(R.id.iv_course);
    }

    /**
     * One drawable covers three Glide cases: it is shown while the image loads, when url is null,
     * and when the load fails. The image arrives asynchronously in iv_course.
     */
    public void setImageUrl(String url){
        Glide
                .with(context)
                .load(url)
                .placeholder(R.drawable.vk_pre_no_resourse_bg)
                .fallback(R.drawable.vk_pre_no_resourse_bg)
                .error(R.drawable.vk_pre_no_resourse_bg)
                .into(iv_course);
    }

    /**
     * The text is shown exactly as given, so callers must format the page label themselves.
     */
    public void setPagerString(String pageNumber){
        tv_course_pager_number.setText(pageNumber);
    }




}
