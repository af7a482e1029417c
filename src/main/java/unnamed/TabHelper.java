/*
 * Fills and updates the four home tab item views from two parallel resource arrays indexed by tab
 * position. initTabItem sets up each item once, and onTabSelected switches selection and animation
 * across the layout. setRedDot toggles one item's hint. updateHomeTab swaps the first tab between
 * its own look and the return-header look.
 */
package unnamed;

import android.view.View;

import com.cyvonex.vipenglish.home.R;
import com.cyvonex.vipenglish.home.view.HomeTabItemView;
import com.cyvonex.vipenglish.home.view.HomeTabLayout;

/**
 * Sets up and updates the items of the home tab bar: 0 home, 1 study, 2 AI chat, 3 me.
 */
public class TabHelper {
    private static final TabHelper INSTANCE = new TabHelper();

    /**
     * Both arrays must keep the same length and order, since one index picks both the image and
     * the text.
     */
    private static final int[] TAB_IMAGES = {R.drawable.home_tab_qin, R.drawable.home_tab_shen, R.drawable.home_tab_aichat, R.drawable.home_tab_mine};
    private static final int[] TAB_TEXTS = {R.string.home_tab_qin, R.string.home_tab_shen, R.string.home_tab_aichat, R.string.home_tab_mine};

    public static TabHelper getInstance() {
        return INSTANCE;
    }

    public void initTabItem(HomeTabItemView item, int index) {
        // An index outside 0 to 3 leaves the item untouched.
        if (index < 0 || index >= TAB_IMAGES.length) {
            return;
        }
        item.setPosition(index);
        item.setTabImgResource(TAB_IMAGES[index]);
        item.setTabText(TAB_TEXTS[index]);
        item.setTabTextColor(R.color.home_tab_text_color);
    }

    /**
     * Marks the tab at index selected and plays its animation; the others stop theirs.
     */
    public void onTabSelected(HomeTabLayout layout, int index) {
        for (int i = 0; i < layout.getTabView().size(); i++) {
            View view = layout.getView(i);
            // Positions without a view are skipped. Every other view is selected only when its
            // position equals index, so an index outside the range deselects them all.
            if (view == null) {
                continue;
            }
            view.setSelected(i == index);
            if (view instanceof HomeTabItemView) {
                ((HomeTabItemView) view).setPlayLottie(i == index);
            }
        }
    }

    public void setRedDot(HomeTabLayout layout, int position, boolean show) {
        View view = layout.getView(position);
        if (view instanceof HomeTabItemView) {
            ((HomeTabItemView) view).setHintFlag(show);
        }
    }

    /**
     * In the return-header state the home tab shows "back to top" instead of its own icon and text.
     */
    public void updateHomeTab(HomeTabItemView item, boolean returnHeader) {
        if (item == null) {
            return;
        }
        item.setReturnHeader(returnHeader);
        // Passing false restores the first tab's normal image and text.
        item.setTabImgResource(returnHeader ? R.drawable.home_tab_return_header : TAB_IMAGES[0]);
        item.setTabText(returnHeader ? R.string.home_tab_return_header : TAB_TEXTS[0]);
    }
}
