/*
 * A layout that shows a name and a round avatar. Each constructor inflates it and finds the two
 * child views. setIconSize stores a base avatar size, which setSizeDefault applies as is and
 * setSizeLarge scales by 1.1, together with a 16sp or 18sp name size.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.playback.R;

import unnamed.GlideOptions;
import com.bumptech.glide.Glide;
import unnamed.CircleTransform;

/*用于显示名字和头像*/
@Instrumented
public class VideoInfoView extends RelativeLayout {

    private TextView tv_name;
    private ImageView iv_avatar;
    private Context context;

    /**
     * Both sizes start at 0, so calling setSizeDefault or setSizeLarge before setIconSize gives a
     * 0x0 avatar.
     */
    private int loadIconWidth;
    private int loadIconHeight;

    public VideoInfoView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        // The layout is inflated straight into this view, so the child lookups below find it.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.m_playback_video_info_layout, this);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_name = findViewById(R.id.tv_name);
    }

    public ImageView getIconView() {
        return iv_avatar;
    }

    public void setAvatar(String path){
        // An empty or null path leaves the current avatar image unchanged.
        if(!TextUtils.isEmpty(path)){
            // Glide center-crops the image, applies its circle transform, and shows the teacher
            // icon if loading fails.
            Glide.with(context).load(path).centerCrop()
                    .error(R.drawable.m_playback_teacher_icon).transition(GlideOptions.defaultTransition()).transform(new CircleTransform(context)).into(iv_avatar);
        }
    }

    /**
     * Both arguments are resource ids: a drawable for the avatar and a string for the name.
     */
    public void setDefaultInfo(int avatar, int name){
        iv_avatar.setImageResource(avatar);
        tv_name.setText(name);
    }

    public void setIconSize(int width, int height){
        this.loadIconWidth=width;
        this.loadIconHeight=height;
    }

    public void setName(String name){
        // An empty or null name leaves the current text unchanged.
        if(!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
    }

    public void setSizeDefault() {
        // The stored size is applied unchanged, with a 16sp name.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(loadIconWidth, loadIconHeight);
        iv_avatar.setLayoutParams(lp);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setSizeLarge() {
        // The base size is scaled by 1.1 and truncated; for example, 95x80 becomes 104x88, and the
        // name grows to 18sp.
        int width = (int) (loadIconWidth * 1.1);
        int height = (int) (loadIconHeight * 1.1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        iv_avatar.setLayoutParams(lp);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
