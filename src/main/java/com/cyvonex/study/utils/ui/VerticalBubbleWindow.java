/*
 * Shows a text bubble centered above an anchor view, with its arrow under the text at the middle,
 * left or right. The setters must be called before create(), which reads them, positions the
 * arrow, measures the popup and may start a 3-second dismiss timer. showAsUp() uses the measured
 * size to place the popup.
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.study.utils.module_study_utils.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**************************************************************************************
 *
 *  模块：垂直气泡提示
 *
 *  MSG_AUTO_DIMISS 自动消失
 *
 *  DIRECTION_MIDDLE 下面居中对齐
 *  DIRECTION_LEFT 下面左对齐
 *  DIRECTION_RIGHT 下面右对齐
 *
 *  create 创建
 *
 *  autoDissmiss：是否自动消失
 *  setContent：配置内容
 *  marginOffset：移动dp
 *
 *  showAsUp：显示
 *
 **************************************************************************************/

@Instrumented
public class VerticalBubbleWindow extends PopupWindow {

    private Context context;

    private static final int MSG_AUTO_DIMISS = 100;

    /**
     * The default direction of 0 is DIRECTION_MIDDLE, so an unset direction centers the arrow.
     */
    public final static int DIRECTION_MIDDLE = 0;
    public final static int DIRECTION_LEFT = 1;
    public final static int DIRECTION_RIGHT = 2;

    private int direction;

    private boolean autoDissmiss;
    // 内容
    private String content;
    /**
     * Measured in create() and used by showAsUp(); both are 0 before create() runs.
     */
    private int popupHeight;
    private int popupWidth;
    // 最大宽度
    private int maxWidth;

    /**
     * In dp. It becomes the left margin for DIRECTION_LEFT and the right margin for
     * DIRECTION_RIGHT; DIRECTION_MIDDLE ignores it.
     */
    private int marginOffset;

    public VerticalBubbleWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Bound to the looper of the thread that constructs the window; it dismisses the popup when
     * the timer message arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == MSG_AUTO_DIMISS) {
                dismiss();
            }

            super.handleMessage(msg);
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public void setAutoDissmiss(boolean autoDissmiss) {
        this.autoDissmiss = autoDissmiss;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMarginOffset(int marginOffset) {
        this.marginOffset = marginOffset;
    }

    public void create() {
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vertical_bubble_window, null);
        TextView contentView = (TextView) view.findViewById(R.id.bubble_content);
        ImageView bubbleArrow = (ImageView) view.findViewById(R.id.bubble_arrow);
        // The cast requires the arrow's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleArrow.getLayoutParams();

        int offsetDP = DensityUtils.dipToPx(context, marginOffset);

        switch (direction) {
            case DIRECTION_MIDDLE:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // addRule changes the params object in place; setting them back makes the view
                // apply the new rule.
                bubbleArrow.setLayoutParams(layoutParams);
                break;
            case DIRECTION_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bubble_content);
                layoutParams.leftMargin = offsetDP;
                bubbleArrow.setLayoutParams(layoutParams);
                break;
            case DIRECTION_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bubble_content);
                layoutParams.rightMargin = offsetDP;
                bubbleArrow.setLayoutParams(layoutParams);
                break;

        }
        contentView.setText(content);
        if (maxWidth != 0) {
            contentView.setMaxWidth(DensityUtils.dipToPx(context, maxWidth));
        }
        setContentView(view);
        // A 0 spec is UNSPECIFIED, giving the natural size before the popup is shown.
        view.measure(0, 0);
        popupHeight =view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.vertical_popup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (autoDissmiss) {
            // The 3000 ms count starts at create(), not at showAsUp().
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 3000);
        }
    }


    /**
     * The popup's bottom edge touches the anchor's top, and its center lines up with the anchor's
     * center whatever the arrow direction. Example: anchor at (100, 500), width 80, popup 120×50
     * gives x = 100+40−60 = 80 and y = 500−50 = 450.
     */
    public void showAsUp(View anchor, int offsetX, int offsetY){
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]+ anchor.getWidth()/2 - popupWidth/2 + offsetX, location[1]-popupHeight + offsetY);
    }
}
