/*
 * Sizes a chat image view from the picture's aspect ratio so it fits beside the name column. The
 * available width is the screen width minus two dimension resources. Portrait, landscape and
 * square images take 65%, 88% and 71% of that width, less twice a margin, and the height follows
 * from the ratio.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.vipenglish.aichat.R;

//图片展示处理辅助类
public class ChatImageLayoutHelper {

    /**
     * 设置 图片 控件的宽高
     *
     * @param view
     * @param bean
     */
    public static void adjustImageSize(View view, ChatBean bean) {
        Resources r = AppContextHolder.getContext().getResources();
        int maxWidth = DensityUtils.getScreenWidth(AppContextHolder.getContext())
                - r.getDimensionPixelOffset(R.dimen.ai_chat_item_photo_name_width)
                - r.getDimensionPixelOffset(R.dimen.ai_chat_item_photo_margin);
        int margin = r.getDimensionPixelOffset(R.dimen.ai_chat_base_top_img_margin);
        // 基于图片宽高比设置布局, 宽高index<1为竖图, index>1为横图
        float w, h;
        ChatData chatData = bean.mChatData;
        // Ratio is width over height. For example, a 600x800 picture gives 0.75 (portrait); with
        // maxWidth 1000 and margin 10 the view becomes 630 wide and 840 high.
        float whRatio = chatData.picWidth * 1.0f / chatData.picHeight;
        if (whRatio < 1) {
            // 竖图
            w = maxWidth * 0.65f - margin * 2;
            h = w / whRatio;
        } else if (whRatio > 1) {
            // 横图
            w = maxWidth * 0.88f - margin * 2;
            h = w / whRatio;
        } else {
            // 正方形
            w = maxWidth * 0.71f - margin * 2;
            h = w;
        }
        // The cast requires the view's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException. The int casts drop fractional pixels.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = (int) w;
        params.height = (int) h;
        view.requestLayout();
    }
}
