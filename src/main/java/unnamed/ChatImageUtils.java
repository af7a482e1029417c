package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvonex.aichat.base.bean.ChatBean;

/**
 * Gives a picture row the size of its picture (at most 200 dp wide) once the size is known.
 */
public class ChatImageUtils {

    public static void bindImageState(ImageView view, ChatBean bean) {
        int w = bean.mChatData.picWidth;
        int h = bean.mChatData.picHeight;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || w <= 0 || h <= 0) {
            return;
        }
        int maxWidth = (int) (200 * view.getResources().getDisplayMetrics().density);
        lp.width = Math.min(w, maxWidth);
        lp.height = lp.width * h / w;
        view.setLayoutParams(lp);
    }
}
