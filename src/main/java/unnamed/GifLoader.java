package unnamed;

import android.content.Context;

import androidx.annotation.DrawableRes;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** Shows a GIF resource in a GifImageView; a resource that is no GIF is shown as a plain drawable. */
public class GifLoader {
    public static void load(Context context, GifImageView view, @DrawableRes int resId) {
        try {
            view.setImageDrawable(new GifDrawable(context.getResources(), resId));
        } catch (Exception e) {
            view.setImageResource(resId);
        }
    }
}
