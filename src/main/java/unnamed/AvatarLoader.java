/*
 * Loads avatar images into ImageViews with Glide, using one drawable as the placeholder, the error
 * image and the picture for an empty URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a chat avatar (the default picture while loading, on error or with no address).
 */
public class AvatarLoader {

    public static void load(Context context, String url, ImageView view, int defaultRes) {
        // An empty or null URL sets the default picture directly and starts no Glide request.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view, int defaultRes) {
        load(context, url, view, defaultRes);
    }

    public static void loadAvatarCircle(Context context, String url, ImageView view, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        // circleCropTransform crops the loaded image to a circle; the placeholder and error
        // picture are shown uncropped.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(defaultRes).error(defaultRes).into(view);
    }
}
