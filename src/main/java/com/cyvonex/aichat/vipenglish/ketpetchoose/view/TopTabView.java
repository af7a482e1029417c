package com.cyvonex.aichat.vipenglish.ketpetchoose.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The history page's tab header: the study-centre tab view (title, selected mark) under this
 * page's name.
 */
public class TopTabView extends com.cyvonex.aichat.studycenter.ketpetchoose.view.TopTabView {

    public TopTabView(Context context) {
        super(context);
    }

    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
