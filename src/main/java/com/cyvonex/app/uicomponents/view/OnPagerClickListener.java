/*
 * Both callbacks receive the whole page layout, not the inner image view.
 */
package com.cyvonex.app.uicomponents.view;

import android.view.View;

/**
 * Taps on a gallery page.
 */
public interface OnPagerClickListener {
    void onSingleClick(View view);

    void onLongClick(View view);
}
