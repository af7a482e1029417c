/*
 * Hosts one media controller at a time inside this RelativeLayout, choosing it by a type code.
 * setType destroys the current controller and removes its child views, then builds the controller
 * for the new type with this view as its container and the given callback. onDestroy tears the
 * controller down and calls the video library's disableMediaCodec. The type codes run from 0 to 5,
 * but they are not declared in numeric order.
 */
package com.cyvonex.vipenglish.h5media.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.vipenglish.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.h5media.protocol.IClassControl;

import unnamed.H5MediaManager;
import unnamed.HdMediaPlayerView;
import unnamed.MultiVideoController;
import unnamed.SyReplayControl;
import unnamed.VlogPresenter;
import unnamed.VlogReviewControl;

public class H5MediaView extends RelativeLayout {
    public static final int TYPE_HD = 0;               //超清视频
    public static final int TYPE_MULTI_VIDEO = 3;      //多视频View 包含 预习进教室 等各种
    public static final int TYPE_VLOG = 4;             //vlog view
    public static final int TYPE_VLOG_REVIEW = 5;      //课后回顾vlog
    public static final int TYPE_SY_IN_CLASS = 2;      //上课
    public static final int TYPE_SY_REPLAY = 1;        //回看

    /**
     * -1 matches no type code until setType stores one.
     */
    private int mCurrentType = -1;
    /**
     * Set only by setType, and destroyed there or in onDestroy.
     */
    private IClassControl mVideoControl;

    public H5MediaView(Context context) {
        this(context, null);
    }

    public H5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
        }
        // Called even when no controller was ever created.
        GSYVideoType.disableMediaCodec();
    }

    /**
     * 设置类型
     */
    public void setType(int type, IClassCallback h5Callback, View pinnedView) {
        // Returns without any change when there is no callback, when the context is not an
        // Activity, or when the same type already has a controller. For example, calling
        // setType(TYPE_VLOG, ...) twice keeps the first VlogPresenter.
        if (h5Callback == null)
            return;
        if (!(getContext() instanceof Activity))
            return;
        if (mCurrentType == type && mVideoControl != null)
            return;

        mCurrentType = type;
        // The old controller is destroyed and its views removed before the new one is built, so
        // two controllers never share this container.
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
            removeAllViews();
        }

        // TYPE_VLOG_REVIEW casts the context to Activity, which the guard above has already
        // checked.
        if (type == TYPE_HD) {
            //高清 成片
            mVideoControl = new HdMediaPlayerView(getContext(), this, h5Callback);
        } else if (type == TYPE_SY_REPLAY) {
            //回看
            mVideoControl = new SyReplayControl(getContext(), this, h5Callback, pinnedView);
        } else if (type == TYPE_SY_IN_CLASS) {
            //上课
            mVideoControl = new H5MediaManager(getContext(), this, h5Callback, pinnedView);
        } else if (type == TYPE_MULTI_VIDEO) {
            //多视频View
            mVideoControl = new MultiVideoController(getContext(), this, h5Callback);
        } else if (type == TYPE_VLOG) {
            //vlog view
            mVideoControl = new VlogPresenter(getContext(), this, h5Callback);
        } else if (type == TYPE_VLOG_REVIEW) {
            //vlog_review view
            mVideoControl = new VlogReviewControl((Activity) getContext(), this, h5Callback);
        }
    }


}
