/*
 * Sends image URIs to Fresco Drawee views; parse turns an empty address into null, and display
 * then does nothing for it.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows images in Fresco's Drawee views.
 */
public final class DraweeImageLoader {

    private DraweeImageLoader() {
    }

    /** The URI of an image address; null for none. */
    public static Uri parse(String url) {
        // Both null and "" give null.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /** Loads the image into the view (animated images play); a null view or URI does nothing. */
    public static void display(Uri uri, SimpleDraweeView view) {
        if (uri == null || view == null) {
            return;
        }
        // Handing over the view's current controller lets Fresco reuse it instead of building a
        // new one.
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}
