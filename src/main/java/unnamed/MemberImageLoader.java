package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the member badge picture of the "Me" page.
 */
public class MemberImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        ImageLoader2.with(context).load(url).into(imageView);
    }
}
