/*
 * Manages an overlay of controls: attaching views and an anchor, showing or hiding them, and
 * releasing them.
 */
package cn.com.cyvonex.majorplayback.player;

import android.view.View;

public interface ViewControls {

    void addView(View view);

    void removeView(View view);

    void setAnchorView(View view);


    void show();

    void hide();

    void toggle();

    void release();

}
