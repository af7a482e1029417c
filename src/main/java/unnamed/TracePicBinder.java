/*
 * Sets an image view's height from its fixed width so the pinned picture keeps its aspect ratio,
 * using the picture size carried in the chat bean's data.
 */
package unnamed;

import android.widget.ImageView;

import com.cyvonex.aichat.base.bean.ChatBean;

/**
 * Sizes the pinned picture at the top of an exam to the picture's aspect ratio.
 */
public class TracePicBinder {

    public static void bind(ImageView view, ChatBean bean) {
        if (view == null || bean == null || bean.mChatData.picWidth <= 0 || bean.mChatData.picHeight <= 0) {
            return;
        }
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a positive pixel width is used; MATCH_PARENT and WRAP_CONTENT are negative and
        // leave the view unchanged.
        if (lp != null && lp.width > 0) {
            // Integer math truncates: a width of 300 with a 400x200 picture gives 300*200/400 =
            // 150.
            lp.height = lp.width * bean.mChatData.picHeight / bean.mChatData.picWidth;
            view.setLayoutParams(lp);
        }
    }
}
