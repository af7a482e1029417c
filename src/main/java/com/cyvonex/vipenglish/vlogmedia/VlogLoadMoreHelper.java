/*
 * Adds pull-up-to-load-more to a ViewPager2 on its last page. The host passes touch events to
 * handleTouch. An upward drag shows the footer and scrolls the pager's content with the finger,
 * capped at threshold. On release past 50dp it calls Listener.onLoadMore once, sets loading and
 * settles at 50dp; otherwise it animates back to 0. The host calls finishLoadMore when loading
 * ends. The adapter is read once in the constructor, so a pager without one is never handled.
 */
package com.cyvonex.vipenglish.vlogmedia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.utils.DensityUtils;

public class VlogLoadMoreHelper
{
   /**
    * Returned by handleTouch, so the host can consume events while this helper moves the pager.
    */
   public boolean dragging;
   public boolean loading;
   /**
    * -1 means there is no reference point yet; the first ACTION_MOVE only records one.
    */
   public float lastTouchY;
   public boolean loadMoreTriggered;
   public final RecyclerView.Adapter<?> adapter;
   public final Context context;
   public final Listener listener;
   /**
    * 100dp in pixels. It is the largest scroll a drag reaches and the distance that maps to a 300
    * ms animation.
    */
   public final int threshold;
   public final View footer;
   public final ViewPager2 viewPager;
   public ValueAnimator scrollAnimator;

   public VlogLoadMoreHelper(ViewPager2 viewPager, View footer, Listener listener)
  {
    this.loading = false;
    this.lastTouchY = -1.0F;
    this.viewPager = viewPager;
    this.context = viewPager.getContext();
    this.threshold = DensityUtils.dp2px(this.context, 100.0F);
    this.adapter = viewPager.getAdapter();
    this.listener = listener;
    this.footer = footer;
  }

   private void updateScroll(View view, ValueAnimator animator)
  {
    int scrollY = ((Integer)animator.getAnimatedValue()).intValue();
    view.scrollTo(0, scrollY);
    if (scrollY == 0)
      this.footer.setVisibility(View.GONE);
  }

   public void finishLoadMore(boolean animate)
  {
    if (!this.loading)
      return;
    if (this.dragging)
    {
      MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
      this.viewPager.dispatchTouchEvent(cancelEvent);
      cancelEvent.recycle();
    }
    resetState();
    if (animate)
    {
      // Animated back to 0 when there is no more data; otherwise it jumps there without animation.
      animateScrollTo(this.viewPager, 0);
    }
    else
    {
      // loading is set only just before animateScrollTo runs, so scrollAnimator is non-null here.
      if (this.scrollAnimator.isStarted())
        this.scrollAnimator.cancel();
      if (this.viewPager.getScrollY() > 0)
        this.viewPager.scrollTo(0, 0);
    }
    this.loading = false;
  }

   public boolean isLoadingMore()
  {
    return this.loading;
  }

   public boolean handleTouch(MotionEvent event)
  {
    if (this.adapter == null)
      return false;
    // For example, with 5 items only page 4 is handled; every other page returns false.
    if (this.viewPager.getCurrentItem() != this.adapter.getItemCount() - 1)
      return false;
    switch (event.getAction())
    {
    default:
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.lastTouchY < 0.0F)
      {
        this.lastTouchY = event.getRawY();
        return true;
      }
      float deltaY = event.getRawY() - this.lastTouchY;
      if (this.viewPager.getCurrentItem() == this.adapter.getItemCount() - 1)
      {
         // A negative deltaY means the finger moved up, because raw Y is falling. A pager that is
         // already scrolled also starts the drag.
         if (deltaY < 0.0F || this.viewPager.getScrollY() > 0)
        {
          if (!this.loadMoreTriggered)
          {
            this.footer.setVisibility(View.VISIBLE);
            this.dragging = true;
            this.loadMoreTriggered = true;
          }
        }
      }

      this.lastTouchY = event.getRawY();
      if (this.dragging)
      {
        int scrollY = this.viewPager.getScrollY();
        int delta = (int)deltaY;
        // Trace: with scrollY 30 and the finger moving down 40px, 30 - 40 <= 0, so the scroll
        // clamps to 0. Moving up 20px gives delta -20 and scrollBy(0, 20), unless that passes
        // threshold.
        if (scrollY - delta <= 0)
        {
          this.viewPager.scrollTo(0, 0);
        }
        else
        {
          float targetScrollY = this.viewPager.getScrollY() - deltaY;
          if (targetScrollY > this.threshold)
            this.viewPager.scrollTo(0, this.threshold);
          else
            this.viewPager.scrollBy(0, delta * -1);
        }
      }
      break;
    case MotionEvent.ACTION_UP:
      if (this.dragging)
      {
        // The caller's event is rewritten to ACTION_CANCEL, so any code that dispatches it
        // afterwards sees a cancel rather than a release.
        event.setAction(MotionEvent.ACTION_CANCEL);
        int holdOffset = DensityUtils.dp2px(this.context, 50.0F);
        // With a threshold of 100dp and holdOffset of 50dp, a release at 70dp loads and settles at
        // 50dp, while a release at 40dp falls back to 0.
        if ((this.viewPager.getScrollY() > 0) && (this.viewPager.getScrollY() > holdOffset))
        {
          if (!this.loading)
          {
            this.listener.onLoadMore();
            this.loading = true;
          }
          animateScrollTo(this.viewPager, holdOffset);
        }
        else
        {
          animateScrollTo(this.viewPager, 0);
        }
      }
      resetState();
      break;
    case MotionEvent.ACTION_CANCEL:
      if (this.dragging)
        animateScrollTo(this.viewPager, 0);
      resetState();
      break;
    case MotionEvent.ACTION_DOWN:
      this.lastTouchY = event.getRawY();
      this.dragging = false;
    }
    return this.dragging;
  }

   public final void resetState()
  {
    this.dragging = false;
    this.loadMoreTriggered = false;
    this.lastTouchY = -1.0F;
  }

   public void animateScrollTo(View view, int targetY)
  {
    if ((this.scrollAnimator != null) && (this.scrollAnimator.isStarted()))
      this.scrollAnimator.cancel();
    int distance = this.viewPager.getScrollY() - targetY;
    this.scrollAnimator = ValueAnimator.ofInt(this.viewPager.getScrollY(), targetY);
    this.scrollAnimator.setRepeatCount(0);
    this.scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    // Duration scales with distance. A full threshold takes 300 ms; a 50dp move with a 100dp
    // threshold takes 150 ms.
    this.scrollAnimator.setDuration((long)(distance * 300.0F / this.threshold));
    this.scrollAnimator.addUpdateListener(animator -> updateScroll(view, animator));
    this.scrollAnimator.start();
  }

  public abstract interface Listener
  {
    public abstract void onLoadMore();
  }
}
