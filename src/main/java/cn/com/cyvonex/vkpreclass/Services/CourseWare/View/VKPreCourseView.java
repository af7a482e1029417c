/*
 * Hosts a course's resources as stacked full-size children of a rounded card. Each add method
 * appends one hidden video, web or image-list view, so a resource's index is the order in which it
 * was added. showResource makes one child visible, pauses the rest and switches the presenter
 * between video and course mode. The full-window pair hands the current child to the presenter and
 * later reinserts it at the same index. clearView frees every child, also on detach. Call
 * setPresenter first: addVideoInfo passes the presenter on, and showResource and the window calls
 * use it unchecked.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class VKPreCourseView extends CardView implements IVKPreCourseView {

    private Context context;
    private IVKPreCourseWarePresenter presenter;
    /**
     * Index of the child last passed to showResource, and 0 before any call. setFullWindowMode and
     * setNormalWindowMode use it to remove and reinsert that child.
     */
    private int currIndex;

    public VKPreCourseView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initCourseLayout();
    }

    /**
     * Empty, so the hardware flag has no effect on this view.
     */
    @Override
    public void setHardwareMode(boolean isHardware){
    }

    @Override
    public void setPresenter(IVKPreCourseWarePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the players and web views when the card leaves the window, so a detached card
        // does not keep them.
        clearView();
    }

    private void initCourseLayout() {
        // The radius is in pixels, as CardView takes it; zero elevation drops the shadow.
        setRadius(20);
        setCardElevation(0);
        setPreventCornerOverlap(false);
    }

    /**
     * 添加视频
     */
    @Override
    public void addVideoInfo(String videoUrl, String thumbnailUrl, String playPosition, boolean receiveStone) {
        // playPosition must be a decimal integer string. It goes to setUp as text and is later
        // parsed for setPlayPosition, where any other text throws NumberFormatException.
        VKPreVideoView videoPlayer = new VKPreVideoView(context, presenter);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoPlayer.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        videoPlayer.getBackground().setVisible(true, true);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.setUp(videoUrl, playPosition, receiveStone);
        // The thumbnail shows the same no-resource image while loading, on error, and when
        // thumbnailUrl is null.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(thumbnailUrl)
                .placeholder(R.drawable.vk_pre_no_resourse_bg)
                .error(R.drawable.vk_pre_no_resourse_bg)
                .fallback(R.drawable.vk_pre_no_resourse_bg)
                .into(imageView);
        videoPlayer.setThumbImageView(imageView);
        addView(videoPlayer, layoutParams);

        // showResource compares this stored position with GSYVideoManager's current play position
        // to tell whether this player is the one playing.
        videoPlayer.setPlayPosition(Integer.parseInt(playPosition));
        videoPlayer.showControlView();

        // Added hidden like every resource; only showResource makes a child visible.
        videoPlayer.setVisibility(GONE);
    }

    /**
     * 添加动态课件
     */
    @Override
    public void addDynamicUrl(String vUrl) {
        VKPreDynamicCourseView dynamicCourseView = new VKPreDynamicCourseView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dynamicCourseView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        dynamicCourseView.loadUrl(vUrl);
        addView(dynamicCourseView, layoutParams);
        dynamicCourseView.setVisibility(View.GONE);
    }
    /**
     * 添加静态课件
     */
    @Override
    public void addStaticCourseUrl(ArrayList<String> imageList) {
        VKPreStaticCourseView staticCourseView = new VKPreStaticCourseView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        staticCourseView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        addView(staticCourseView, layoutParams);
        staticCourseView.setAdapter(new VKPreStaticCourseAdapter(context, imageList));

        staticCourseView.setVisibility(View.GONE);
    }

    /**
     * 添加动态课件(Html)
     */
    @Override
    public void addHtmlUrl(String vUrl) {
        // Same steps as addDynamicUrl, so HTML and dynamic courseware both become a
        // VKPreDynamicCourseView child.
        VKPreDynamicCourseView dynamicCourseView = new VKPreDynamicCourseView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dynamicCourseView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        dynamicCourseView.loadUrl(vUrl);
        addView(dynamicCourseView, layoutParams);
        dynamicCourseView.setVisibility(View.GONE);
    }

    @Override
    public void clearView() {
        if (getChildCount() == 0) return;
        // Children are only released inside the loop, not removed, so the indices stay stable
        // while it runs; removeAllViews then drops them all at once.
        for (int index = 0;index < getChildCount();index++){
            if (getChildAt(index) instanceof VKPreVideoView) {
                ((VKPreVideoView) getChildAt(index)).release();
            }
            if (getChildAt(index) instanceof VKPreDynamicCourseView) {
                ((VKPreDynamicCourseView) getChildAt(index)).clear();
            }
            if (getChildAt(index) instanceof VKPreStaticCourseView) {
                ((VKPreStaticCourseView) getChildAt(index)).removeAllViews();
            }
        }
        removeAllViews();
    }

    /**
     * layout到底部的距离
     */
    @Override
    public float getCourseViewBottom() {
        // Uses window coordinates, not screen ones. Example: a card whose top is at y 120 with
        // height 600 returns 720.
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1] + getHeight();
    }

    /**
     * layout到右侧的距离
     */
    @Override
    public float getCourseViewRight() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[0] + getWidth();
    }

    /**
     * 显示其中一个
     */
    @Override
    public void showResource(int index) {
        // An index that matches no child hides and pauses every child, but it is still stored in
        // currIndex.
        if (getChildCount() == 0) {
            return;
        }
        currIndex = index;
        for (int childIndex = 0;childIndex < getChildCount();childIndex++){
            View childView = getChildAt(childIndex);
            if (index == childIndex) {
                childView.setVisibility(View.VISIBLE);
                if (childView instanceof VKPreVideoView) {
                    // A non-negative position equal to this player's own means GSYVideoManager is
                    // already playing it, so its state is left alone. Otherwise its UI is reset
                    // and the controls are shown.
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (position >= 0 && position == ((VKPreVideoView) childView).getPlayPosition()){
                        //如果是正在播放的视频，则什么也不做
                    }
                    else {
                        VKPreVideoView videoPlayer = (VKPreVideoView) childView;
                        videoPlayer.initUIState();
                        videoPlayer.showControlView();
                    }
                    // setVideoMode runs for any video child, whether it is playing or not.
                    presenter.setVideoMode();
                } else {
                    if (childView instanceof VKPreDynamicCourseView) {
                        ((VKPreDynamicCourseView) childView).onWebViewResume();
                    }
                    presenter.setCourseMode();
                }
            } else {
                // Hidden video players and web views are paused, so only the shown child keeps
                // running; static image views need no pause.
                childView.setVisibility(View.GONE);
                if (childView instanceof VKPreVideoView) {
                    ((VKPreVideoView) childView).onVideoPause();
                } else if (childView instanceof VKPreDynamicCourseView) {
                    ((VKPreDynamicCourseView) childView).onWebViewPause();
                }
            }
        }
    }

    @Override
    public void setFullWindowMode() {
        // There is nothing to remove if currIndex has no child, for example after clearView.
        if (getChildCount() <= currIndex) return;
        View fullView = getChildAt(currIndex);
        if (fullView == null) return;
        if (fullView instanceof VKPreVideoView) {
            ((VKPreVideoView) fullView).hideControlView();
        }
        // The child is removed from this card before onFullWindowMode hands it to the presenter,
        // since a view can have only one parent.
        removeView(fullView);
        onFullWindowMode(fullView);
    }

    @Override
    public void setNormalWindowMode(View windowView) {
        // Inserting at an index equal to the child count appends, so only a larger currIndex is
        // refused. Example: with two children left, currIndex 2 re-adds the view last.
        if (currIndex > getChildCount()) return;
        if (windowView == null) return;
        // Undoes the black background that onFullWindowMode set.
        windowView.setBackgroundColor(Color.WHITE);
        // Reinserting at currIndex restores the original order, so the indices that showResource
        // uses still match.
        addView(windowView, currIndex);
        if (windowView instanceof VKPreVideoView) {
            ((VKPreVideoView) windowView).showControlView();

        }
        onNormalWindowMode();
    }

    @Override
    public void onFullWindowMode(View view) {
        if (view == null) return;
        view.setBackgroundColor(Color.BLACK);
        presenter.onFullWindowMode(view);
    }

    @Override
    public void onNormalWindowMode() {
        presenter.onNormalWindowMode();
    }

    /**
     * 视频结束播放
     */
    @Override
    public void videoResume(int index) {
        // Despite the name, only a web view child is resumed; a video at that index is left
        // untouched.
        if (getChildCount() > index && getChildAt(index) != null) {
            if (getChildAt(index) instanceof VKPreDynamicCourseView) {
                ((VKPreDynamicCourseView) getChildAt(index)).onWebViewResume();
            }
        }
    }

    /**
     * 视频结束播放
     */
    @Override
    public void videoStop(int index) {
        // Same bounds check as videoResume, so an out-of-range index is ignored.
        if (getChildCount() > index && getChildAt(index) != null) {
            if (getChildAt(index) instanceof VKPreVideoView) {
                ((VKPreVideoView) getChildAt(index)).onVideoPause();
            } else if (getChildAt(index) instanceof VKPreDynamicCourseView) {
                ((VKPreDynamicCourseView) getChildAt(index)).onWebViewPause();
            }
        }
    }
}
