/*
 * Fluent wrapper that creates one MenuDialog per builder and forwards each setting straight to it.
 * Every setter returns the builder for chaining, and show ends the chain by displaying that same
 * dialog.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.cyvonex.vipenglish.h5media.dialog.menu.OnItemClickListener;

import java.util.List;

public class MenuDialogBuilder {

    public MenuDialog menu;
    /**
     * setOrientation passes its int on unchecked, so these two values only have meaning inside
     * MenuDialog.
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    public MenuDialogBuilder(Context context) {
        // An Application context is rejected up front, because a dialog needs a window token that
        // only a visual context such as an Activity provides.
        if (context instanceof Application){
            throw new IllegalStateException("context must not be application");
        }
        if(menu == null) {
            menu = new MenuDialog(context);
        }
    }

    /**
     * 菜单数据集合
     */
    public MenuDialogBuilder setItems(List<MenuItem> items, OnItemClickListener itemClickListener) {
        // Settings are applied in call order to the single dialog, so a later setter overrides an
        // earlier one wherever MenuDialog keeps one value.
        menu.setItems(items, itemClickListener);
        return this;
    }

    /**
     * 菜单摆放方式
     */
    public MenuDialogBuilder setOrientation(int orientation) {
        menu.setOrientation(orientation);
        return this;
    }

    /**
     * 单独为哪个菜单设置点击监听，点击监听。position 表示第几个item
     */
    public MenuDialogBuilder setItemClickAt(int position, OnItemClickListener itemClickListener) {
        // position is forwarded unchecked; MenuDialog decides what an out-of-range index does.
        menu.setItemClickAt(position, itemClickListener);
        return this;
    }

    /**
     * 设置统一的点击监听
     */
    public MenuDialogBuilder setItemClick(OnItemClickListener itemClickListener) {
        menu.setItemClick(itemClickListener);
        return this;
    }

    /**
     * 菜单宽度
     */
    public MenuDialogBuilder setMenuWidth(int menuWidth) {
        menu.setMenuWidth(menuWidth);
        return this;
    }

    /**
     * 设置弹出/隐藏 的动画样式
     */
    public MenuDialogBuilder setAnimationStyle(int animationStyle) {
        menu.setAnimationStyle(animationStyle);
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param useCancelButton 是否添加取消按钮
     * @param cancelText      取消按钮文本
     */
    public MenuDialogBuilder setCancelButton(boolean useCancelButton, String cancelText) {
        menu.setCancelButton(useCancelButton, cancelText);
        return this;
    }

    /**
     * 显示菜单
     */
    public void show() {
        menu.show();
    }

    /**
     * 设置标题
     */
    public MenuDialogBuilder setTitleResId(int titleRes) {
        menu.setTitleResId(titleRes);
        return this;
    }

    /**
     * 设置标题
     */
    public MenuDialogBuilder setTitle(String title) {
        menu.setTitle(title);
        return this;
    }



}
