/*
 * FrameLayout that calls an optional listener each time it finishes drawing its children. It also
 * provides a helper that wraps an existing view in one, so callers learn when that view's draw
 * pass has ended.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DispatchDrawWrapView extends FrameLayout {


    private DispatchDrawEndListener dispatchDrawEndListener ;

    public DispatchDrawWrapView(@NonNull Context context) {
        super(context);
    }

    public DispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after super.dispatchDraw, so the children are already drawn; it fires on every draw
        // pass, not just once.
        if (dispatchDrawEndListener != null) {
            dispatchDrawEndListener.onDispatchDrawEnd();
        }
    }


    public void setDispatchDrawEndListener(DispatchDrawEndListener dispatchDrawEndListener){
        this.dispatchDrawEndListener = dispatchDrawEndListener;
    }


    public interface DispatchDrawEndListener{
        void onDispatchDrawEnd();
    }

    public static class DispatchDrawWrapper {

        /**
         * Wraps the view in a {@link DispatchDrawWrapView} that reports the end of each draw pass.
         */
        public static ViewGroup wrap(View view, DispatchDrawEndListener listener){
            DispatchDrawWrapView wrapView = new DispatchDrawWrapView(view.getContext());
            wrapView.setDispatchDrawEndListener(listener);
            // The wrapper takes the view's own LayoutParams object so it occupies the view's
            // former slot. The view must not still have a parent, because addView throws for a
            // child that already has one.
            if (view.getLayoutParams() != null) {
                wrapView.setLayoutParams(view.getLayoutParams());
            }
            wrapView.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return wrapView;
        }

    }



}
