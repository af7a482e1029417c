/*
 * A LinearLayoutManager whose vertical scrolling stays off until setScrollEnabled(true) is called.
 */
package cn.com.cyvonex.majorplayback.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLayoutManager extends LinearLayoutManager {
  /**
   * Defaults to false, so a new instance blocks vertical scrolling.
   */
  private boolean scrollEnabled;

  public NoScrollLayoutManager(Context context) {
    super(context);
  }

  public NoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollEnabled(boolean enabled) {
    this.scrollEnabled = enabled;
  }

  @Override
  public boolean canScrollVertically() {
    // Both must hold: scrolling enabled here and a vertical orientation reported by the base
    // class.
    return scrollEnabled && super.canScrollVertically();
  }
}
