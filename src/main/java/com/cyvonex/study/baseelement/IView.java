/*
 * One callback that receives whichever registered view was clicked.
 */
package com.cyvonex.study.baseelement;

import android.view.View;

/**
 * The screen side of a base screen: receives the clicks of the views the screen registered.
 */
public interface IView {
    void clickEvent(View view);
}
