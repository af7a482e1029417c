/*
 * Stacks three full-size layers in a RelativeLayout: the course info panel, a card container that
 * callers fill through getCourseLayout, and an image overlay that starts hidden. It serves as the
 * view side of the courseware presenter: status text goes to the info panel, room info fills its
 * titles, and showPD and hidePD toggle the overlay. The add order in init sets the drawing order,
 * so later layers draw over earlier ones. Every child is removed on detach.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class VKRoomCourseView extends RelativeLayout implements IVKRoomCourseView {
    private Context context;

    private ImageView iv_pd;
    private VKCourseInfoView mCourseInfo;

    private CardView mCourseLayout;
    private IVKRoomCourseWarePresenter presenter;
    /**
     * Remembers the last URL requested so that a repeated showPD with the same URL does not reload
     * it.
     */
    private String pdUrl = "";
    /**
     * Records whether the overlay was last asked to show; the Glide success callback reads it.
     */
    private boolean pdShown = false;

    public VKRoomCourseView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKRoomCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKRoomCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Order matters: info panel first, then the card, then the overlay, so the overlay covers
        // both.
        addCourseInfoView();
        initCourseLayout();
        addPDImageView();
    }

    private void initCourseLayout() {
        mCourseLayout = new CardView(context);
        mCourseLayout.setRadius(0);
        // Context.getColor needs API level 23 or later.
        mCourseLayout.setCardBackgroundColor(context.getColor(R.color.vk_black_20));
        mCourseLayout.setCardElevation(0);
        mCourseLayout.setPreventCornerOverlap(false);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mCourseLayout, layoutParams);

    }

    private void addPDImageView() {
        iv_pd = new ImageView(context);
        iv_pd.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(iv_pd, layoutParams);
        // Hidden until showPD is called.
        iv_pd.setVisibility(View.GONE);
    }

    private void addCourseInfoView() {
        mCourseInfo = new VKCourseInfoView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mCourseInfo, layoutParams);
    }

    @Override
    public void clearView() {
        if (mCourseLayout != null) {
            mCourseLayout.removeAllViews();
        }

    }

    public VKCourseInfoView getCourseInfoView() {
        return mCourseInfo;
    }

    @Override
    public FrameLayout getCourseLayout() {
        if (mCourseLayout != null) {
            // Empties the card before handing it out, so each caller receives an empty container
            // and any earlier content is dropped.
            mCourseLayout.removeAllViews();
        }
        return mCourseLayout;
    }

    @Override
    public void hidePD() {
        pdShown = false;
        iv_pd.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are created only in the constructors, so after a detach this view stays empty
        // if it is attached again.
        removeAllViews();
    }

    public void setContainerType(String type) {
        // Type "1" shows the topic and title and rounds the card corners with radius 20; any other
        // value, null included, hides them and uses square corners.
        mCourseInfo.setCourseTextVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        if (mCourseLayout != null) {
            if ("1".equals(type)) {
                mCourseLayout.setRadius(20);
            } else {
                mCourseLayout.setRadius(0);
            }
        }
    }

    @Override
    public void setCourseText(String text) {
        mCourseInfo.setCourseText(text);
    }

    @Override
    public void setPresenter(IVKRoomCourseWarePresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void showInfo(VKRoomInfoResp vkRoomInfoResp) {
        if (vkRoomInfoResp == null) {
            return;
        }
        // getData() and getLesson() are not checked, so a response without them throws here.
        String classroomTitle = vkRoomInfoResp.getData().getClassroomTitle();
        String topic = vkRoomInfoResp.getData().getLesson().getTopic();
        mCourseInfo.showTitle(topic, classroomTitle);

    }

    @Override
    public void showPD(String imgUrl) {
        pdShown = true;
        iv_pd.setVisibility(View.VISIBLE);
        // Reloads when the URL changed or nothing has been drawn yet; for example, calling
        // showPD("a") twice after a successful load only makes the overlay visible the second
        // time.
        if (!pdUrl.equals(imgUrl)  || iv_pd.getDrawable() == null) {
            pdUrl = imgUrl;
            Glide.with(context).load(pdUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide continue its default failure handling on
                            // the target after the overlay is hidden.
                            iv_pd.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The view is shown again here in case an earlier failure hid it while
                            // this request was in flight, unless the image was hidden since.
                            if (pdShown) {
                                iv_pd.setVisibility(VISIBLE);
                            }
                            return false;
                        }
                    })
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                    .into(iv_pd);
        }
    }
}
