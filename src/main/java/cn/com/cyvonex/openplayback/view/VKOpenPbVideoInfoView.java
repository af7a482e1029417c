/*
 * Inflates a layout that holds a user-name TextView and keeps it hidden until setVideoUserInfo
 * gets a name that is not empty. An empty name hides the label again; the old text stays set but
 * is not visible.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.openplayback.utils.StringUtils;

/**
 * 视频信息布局
 */

public class VKOpenPbVideoInfoView extends RelativeLayout {

    private Context context;
    private TextView userNameView;

    public VKOpenPbVideoInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKOpenPbVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKOpenPbVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vk_open_video_info_layout, this);
        userNameView = findViewById(R.id.tv_video_user_name);
        // Starts hidden so that an empty label never shows before a name arrives.
        userNameView.setVisibility(View.GONE);
    }

    public void setVideoUserInfo(String userName) {
        // The media view passes "" when it only sets a placeholder, and that case goes down this
        // branch and keeps the label hidden.
        if(StringUtils.isEmpty(userName)){
            userNameView.setVisibility(View.GONE);
        }else {
            userNameView.setText(userName);
            userNameView.setVisibility(View.VISIBLE);
        }
    }

}
