/*
 * A tappable image that shows or hides a tips bubble above itself. The first tap inflates the
 * bubble and fills its text from ColorUtils.getSettingTipsText. The window is then kept in
 * mPopupWindow, and later taps either dismiss it or show it again. The host can close it from
 * outside with dismissPop.
 */
package com.cyvonex.aichat.vipenglish.chatlist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.ColorUtils;

@Instrumented
public class SettingTipsImage extends AppCompatImageView implements View.OnClickListener {
    private Context mContext;
    /**
     * Null until the first tap, then reused for the life of this view. Whether it is showing
     * decides if a tap opens or closes it.
     */
    private PopupWindow mPopupWindow;
    //泡泡弹框
    private View mPopView;

    public SettingTipsImage(@NonNull Context context) {
        this(context, null);
    }

    public SettingTipsImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingTipsImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the view becomes its own click listener however it is
     * created.
     */
    private void init(Context context) {
        mContext = context;
        setOnClickListener(this);
    }

    /**
     * Does nothing if no popup has been built yet or it is already hidden.
     */
    public void dismissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {//提示弹框
        MethodInfo.onClickEventEnter(v, SettingTipsImage.class);
        // Only clicks on this view toggle the bubble. The analytics calls around this block still
        // run for any view passed in.
        if (v == this) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                if (mPopupWindow == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    mPopView = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.ai_chat_setting_tips_pop, null)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_setting_tips_pop, null);
                    mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    TextView tipsText = mPopView.findViewById(R.id.ai_chat_setting_tips_tv);
                    String tips = ColorUtils.getSettingTipsText();
                    tipsText.setText(tips);
                    // The window is created focusable, then made non-focusable and not
                    // outside-touchable, while its own content still accepts touches.
                    mPopupWindow.setOutsideTouchable(false);
                    mPopupWindow.setFocusable(false);
                    mPopupWindow.setTouchable(true);
                }
                // Measuring with 0 specs (unspecified) gives the bubble's natural height before it
                // is shown, and the vertical offset needs that height.
                mPopView.measure(0, 0);
                int height = mPopView.getMeasuredHeight();
                // Lines the arrow's centre up with this icon's centre: arrow margin plus half the
                // arrow width, minus half the view width. With a 20px margin, a 16px arrow and a
                // 40px view, 20 + 8 - 20 = 8, so the bubble starts 8px left of the icon.
                int xOffset = 1 * getResources().getDimensionPixelOffset(R.dimen.ai_chat_setting_tips_arrow_margin);
                 xOffset += getResources().getDimensionPixelOffset(R.dimen.ai_chat_setting_tips_arrow_width) / 2;
                xOffset -= getWidth() / 2;
                // The dropdown anchors at the icon's bottom-left. Moving up by the icon's height
                // plus the bubble's height places the bubble wholly above the icon.
                mPopupWindow.showAsDropDown(SettingTipsImage.this, xOffset * (-1), height * (-1) - getHeight(), Gravity.START | Gravity.TOP);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
