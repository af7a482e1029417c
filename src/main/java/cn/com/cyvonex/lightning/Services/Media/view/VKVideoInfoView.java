/*
 * Shows one participant's circular avatar with an online indicator, and serves as the container
 * into which the media view adds a video frame. showAsStudent hides the online row and
 * showAsTeacher shows it; showAvatar loads a remote image behind a placeholder chosen by gender
 * and role.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import unnamed.CircleTransform;


import com.bumptech.glide.Glide;

public class VKVideoInfoView extends RelativeLayout {

    private Context context;

    private LinearLayout mLayoutOnline;
    private ImageView mIvAvatar;
    private ImageView mIvOnline;
    private TextView mTvOnline;

    public VKVideoInfoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_video_info_layout, this);
        mLayoutOnline = findViewById(R.id.layout_online);
        mIvAvatar = findViewById(R.id.iv_video_avatar);
        mIvOnline = findViewById(R.id.iv_online_oval);
        mTvOnline = findViewById(R.id.tv_online);
    }

    public void showAsStudent(int avatarRes) {
        mLayoutOnline.setVisibility(View.GONE);
        mIvAvatar.setImageResource(avatarRes);
    }

    public void showAsTeacher(int avatarRes) {
        mLayoutOnline.setVisibility(View.VISIBLE);
        mIvAvatar.setImageResource(avatarRes);
    }

    /**
     * An empty gender or "FEMALE" picks the female placeholder and any other value the male one,
     * with isStudent choosing the student or teacher variant. Glide crops the image to a circle
     * and first shows a thumbnail at 10% size while the full image loads.
     */
    public void showAvatar(String iconUrl, boolean isStudent, String gender) {
        int placeholderRes;
        if (TextUtils.isEmpty(gender) || gender.equals("FEMALE")) {
            placeholderRes = isStudent ? R.mipmap.vk_female_student_default_avatar : R.mipmap.vk_female_teacher_default_avatar;
        } else {
            placeholderRes = isStudent ? R.mipmap.vk_male_student_default_avatar : R.mipmap.vk_male_teacher_default_avatar;
        }
        Glide.with(context).load(iconUrl).placeholder(placeholderRes).transform(new CircleTransform(context)).thumbnail(0.1f).into(mIvAvatar);
    }

    /**
     * The indicator drawable and the label text are switched together, so the dot and the text
     * always agree.
     */
    public void showOnlineState(boolean isOnline) {
        if (isOnline) {
            mIvOnline.setImageResource(R.drawable.vk_oval_online);
            mTvOnline.setText("在线");
        } else {
            mIvOnline.setImageResource(R.drawable.vk_oval_offline);
            mTvOnline.setText("不在线");
        }
    }

}
