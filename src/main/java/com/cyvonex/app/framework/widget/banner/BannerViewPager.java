/*
 * ViewPager that advances one page every five seconds through a Handler message and pauses the
 * timer while it is touched. A touch down cancels the pending message, and an up in either touch
 * method schedules it again. startAutoScroll keeps at most one message queued. Each handled
 * message moves to the next page and queues another, which forms the loop.
 */
package com.cyvonex.app.framework.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;

public class BannerViewPager extends ViewPager {
    //自动轮播间隔时长
    private static final int AUTO_SCROLL_TIME = 5 * 1000;

    /**
     * The what code of the single auto-scroll message; hasMessages and removeMessages find it by
     * this value.
     */
    private static final int AUTO_SCROLL = 0x01;

    private boolean isScroll;

    /**
     * Presses shorter than this many milliseconds are left to the child as clicks.
     */
    private static final int IMAGEVIEW_CLICK_TIME = 500; // 是否为点击

    private long downTime;
    private long upTime;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                downTime = System.currentTimeMillis();
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A quick press is not intercepted, so the child image gets the up and its click.
                // A longer press is intercepted, which cancels the child's touch.
                if (upTime - downTime < IMAGEVIEW_CLICK_TIME) {
                    startAutoScroll();
                    return false;
                }
                startAutoScroll();
                return true;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // The adapter reports thousands of pages, so adding one keeps cycling through the
            // items.
            setCurrentItem(getCurrentItem() + 1);
            startAutoScroll();
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public void startAutoScroll() {
        if (bannerHandler!=null){
            // Checking first stops repeated calls from stacking messages and shortening the
            // interval.
            if (!bannerHandler.hasMessages(AUTO_SCROLL)) {
                bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
            }
        }
    }

    public void stopAutoScroll() {
        if (bannerHandler!=null) {
            if (bannerHandler.hasMessages(AUTO_SCROLL)) {
                bannerHandler.removeMessages(AUTO_SCROLL);
            }
        }
    }
}
