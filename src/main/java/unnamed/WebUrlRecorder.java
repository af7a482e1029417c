/*
 * Posts an Orientation event on the default EventBus, taken from a URL's "_ori" query parameter: 1
 * when it is "h", otherwise 0, including when it is missing or unreadable.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.vipenglish.web.bean.Orientation;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据url中的_ori参数发送横竖屏事件
 */
public class WebUrlRecorder {
    public static void handleOrientationUrl(String url) {
        // Only strings starting with "http" are handled; anything else posts nothing.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String parameter = null;
                try {
                    // getQueryParameter throws for URIs that are not hierarchical; that leaves
                    // parameter null, so 0 is posted.
                    parameter = uri.getQueryParameter("_ori");
                } catch (Exception e) {
                    //ignore
                }
                if (parameter != null) {
                    int orientation = "h".equals(parameter) ?
                            1 :
                            0;
                    EventBus.getDefault().post(new Orientation(orientation));
                } else {
                    EventBus.getDefault().post(new Orientation(0));
                }
            }
        }
    }
}
