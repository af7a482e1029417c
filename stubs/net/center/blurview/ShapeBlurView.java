/*
 * Stand-in for ShapeBlurView (net.center.blurview, JitPack only, not served): a view that blurs
 * what lies behind it within its shape. Here it frosts that area with a translucent white layer.
 */
package net.center.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ShapeBlurView extends View {
    private static final int FROST = Color.argb(0x99, 0xFF, 0xFF, 0xFF);

    public ShapeBlurView(Context context) {
        super(context);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor fills the whole view, so no shape clips the frosting, whereas the library's
        // view blurs only inside its shape.
        canvas.drawColor(FROST);
    }
}
