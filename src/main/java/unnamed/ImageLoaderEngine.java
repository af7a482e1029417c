package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

/** The image engine the photo picker shows its thumbnails with (Glide). */
public class ImageLoaderEngine {
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder)
                .override(resize, resize).centerCrop().into(imageView);
    }
}
