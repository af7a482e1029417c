/*
 * Applies or removes a grayscale color filter on any number of ImageViews passed as varargs, in
 * the order given.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * 图片颜色滤镜的通用类
 */
public class ImageFilters {

    public static void setGrayscale(ImageView... imageViews) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every pixel to its gray level, and one filter object is shared by all
        // the views.
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(filter);
        }
    }

    public static void clearColorFilter(ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(null);
        }
    }
}
