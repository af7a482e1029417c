/*
 * Builds a rounded CardView that fills the frame, puts a centred 90dp cover image inside it, and
 * adds a user-name info view to the frame after the card so it draws on top. Callers either set a
 * placeholder resource and a name, or load an image URL through Glide. loadImage reuses the stored
 * placeholder, so setPlaceholder has to come first for that placeholder to show while the image
 * loads. addContentView adds further views, such as a video view, into the card after the cover
 * image, so they draw over it.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.majorplayback.utils.ui.RoundCornerTransform;
import com.melderio.cyvonex.engine.utils.DensityUtils;

import com.bumptech.glide.Glide;

/**
 * 教师图片加载
 */
public class VKOpenPbMediaView extends FrameLayout {

    private Context context;
    private ImageView coverImage;
    private CardView cardView;
    private VKOpenPbVideoInfoView videoInfoView;
    private int placeholderRes;

    public VKOpenPbMediaView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VKOpenPbMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VKOpenPbMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // The card must exist first, because initCoverImage adds the image into cardView, which
        // would still be null if the order were swapped.
        initCardView();
        initCoverImage();
    }

    private void initCoverImage() {
        coverImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context, 90f), DensityUtils.dp2px(context, 90f));
        layoutParams.gravity = Gravity.CENTER;
        cardView.addView(coverImage, layoutParams);
    }

    private void initCardView() {
        cardView = new CardView(context);
        // 圆角角度
        cardView.setRadius(20 * DensityUtils.getScreenWidth(context) / 960);
        cardView.setCardBackgroundColor(context.getColor(R.color.black_overlay));
        // 卡片投影
        cardView.setElevation(0);
        cardView.setPreventCornerOverlap(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(cardView, layoutParams);
        // Added after the card, so the name label draws above the card and its contents.
        initVideoInfo();
    }

    private void initVideoInfo() {
        videoInfoView = new VKOpenPbVideoInfoView(context);
        addView(videoInfoView);
    }

    public void addContentView(View view){
        // Fills the card; since it is added after the cover image, it covers that image.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardView.addView(view, layoutParams);
    }

    public void loadImage(String url, String userName){
        // thumbnail(0.1f) has Glide show a tenth-size version first while the full image loads;
        // the placeholder field shows until then.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .transform(new RoundCornerTransform())
                .thumbnail(0.1f)
                .into(coverImage);
        // The name is updated at once and does not wait for the image request.
        videoInfoView.setVideoUserInfo(userName);
    }

    public void setPlaceholder(int placeholderRes, String userName){
        // Stored so that later loadImage calls use the same placeholder while loading.
        this.placeholderRes = placeholderRes;
        coverImage.setImageResource(placeholderRes);
        videoInfoView.setVideoUserInfo(userName);
    }
}
