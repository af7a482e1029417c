/*
 * Builds a menu from plain views each time it is shown and pins it to the bottom of the screen.
 * Callers first set items, listeners, orientation, width, animation, title and cancel text; those
 * setters only store values. show() then stacks the optional title, the items and the optional
 * cancel row in a white column, sizes and dims the window, and opens the dialog. A tap on an item
 * looks for that position's listener in itemListeners and falls back to the shared itemClick. It
 * dismisses the menu first, then reports the item and its index.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.vipenglish.h5media.dialog.menu.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu at the bottom of the screen: an optional title, the items in a row
 * (MenuDialogBuilder.HORIZONTAL) or a column (VERTICAL), and an optional cancel button. A tap on
 * an item goes to that item's own listener, else to the menu's, and closes the menu.
 */
public class MenuDialog extends Dialog {
    /**
     * This is the dialog's own copy of the items. setItems replaces the contents, not the list
     * object, so later changes to the caller's list are not seen.
     */
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Listeners keyed by item position. A non-null entry here wins over itemClick for that one
     * position.
     */
    private final SparseArray<OnItemClickListener> itemListeners = new SparseArray<>();
    private OnItemClickListener itemClick;
    /**
     * Any value other than MenuDialogBuilder.HORIZONTAL lays the items out in a column.
     */
    private int orientation = MenuDialogBuilder.VERTICAL;
    /**
     * Window width in pixels or a LayoutParams constant. By default the menu fills the screen
     * width.
     */
    private int menuWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Window animation style resource. 0 keeps the platform's default animation.
     */
    private int animationStyle;
    private boolean useCancelButton;
    private String cancelText;
    private String title;

    public MenuDialog(Context context) {
        super(context);
        // Has to run before setContentView, which show() calls. The menu draws its own title as a
        // text row instead of the window title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Replaces every item and the shared listener, and null leaves the menu empty. Listeners set
     * through setItemClickAt stay in place.
     */
    public void setItems(List<MenuItem> items, OnItemClickListener listener) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.itemClick = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The position is matched against the item index when the menu is shown. Passing null stores
     * null, which silences that item instead of falling back to itemClick.
     */
    public void setItemClickAt(int position, OnItemClickListener listener) {
        itemListeners.put(position, listener);
    }

    public void setItemClick(OnItemClickListener listener) {
        this.itemClick = listener;
    }

    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setCancelButton(boolean useCancelButton, String cancelText) {
        this.useCancelButton = useCancelButton;
        this.cancelText = cancelText;
    }

    public void setTitleResId(int titleRes) {
        // The text is read from the dialog's context right away, not at show time.
        this.title = getContext().getString(titleRes);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void show() {
        // All views are rebuilt on each call, so setter changes made between two shows take effect
        // the next time.
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A null title adds no row. An empty string still adds an empty padded row.
        if (title != null) {
            root.addView(text(context, title, Color.GRAY));
        }
        LinearLayout itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(orientation == MenuDialogBuilder.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals for the click lambda, which runs long after the loop has
            // finished.
            final int position = i;
            final MenuItem item = items.get(i);
            TextView view = text(context, item.text, Color.BLACK);
            view.setOnClickListener(v -> {
                // get with a default returns itemClick when no listener was ever put for this
                // index.
                OnItemClickListener listener = itemListeners.get(position, itemClick);
                // The menu is dismissed before the callback, so a listener that opens another
                // dialog or screen does it with this menu already closing.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            });
            // In a row every item gets width 0 and weight 1, so the items share the width equally:
            // three items on a 1080-pixel menu get 360 pixels each. In a column every item spans
            // the full width.
            itemsLayout.addView(view, orientation == MenuDialogBuilder.HORIZONTAL
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(itemsLayout);
        if (useCancelButton) {
            // A null cancelText still adds the row, with no text in it.
            TextView cancel = text(context, cancelText, Color.GRAY);
            cancel.setOnClickListener(v -> dismiss());
            root.addView(cancel);
        }
        setContentView(root);
        Window window = getWindow();
        // If the window is missing, the dialog opens with the platform's default placement and
        // size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The height wraps the content, so the window is exactly as tall as its rows.
            window.setLayout(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
        // Layout and window setup are finished before the dialog appears.
        super.show();
    }

    /**
     * Builds one centred 16sp row with 14dp padding on every side. Density turns dp into pixels:
     * at density 3.0 the padding is 42 pixels.
     */
    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
