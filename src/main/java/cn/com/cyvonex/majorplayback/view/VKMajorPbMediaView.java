/*
 * Builds a rounded, black-backed card that hosts one participant's video above an avatar-and-name
 * overlay. Construction inflates the layout, computes a 4:3 size from the screen width, creates
 * the card and puts a VKMajorPbVideoInfoView inside it. addVideoView later stacks the caller's
 * video view over that overlay. setUserInfo and setPlaceholderInfo only forward to the overlay,
 * which exists once initView has run.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import cn.com.cyvonex.majorplayback.R;
import com.melderio.cyvonex.engine.utils.DensityUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class VKMajorPbMediaView extends RelativeLayout {

    private int mediaWidth, mediaHeight;

    private Context context;

    private VKMajorPbVideoInfoView videoInfoView;
    private CardView cardView;

    public VKMajorPbMediaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKMajorPbMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKMajorPbMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_mpb_media_layout, this);
        initSize();
        initCard();
    }

    private void initSize() {
        // Integer division happens first, so the width is cut to whole 640-pixel steps: a
        // 1920-pixel screen gives 1920/640 = 3, times 197 = 591. The height then becomes 591*3/4 =
        // 443.
        mediaWidth = DensityUtils.getScreenWidth(context) / 640 * 197;
        mediaHeight = mediaWidth * 3 / 4;
    }

    private void initCard() {
        cardView = new CardView(context);
        // The corner radius scales with screen width in integer math, e.g. 20*1920/960 = 40
        // pixels.
        cardView.setRadius(20 * DensityUtils.getScreenWidth(context) / 960);
        cardView.setCardBackgroundColor(context.getColor(R.color.black_overlay));
        cardView.setElevation(0);
        cardView.setPreventCornerOverlap(false);
        addView(cardView);
        addVideoInfo();
    }

    private void addVideoInfo() {
        videoInfoView = new VKMajorPbVideoInfoView(context);
        // The overlay is the card's first child, so anything added later is drawn above it.
        cardView.addView(videoInfoView);
    }

    public void setUserInfo(String avatarUrl, String name) {
        videoInfoView.setUserInfo(avatarUrl, name);
    }

    public void setPlaceholderInfo(int placeholderRes, String name) {
        videoInfoView.setPlaceholderInfo(placeholderRes, name);
    }

    public void addVideoView(View videoView) {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The video fills the whole card. Because it is added after the overlay, it is drawn on
        // top of the avatar and name.
        cardView.addView(videoView, params);
    }



}
