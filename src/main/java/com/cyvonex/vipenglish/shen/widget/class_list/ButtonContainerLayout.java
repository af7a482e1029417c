/*
 * Lays out a right-aligned row of pill-shaped buttons built from a ButtonItem list, and moves any
 * buttons that do not fit the width into a popup opened from a '更多' label kept as child 0 at the
 * left. setButtonList rebuilds children 1..n from the list. onMeasure decides how many buttons fit
 * and stores the last visible child index in maxShowButtonIndex, which onLayout and the popup
 * builder then read. Because child i shows list entry i-1, the popup lists entries from
 * maxShowButtonIndex onward. Clicks on a row button or a popup row both go through
 * ButtonClickHandler, which closes the popup before it calls the listener.
 */
package com.cyvonex.vipenglish.shen.widget.class_list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.shen.R;

import java.util.List;

import unnamed.StatusBarHelper;
import com.bumptech.glide.Glide;
import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * 按钮组件，放不下的按钮收进“更多”弹窗
 */
public class ButtonContainerLayout extends ViewGroup {
    private static final String TAG = "ButtonContainer";

    /**
     * Kept by reference, not copied. The popup reads this list each time it opens, but the row
     * buttons are built only in setButtonList, so the two differ if the list changes later.
     */
    private List<ButtonItem> mButtonList;
    /**
     * Gap between neighbouring visible buttons. The 10 dp gap before the more button is counted
     * only in onMeasure's width; onLayout pins the more button to the left padding.
     */
    private int mButtonGap = 0;
    private int mMoreButtonGapWithButton = 0;

    /**
     * A child index, not a list index: the leftmost visible button. 0 means no button fits and
     * every entry goes to the popup. Any value below getChildCount() - 1 means some buttons are
     * hidden and the more button is shown.
     */
    private int maxShowButtonIndex;

    public ButtonContainerLayout(Context context) {
        this(context, null);
    }

    public ButtonContainerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mButtonGap = DensityUtils.dp2px(context, 6);
        this.mMoreButtonGapWithButton = DensityUtils.dp2px(context, 10);
        // Added first so it is child 0. getMoreButton, onLayout, onMeasure and setButtonList all
        // depend on that index.
        addShowMoreButton();

        // Any move or resize of the more button, such as the remeasure after a new list, closes an
        // open popup so it does not stay at an old position.
        getMoreButton().addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                hideMorePopupView();
            }
        });

        // Closing on detach stops the popup from outliving the view in its window.
        getMoreButton().addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hideMorePopupView();
            }
        });
    }

    /**
     * Builds one pill button for an item and appends it, so buttons keep list order as children
     * 1..n. The item is also stored as the view's tag.
     */
    private void addButton(ButtonItem buttonItem) {
        LinearLayout button = new LinearLayout(getContext());
        button.setOrientation(LinearLayout.HORIZONTAL);
        button.setMinimumWidth(DensityUtils.dp2px(getContext(), 78));
        button.setGravity(Gravity.CENTER);
        button.setBackground(getButtonBackground(buttonItem.strokeColor));
        button.setTag(buttonItem);
        button.setOnClickListener(new ButtonClickHandler(buttonItem));

        int px12 = DensityUtils.dp2px(getContext(), 12);
        int px6 = DensityUtils.dp2px(getContext(), 6);
        button.setPadding(px12, px6, px12, px6);

        TextView textView = new TextView(getContext());
        textView.setText(buttonItem.title);
        textView.setTextColor(buttonItem.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setSingleLine();
        textView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.addView(textView, textParam);
        // The icon goes after the text. Glide shows a grey rounded square while it loads and if
        // the load fails; items with a null or empty URL get text only.
        if (!TextUtils.isEmpty(buttonItem.iconUrl)) {
            ImageView iconImageView = new ImageView(getContext());
            // The icon is 12 dp square.
            int iconSize = DensityUtils.dp2px(getContext(), 12);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            imageParam.leftMargin = DensityUtils.dp2px(getContext(), 2);
            button.addView(iconImageView, imageParam);
            Glide.with(getContext())
                    .load(buttonItem.iconUrl)
                    .centerCrop()
                    .placeholder(getIconDefaultDrawable())
                    .error(getIconDefaultDrawable())
                    .into(iconImageView);
        }
        // Index -1 appends after the more button and the buttons already added.
        addView(button, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnButtonClickListener {
        void onButtonClick(View v, ButtonItem buttonItem);
    }

    public static class ButtonItem {
        public String title;
        public int textColor;
        public int strokeColor;
        public String iconUrl;

        /**
         * Not read by this class; it reaches OnButtonClickListener along with the item.
         */
        public Object payload;

        public ButtonItem(String title) {
            this.title = title;
        }

        public ButtonItem(String title, int textColor, int strokeColor, String iconUrl) {
            this.title = title;
            this.textColor = textColor;
            this.strokeColor = strokeColor;
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Used by both the row buttons and the popup rows, so the view passed to the listener can be
     * either kind.
     */
    @Instrumented
    public class ButtonClickHandler implements OnClickListener {
        public ButtonItem buttonItem;

        public ButtonClickHandler(ButtonItem buttonItem) {
            this.buttonItem = buttonItem;

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, ButtonContainerLayout.class);
            // The popup is closed before the listener runs, so picking an entry from it also
            // closes it.
            hideMorePopupView();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onButtonClick(v, buttonItem);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    }

    private Drawable getButtonBackground(int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setStroke(DensityUtils.dp2px(getContext(), 1), strokeColor);
        // A radius far larger than half the button height gives fully round ends at any height.
        background.setCornerRadius(1000);
        return background;
    }

    private Drawable getIconDefaultDrawable() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.parseColor("#ffe5e5e5"));
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
        return background;
    }

    /**
     * Re-creates the more button if every child has been removed, so callers can rely on child 0
     * existing.
     */
    private View getMoreButton() {
        if (getChildCount() <= 0) {
            addShowMoreButton();
        }
        return getChildAt(0);
    }

    /**
     * Creates the '更多' label at a fixed 38 x 22 dp with a trailing arrow and appends it. It
     * becomes child 0 only when the group is empty, as it is in the constructor and in
     * getMoreButton.
     */
    private void addShowMoreButton() {
        TextView textView = new TextView(getContext());
        textView.setText("更多");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getContext().getResources().getColor(R.color.text_theme_color));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.shen_course_button_more_up, 0);
        textView.setOnClickListener(mOnMoreButtonClickListener);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(), 38), DensityUtils.dp2px(getContext(), 22));
        addView(textView, -1, layoutParams);
    }

    private OnClickListener mOnMoreButtonClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, ButtonContainerLayout.class);
            showMorePopupView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Created on the first open and reused; each open replaces its content view.
     */
    private PopupWindow moreButtonPopup;

    private void showMorePopupView() {
        // The upward variant is built first only so it can be measured. measure(0, 0) passes two
        // UNSPECIFIED specs, which gives the content's natural size.
        View morePopupView = generatePopupContent(true);
        morePopupView.measure(0, 0);
        int bottomContentHeight = morePopupView.getMeasuredHeight();
        int bottomContentWidth = morePopupView.getMeasuredWidth();
        int currentViewHeight = getMoreButton().getHeight();

        int[] location = new int[2];
        getMoreButton().getLocationInWindow(location);

        int px8 = DensityUtils.dp2px(getContext(), 8);

        // 按钮上方空间足够时向上弹出，否则向下
        boolean popup2Top = location[1] - StatusBarHelper.getStatusBarHeight() > bottomContentHeight - px8;
        // The popup opens upward when the space between the status bar and the more button's top
        // is larger than the content height minus 8 dp, since the popup overlaps the button by 8
        // dp. Otherwise the content is rebuilt in downward order with the downward background.
        // Both variants hold the same rows, so the measured size still applies.
        if (!popup2Top) {
            morePopupView = generatePopupContent(false);
        }

        if (moreButtonPopup == null) {
            moreButtonPopup = new PopupWindow();
            // Outside touches and focus let a tap elsewhere, or the back key, dismiss the popup.
            moreButtonPopup.setOutsideTouchable(true);
            moreButtonPopup.setFocusable(true);
            moreButtonPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        moreButtonPopup.setContentView(morePopupView);
        moreButtonPopup.setWidth(LayoutParams.WRAP_CONTENT);
        moreButtonPopup.setHeight(LayoutParams.WRAP_CONTENT);

        int xOff = 0;
        int yOff = 0;
        // showAsDropDown puts the popup's top at the anchor's bottom plus yOff. Upward, yOff =
        // -content - anchor + 8 dp puts the popup's bottom 8 dp below the anchor's top; for
        // example content 120 px, anchor 22 px and 8 dp = 8 px give yOff = -134. Downward, the top
        // sits 8 dp above the anchor's bottom. Both cases shift the popup 8 dp left.
        if (popup2Top) {
            xOff = - px8;
            yOff = - bottomContentHeight - currentViewHeight + px8;
        } else {
            xOff =  - px8;
            yOff = - px8;
        }
        moreButtonPopup.showAsDropDown(getChildAt(0), xOff, yOff);
    }

    private void hideMorePopupView() {
        if (moreButtonPopup != null) {
            moreButtonPopup.dismiss();
        }
    }

    /**
     * Lists the hidden entries: list indices maxShowButtonIndex to the end, which are children
     * maxShowButtonIndex+1 onward. Upward the order is reversed so the first hidden entry is the
     * bottom row, nearest the more button; downward it is the top row.
     */
    private View generatePopupContent(boolean popup2Top) {
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        if (popup2Top) {
            contentView.setBackgroundResource(R.drawable.shen_schedule_bg_more_btn);
            for (int i = mButtonList.size() - 1; i >= maxShowButtonIndex; i -= 1) {
                contentView.addView(generatePopupItem(mButtonList.get(i)), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        } else {
            contentView.setBackgroundResource(R.drawable.shen_schedule_bg_more_btn_down);
            for (int i = maxShowButtonIndex; i < mButtonList.size(); i += 1) {
                contentView.addView(generatePopupItem(mButtonList.get(i)), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return contentView;
    }

    /**
     * Builds one popup row with 20/10 dp padding. The text has zero width and weight 1, so it is
     * cut with an ellipsis when the row is narrow; an optional icon follows, as on the row
     * buttons.
     */
    private View generatePopupItem(ButtonItem buttonItem) {
        String text = buttonItem == null ? "" : buttonItem.title;
        LinearLayout container = new LinearLayout(getContext());
        int px = DensityUtils.dp2px(getContext(), 20);
        int py = DensityUtils.dp2px(getContext(), 10);
        container.setPadding(px, py, px, py);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOnClickListener(new ButtonClickHandler(buttonItem));

        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        container.addView(textView, lp);

        if (!TextUtils.isEmpty(buttonItem.iconUrl)) {
            ImageView iconImageView = new ImageView(getContext());
            int iconSize = DensityUtils.dp2px(getContext(), 12);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            imageParam.leftMargin = DensityUtils.dp2px(getContext(), 2);
            container.addView(iconImageView, imageParam);
            Glide.with(getContext())
                    .load(buttonItem.iconUrl)
                    .centerCrop()
                    .placeholder(getIconDefaultDrawable())
                    .error(getIconDefaultDrawable())
                    .into(iconImageView);
        }

        return container;
    }

    /**
     * The more button goes at the left padding, centred on the full height, only when some buttons
     * are hidden; otherwise it gets an empty rect. Buttons are placed from the right edge leftward
     * in child order, so list entry 0 is rightmost. Children that onMeasure gave zero width are
     * skipped. Buttons align to the top padding and are not centred.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = (r - l) - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i += 1) {
            View child = getChildAt(i);
            if (i == 0) {
                if (maxShowButtonIndex < getChildCount() - 1) { // 有"更多"按钮
                    // The centring uses the whole height and ignores vertical padding.
                    int topMargin = (b - t) / 2 - child.getMeasuredHeight() / 2;
                    child.layout(getPaddingLeft(), topMargin, getPaddingLeft() + child.getMeasuredWidth(), topMargin + child.getMeasuredHeight());
                } else {
                    child.layout(0, 0, 0, 0);
                }
            } else if (child.getMeasuredWidth() > 0) { // 其他显示的组件需要布局
                child.layout(right - child.getMeasuredWidth(), top, right , top + child.getMeasuredHeight());
                // Moves the right edge left past this button and one gap.
                right -= (child.getMeasuredWidth() + mButtonGap);
            }
        }
    }

    /**
     * Adds buttons in child order while their widths plus gaps fit the given width. For each
     * button that fits, it also checks whether the more button plus a 10 dp gap would still fit
     * after it. At the first button that does not fit, it falls back to the last button after
     * which the more button fit, measures every later child at 0 x 0, and reports the width that
     * includes the more button. With an UNSPECIFIED width every button is shown.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int groupMode = MeasureSpec.getMode(widthMeasureSpec);
        int groupSize = MeasureSpec.getSize(widthMeasureSpec);

        int maxHeight = 0;
        int lastPossibleShowMoreIndex = 0;
        int widthIfItemShowMore = 0;

        int container_width = getPaddingLeft() + getPaddingRight();
        int lastChildIndex = -1;

        int childCount = getChildCount();
        // 宽度不受限制时全部摆放
        int childSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);

        // childSpec's (1 << 30) - 1 is the largest size a MeasureSpec can hold, so with AT_MOST
        // each child measures at its own wrap-content width whatever this group's width.
        for (int i = 0; i < childCount; i += 1) {
            View child = getChildAt(i);
            measureChild(child, childSpec, heightMeasureSpec);
            // Child 0, the more button, is measured but adds no width here; it is counted only
            // through size_if_plant_show_extra_button, or alone when no button fits beside it.
            boolean isMoreButton = i == 0;
            if (isMoreButton) {
                widthIfItemShowMore = container_width + child.getMeasuredWidth();
            } else {
                int size_if_item_visible = container_width + child.getMeasuredWidth();
                // 除了第一个元素，其他元素都需要一个layoutGap
                if (lastChildIndex >= 0) {
                    size_if_item_visible += mButtonGap;
                }
                if (groupMode == MeasureSpec.UNSPECIFIED) { // 宽度不受限制
                    container_width = size_if_item_visible;
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                    maxShowButtonIndex = i;
                } else { // 宽度受限
                    // 放不下了
                    if (size_if_item_visible > groupSize) {
                        // 把剩下的摆放按照0的宽高摆放
                        for (int j = lastPossibleShowMoreIndex + 1; j < getChildCount(); j += 1) {
                            // Worked case: width 250, no padding, 100 px buttons, more button 38,
                            // gap 6, more gap 10. Child 1: 100 fits and 148 < 250 with the more
                            // button, so it becomes lastPossibleShowMoreIndex. Child 2: 206 fits,
                            // but 254 leaves no room for the more button. Child 3: 312 > 250, so
                            // children 2 onward are zeroed even though child 2 fit.
                            // maxShowButtonIndex is then 1, the width is 148, and list entries 1
                            // and 2 go to the popup.
                            measureChild(getChildAt(j), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                        }
                        maxShowButtonIndex = lastPossibleShowMoreIndex;
                        break;
                    } else {
                        maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                        maxShowButtonIndex = i;
                        int size_if_plant_show_extra_button = size_if_item_visible;
                        View moreButton = getChildAt(0);
                        size_if_plant_show_extra_button += mMoreButtonGapWithButton + moreButton.getMeasuredWidth();
                        // Strictly less here, while a button on its own may fill the width
                        // exactly.
                        if (size_if_plant_show_extra_button < groupSize) {
                            widthIfItemShowMore = size_if_plant_show_extra_button;
                            lastPossibleShowMoreIndex = i;
                        }
                        container_width = size_if_item_visible;
                    }
                }
                lastChildIndex = i;
            }
        }

        // When any child after maxShowButtonIndex is hidden, the width recorded with the more
        // button is reported, and the more button's height also counts.
        if (maxShowButtonIndex < childCount - 1) {
            // 需要显示“更多”按钮
            View moreButton = getChildAt(0);
            maxHeight = Math.max(moreButton.getMeasuredHeight(), maxHeight);
            container_width = widthIfItemShowMore;
        }

        int container_height = maxHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and uses the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(container_width, widthMeasureSpec), resolveSize(container_height, heightMeasureSpec));
    }

    /**
     * Replaces every button but keeps the more button at index 0; a null list leaves only the more
     * button.
     */
    public void setButtonList(List<ButtonItem> buttonList) {
        this.mButtonList = buttonList;
        // Starting at 1 keeps the more button; with no buttons the count is 0 and nothing is
        // removed.
        removeViews(1 , getChildCount() - 1);
        if (mButtonList != null) {
            for (int i = 0; i < mButtonList.size(); i += 1) {
                addButton(mButtonList.get(i));
            }
        }
    }

    private OnButtonClickListener mOnButtonClickListener;
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }
}
