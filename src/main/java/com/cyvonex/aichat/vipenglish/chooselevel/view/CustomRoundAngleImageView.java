/*
 * Clips an image view to a rounded rectangle with 16 dp corners, then lets the normal image
 * drawing run inside that clip. onLayout stores the view's size in width and height. onDraw builds
 * a path from straight edges and quadratic-curve corners using those values and clips the canvas
 * to it. Before the first layout both values are zero, so no clip is applied and the image draws
 * with square corners.
 */
package com.cyvonex.aichat.vipenglish.chooselevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melderio.cyvonex.engine.utils.DensityUtils;

public class CustomRoundAngleImageView extends AppCompatImageView {


    private  int radius;
    public float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context,null);
        init(context,null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        init(context,attrs);

    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }


    private void init(Context context, AttributeSet attrs){
        // Corner radius in pixels, converted from 16 dp; at a density of 2 this gives 32 px.
        radius= DensityUtils.dipToPx(context,16.0F);
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view is
        // given a software layer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

    }

    @Override
    public void onDraw(Canvas canvas){
        // The clip is used only when the view is larger than the radius. A smaller view draws with
        // square corners.
        if (width >= radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            // Each corner is a quadratic curve whose control point is the corner itself. For
            // example, the top-right corner runs from (width - radius, 0) to (width, radius).
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here so that onDraw can build the path without measuring again.
        width = getWidth();
        height = getHeight();
    }


}
