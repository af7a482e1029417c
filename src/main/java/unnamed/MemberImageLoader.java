/*
 * Shows the picture at a URL in an image view through Glide. Nothing is loaded when the context or
 * the view is null.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

/**
 * Loads the member badge picture of the "Me" page.
 */
public class MemberImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        Glide.with(context).load(url).into(imageView);
    }
}
