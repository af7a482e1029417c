/*
 * LinearSmoothScroller that takes its vertical snap from a direction and shifts the computed
 * scroll distance by a pixel offset, which has to be set before the scroll starts.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of the chat list: snaps the target row to the end (direction 1) or the start
 * (direction -1), shifted by an offset in pixels.
 */
public class AiScroller extends LinearSmoothScroller {
    private final int direction;
    private int offset;

    public AiScroller(Context context, int direction) {
        super(context);
        this.direction = direction;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    protected int getVerticalSnapPreference() {
        // Any negative direction snaps to start; zero and positive values snap to end.
        return direction < 0 ? SNAP_TO_START : SNAP_TO_END;
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        // The offset is subtracted from the distance the parent computes: 300 px less an offset of
        // 40 scrolls 260 px.
        return super.calculateDyToMakeVisible(view, snapPreference) - offset;
    }
}
