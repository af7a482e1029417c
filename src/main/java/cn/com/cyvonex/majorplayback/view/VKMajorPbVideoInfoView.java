/*
 * Overlay that shows a participant's avatar and an optional name on a media card.
 * setPlaceholderInfo stores a fallback image and shows it at once. setUserInfo then loads the
 * avatar URL through Glide, using that stored image as its placeholder, so the calls are meant to
 * come in that order. Both methods hide the name when it is empty and show it otherwise.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.utils.StringUtils;
import cn.com.cyvonex.majorplayback.utils.ui.RoundCornerTransform;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import com.bumptech.glide.Glide;

@Instrumented
public class VKMajorPbVideoInfoView extends RelativeLayout {

    private Context context;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Zero until setPlaceholderInfo runs; setUserInfo reads it as the Glide placeholder.
     */
    private int placeholderRes;

    public VKMajorPbVideoInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKMajorPbVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKMajorPbVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_mpb_video_info_layout, this);
        avatarView = findViewById(R.id.iv_video_avatar);
        nameView = findViewById(R.id.tv_video_user_name);
        // The name starts hidden until a non-empty name is supplied.
        nameView.setVisibility(GONE);
    }

    public void setUserInfo(String avatarUrl, String name) {
        // Loads a 10%-size thumbnail first, then the full image with RoundCornerTransform applied,
        // into avatarView. The request is tied to this view's context.
        Glide.with(context)
                .load(avatarUrl)
                .placeholder(placeholderRes)
                .transform(new RoundCornerTransform())
                .thumbnail(0.1f)
                .into(avatarView);
        if (StringUtils.isEmpty(name)) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setText(name);
            nameView.setVisibility(VISIBLE);
        }
    }

    public void setPlaceholderInfo(int placeholderRes, String name) {
        // Stored so that a later setUserInfo shows this same image while the URL loads.
        this.placeholderRes = placeholderRes;
        avatarView.setImageResource(placeholderRes);
        if (StringUtils.isEmpty(name)) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setText(name);
            nameView.setVisibility(VISIBLE);
        }
    }
}
