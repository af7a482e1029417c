/* Stand-in for android-gif-drawable (pl.droidsonroids.gif): the served AAR decodes only in native code
   (libpl_droidsonroids_gif.so for Android ABIs), which the JVM host cannot load. Called members only. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows a GifDrawable. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's view, a GIF given as src is not loaded as a GifDrawable.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
