/*
 * Inflates a layout with a topic, a classroom title and a status tip into this RelativeLayout and
 * exposes setters for them; each constructor runs the same init, so the three fields are set
 * however the view is created.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * 课程信息view
 */
@Instrumented
public class VKCourseInfoView extends RelativeLayout {

    private Context context;
    private TextView tv_topic;
    private TextView tv_classroom_title;
    private TextView tv_course_tips;

    public VKCourseInfoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated children directly to this view.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_course_info_layout, this);

        tv_topic = findViewById(R.id.tv_topic);
        tv_classroom_title = findViewById(R.id.tv_classroom_title);
        tv_course_tips = findViewById(R.id.tv_course_tips);

    }

    public VKCourseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public VKCourseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 显示课程在线提示内容
     */
    public void setCourseText(String text){
        // Only the tip text is changed; its visibility is not affected by setCourseTextVisibility.
        tv_course_tips.setText(text);
    }

    /**
     * 设置文案是否可见
     */
    public void setCourseTextVisibility(int visible){
        // Takes a View visibility constant and applies it to the topic and title only.
        tv_topic.setVisibility(visible);
        tv_classroom_title.setVisibility(visible);
    }

    /**
     * 设置课程信息
     * @param topic 课程
     * @param classroomTitle 课程标题
     */
    public void showTitle(String topic, String classroomTitle) {
        tv_topic.setText(topic);
        tv_classroom_title.setText(classroomTitle);
    }
}
