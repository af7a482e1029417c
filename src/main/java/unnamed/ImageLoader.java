/*
 * Static helpers that show a remote image in an ImageView. URLs that don't end in ".gif" go
 * straight to Glide with placeholder and error resources. GIF URLs are downloaded into a "gif"
 * folder under the cache directory and shown as a GifDrawable, falling back to Glide if decoding
 * fails.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.vipenglish.commonbus.utils.download.DownLoadSingleFile;

import java.io.File;
import java.net.URLEncoder;

import pl.droidsonroids.gif.GifDrawable;

public class ImageLoader {

    public static void loadImage(Context context, String imageUrl, ImageView imageView, int placeholder, int errorRes) {
        loadWithGlide(context, imageUrl, imageView, placeholder, errorRes);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        loadImageOrGif(context, imageUrl, imageView, 0, 0);
    }

    public static void loadImageOrGif(Context context, String imageUrl, final ImageView imageView, final int placeholder, final int errorRes) {

        // This sets the placeholder directly only for an empty URL with a positive resource, and
        // execution continues, so the empty URL still reaches Glide below.
        if (TextUtils.isEmpty(imageUrl) && placeholder > 0) {
            imageView.setImageResource(placeholder);
        }
        String gif = ".gif";
        // The check ignores case, so ".GIF" also takes the download path, while a null URL goes to
        // Glide.
        if (imageUrl == null || !imageUrl.toLowerCase().endsWith(gif)) {
            loadWithGlide(context, imageUrl, imageView, placeholder, errorRes);
            return;
        }
        //gif 下载
        String parentPath = context.getCacheDir().getAbsolutePath() + File.separator + "gif";
        // The whole URL is URL-encoded into the file name, so slashes and colons don't create
        // subfolders and different URLs map to different files.
        final File file = new File(parentPath + File.separator + URLEncoder.encode(imageUrl));
        DownLoadSingleFile.startDownload(imageUrl, file, new DownLoadSingleFile.DownLoadCallback() {
            @Override
            public void success(String url, String path) {

                // The drawable is set only if the file exists. The error callback below is empty,
                // so on failure the view keeps what it already shows.
                if (file.exists()) {
                    try {
                        GifDrawable drawable = new GifDrawable(file);
                        imageView.setImageDrawable(drawable);
                    } catch (Exception e) {
                        // The five-argument loadImage goes straight to Glide rather than back into
                        // the GIF path, so a bad GIF cannot loop.
                        loadImage(context, imageUrl, imageView, placeholder, errorRes);
                    }
                }

            }

            @Override
            public void error(String url, String error) {

            }
        });

    }


    public static void loadWithGlide(Context context, String imageUrl, ImageView imageView, int placeholder, int errorRes) {
        Glide.with(context).load(imageUrl).placeholder(placeholder).error(errorRes).into(imageView);
    }


}
