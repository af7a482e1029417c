// Stand-in for Intensify (me.kareluo.intensify.image, not served): shows an image file scaled down
// to the screen, zooms with a pinch between the fitted size and the maximum scale, and reports
// single taps and long presses.
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class IntensifyImageView extends ImageView {
    private float maximumScale = 3f;
    private float scale = 1f;
    private IntensifyImage.OnSingleTapListener singleTapListener;
    private IntensifyImage.OnLongPressListener longPressListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public IntensifyImageView(Context context) {
        this(context, null);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(isInside(e));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onLongPress(isInside(e));
                }
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = Math.max(1f, maximumScale);
        if (scale > this.maximumScale) {
            zoomTo(this.maximumScale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void setOnSingleTapListener(IntensifyImage.OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void setOnLongPressListener(IntensifyImage.OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    /** Shows the image file at path, decoded at most at screen size. */
    public void setImage(String path) {
        // Decodes the whole file once, doubling the sample size while half the longer side is
        // still at least the screen's longer side (8000 px on a 1920 px screen gives sample 4, so
        // 2000 px); Intensify itself decodes large images in tiles.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= Math.max(1, screen)) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(maximumScale, target));
        if (next == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            Matrix matrix = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            matrix.postScale(next / scale, next / scale, focusX, focusY);
            setImageMatrix(matrix);
        }
        scale = next;
    }

    private boolean isInside(MotionEvent e) {
        if (getDrawable() == null) {
            return false;
        }
        RectF bounds = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(bounds);
        return bounds.contains(e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
    }

    /**
     * Only pinch zoom, single taps and long presses are handled, so a drag does not pan the zoomed
     * image and a double tap does not zoom, unlike Intensify, which does both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleGestures.onTouchEvent(event);
        return gestures.onTouchEvent(event) || handled;
    }
}
