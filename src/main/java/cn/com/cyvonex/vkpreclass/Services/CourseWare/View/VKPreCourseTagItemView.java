/*
 * Draws one unselected tag in a row. setTagInfo sets the background by position and fills the icon
 * and label, and setSelectState toggles the right divider. A click reports the tag's child index
 * in its parent through the callback from setSelectCallback. That index is only the tag's position
 * among its siblings, so the caller must add tags in the order it wants them numbered.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;

@Instrumented
public class VKPreCourseTagItemView extends RelativeLayout {

    private Context context;
    private LinearLayout ll_tag_normal;
    private ImageView iv_tag_normal;
    private TextView tv_tag_normal;
    private View line_right;
    /**
     * Null until setSelectCallback is called; clicks report nothing while it is null.
     */
    private onTagSelectCallback callback;
    /**
     * Set only by setTagInfo and false until then; when true, setSelectState leaves the divider
     * alone.
     */
    private boolean isLast;

    public interface onTagSelectCallback {
        void onTagClick(int index);
    }

    public VKPreCourseTagItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreCourseTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_pre_tag_item, this);
        ll_tag_normal = findViewById(R.id.ll_tag_normal);
        iv_tag_normal = findViewById(R.id.iv_tag_normal);
        tv_tag_normal = findViewById(R.id.tv_tag_normal);
        line_right = findViewById(R.id.line_right);

        // The listener is bound once for the view's lifetime; only the callback it calls can
        // change.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, VKPreCourseTagItemView.class);
                // A detached view has no parent to index into, so no callback fires; the tracking
                // calls below still run either way.
                if (null != callback && null != getParent()) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // Example: the third child of its parent reports index 2.
                    int index = parent.indexOfChild(view);
                    callback.onTagClick(index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setSelectCallback(onTagSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置该选项是否是选择状态
     */
    public void setSelectState(boolean selected) {
        // The last tag keeps the divider state its layout defines. Because isLast comes from
        // setTagInfo, call setTagInfo first or this check still sees false.
        if (isLast) {
            return;
        }
        // Selecting hides the right divider and deselecting shows it again.
        if (selected) {
            line_right.setVisibility(View.GONE);
        } else {
            line_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置Tag的内容
     */
    public void setTagInfo(String imageUrl, String tagName, boolean isFirst, boolean isLast) {

        this.isLast = isLast;
        // isFirst wins over isLast, so a single tag flagged both gets the start background. isLast
        // is still stored, though, and still freezes the divider.
        if (isFirst) {
            ll_tag_normal.setBackgroundResource(R.drawable.vk_pre_tag_start_normal_bg);
        } else if (isLast) {
            ll_tag_normal.setBackgroundResource(R.drawable.vk_pre_tag_end_normal_bg);
        } else {
            ll_tag_normal.setBackgroundResource(R.drawable.vk_pre_tag_normal_bg);
        }
        Glide.with(context)
                .load(imageUrl)
                .into(iv_tag_normal);
        tv_tag_normal.setText(tagName);
    }
}
