/*
 * Hosts a modal dialog, a loading cover, top and bottom notice strips and a queued toast, each
 * drawn over whatever sits behind this layout. Dialog calls carry an int id, and currentId records
 * which caller owns the shared dialog views, so close and enable calls for another id are ignored.
 * Toasts show one at a time: later ones wait in toastList, and the timer's doNext callback hides
 * the current toast and shows the next. Both notice kinds live in one LinearLayout, the top one at
 * index 0 and the bottom one last, and two flags track them. Construction ends with reset(), so
 * every layer starts hidden.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class VKMessageView extends RelativeLayout implements View.OnClickListener, RxTimerUtil.IRxNext{
    /**
     * Kept because startTimer casts it to RxAppCompatActivity, so a toast throws
     * ClassCastException unless the view was built with such an activity as its context.
     */
    private final Context context;
    private Animation noticeShowAnimation;
    private LinearLayout noticeLayout;
    private FrameLayout messageBackground;
    private LinearLayout dialogWrapper;
    private RelativeLayout loadingLayout;
    private RelativeLayout dialogContent;
    private ImageButton closeButton;
    private VKMessageClickCallBack clickCallBack;
    private Button leftButton;
    private Button rightButton;
    private TextView titleText;
    private TextView titleTextZh;
    private ImageView titleImage;
    private TextView loadingText;
    private ImageView loadingImage;
    /**
     * Id of the dialog last shown; it starts at 0, which closeDialog treats as matching any
     * dialog. Closing does not clear it.
     */
    private int currentId;
    private TextView toastText;
    private RxTimerUtil timer;
    private ImageButton smallCloseButton;
    /**
     * Toasts waiting while one is visible, in arrival order; doNext shows them head first.
     */
    private List<VKMessageToastBean> toastList = new ArrayList<>();
    /**
     * Both flags guard addNotice against a second notice of the same kind and guard removeNotice
     * against removing the wrong child when that kind is absent.
     */
    private boolean isTopNoticeShow = false;
    private boolean isBottomNoticeShow = false;

    public VKMessageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VKMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    /**
     * A new timer is made for each toast, and the field keeps only the latest, which is the one
     * reset cancels.
     */
    private void startTimer(long time) {
        timer = new RxTimerUtil((RxAppCompatActivity) context);
        timer.timer(time, this);
    }

    /**
     * A null or empty left text hides the left button, while the right button always stays
     * visible. Listeners are set again on each bind, and the callback replaces any earlier one.
     */
    private void bindDialogContent(Drawable image, String title, String subTitle, String leftBtnText, String rightBtnText, VKMessageClickCallBack callBack) {
        if(!TextUtils.isEmpty(leftBtnText)) {
            this.leftButton.setVisibility(View.VISIBLE);
        }else {
            this.leftButton.setVisibility(View.GONE);
        }
        this.clickCallBack = callBack;
        titleImage.setImageDrawable(image);
        titleText.setText(title);
        titleTextZh.setText(subTitle);
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        smallCloseButton.setOnClickListener(this);
    }


    /**
     * The previous custom view is always removed first, so a null content leaves the centre area
     * empty instead of showing the last dialog's view.
     */
    private void setDialogContent(View content) {
        dialogContent.removeAllViews();
        if (null == content) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogContent.addView(content, params);
    }


    /**
     * The small close button is always hidden here, so callers that want it set it after this
     * call.
     */
    private void setDialogButtonsVisible(boolean isShow) {
        if (isShow) {
            messageBackground.setVisibility(View.VISIBLE);
            dialogWrapper.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            messageBackground.setVisibility(View.GONE);
            dialogWrapper.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        smallCloseButton.setVisibility(View.GONE);
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {

        if (VKMessageSizeUtil.isPadDevice(context)) {
            XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_message_layout, this);
        } else {
            XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_message_phone_layout, this);
        }
        toastText = findViewById(R.id.tv_toast);
        noticeLayout = findViewById(R.id.ll_notice);
        messageBackground = findViewById(R.id.fl_message_background);
        dialogWrapper = findViewById(R.id.ll_dialog_wrapper);
        closeButton = findViewById(R.id.button_dialog_close);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);
        titleText = findViewById(R.id.tv_dialog_title);
        titleTextZh = findViewById(R.id.tv_dialog_title_zh);
        titleImage = findViewById(R.id.iv_dialog_title);
        dialogContent = findViewById(R.id.rl_dialog_centent);
        loadingLayout = findViewById(R.id.rl_message_loading);
        loadingText = findViewById(R.id.tv_loading);
        loadingImage = findViewById(R.id.iv_loading);
        smallCloseButton = findViewById(R.id.button_small_dialog_close);
        noticeShowAnimation = AnimationUtils.loadAnimation(context, R.anim.vk_message_notice_show);
        messageBackground.setOnClickListener(this);
        dialogWrapper.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        reset();
    }

    public boolean isDialogShowing() {
        return dialogWrapper != null && dialogWrapper.getVisibility() == VISIBLE;
    }

    private void setNoticeLayoutParams(VKMessageNoticeBean notice) {
        // The existing params are changed in place and set back at the end so the layout is
        // redone. The last notice added decides where the whole strip sits, because both kinds
        // share this one layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeLayout.getLayoutParams();
        Resources resources = context.getResources();
        // Container type "1" pins the notice strip to the top; any other value pins it to the
        // bottom. The opposite margin and alignment rule are cleared.
        if (notice.getContainerType().equals("1")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.bottomMargin = 0;
            if (!VKMessageSizeUtil.isPadDevice(context)) {
                layoutParams.height = ((int) context.getResources().getDimension(
                        R.dimen.vk_message_notice_phone_height));
                layoutParams.topMargin = ((int) context.getResources().getDimension(
                        R.dimen.vk_message_wrapper_notice_phone_top));
            }else {
                layoutParams.height = ((int) resources.getDimension(
                        R.dimen.vk_message_notice_height));
                layoutParams.topMargin = ((int) resources.getDimension(
                        R.dimen.vk_message_wrapper_notice_top));
            }

        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.topMargin = 0;
            // The bottom strip sizes to its children.
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (!VKMessageSizeUtil.isPadDevice(context)) {
                layoutParams.bottomMargin = ((int) context.getResources().getDimension(
                    R.dimen.vk_message_wrapper_notice_phone_bottom));
            }else {
                layoutParams.bottomMargin = ((int) resources.getDimension(
                        R.dimen.vk_message_wrapper_notice_bottom));
            }
        }
        noticeLayout.setLayoutParams(layoutParams);
    }

    /**
     * Clears the text and the animated drawable that showLoading set, so a hidden cover keeps
     * nothing running.
     */
    public void hideLoading() {
        loadingText.setText("");
        loadingImage.clearAnimation();
        loadingImage.setImageDrawable(null);
        loadingLayout.setVisibility(GONE);
    }
    /**
     * With currentId 5, closeDialog(3) does nothing, while closeDialog(5) or closeDialog(0) hides
     * the dialog.
     */
    public void closeDialog(int id) {
        if (!isDialogShowing()) {
            return;
        }
        if (id == currentId || id == 0) {
            setDialogButtonsVisible(false);
        }
    }

    /**
     * A call for an id other than currentId is ignored, so a closed or replaced dialog cannot
     * change the buttons of the current one.
     */
    public void setRightButtonEnabled(int id, boolean enabled) {
        if (id == currentId) {
            rightButton.setEnabled(enabled);
        }
    }

    /**
     * Shows a dialog whose small close button follows showCloseButton and whose large close button
     * is always hidden. A dialog with another id is closed first, and the views are always
     * rebound.
     */
    public void showDialog(int id, boolean showCloseButton, Drawable image, String title, String subTitle, String leftBtnText, String rightBtnText, View content, VKMessageClickCallBack callBack) {

        if (isDialogShowing() && currentId != id) {
            closeDialog(currentId);
        }
        bindDialogContent(image, title, subTitle, leftBtnText, rightBtnText, callBack);
        setDialogContent(content);

        // currentId must be set before the two enable calls, because they compare against it.
        // Otherwise a new id would leave the buttons as the previous dialog left them.
        currentId = id;
        setRightButtonEnabled(id, true);
        setLeftButtonEnabled(id, true);
        setDialogButtonsVisible(true);
        if (showCloseButton) {
            smallCloseButton.setVisibility(VISIBLE);
        } else {
            smallCloseButton.setVisibility(GONE);
        }
        closeButton.setVisibility(View.GONE);
    }

    /**
     * The given context, not the field, resolves the colour. clickable only picks between two
     * background colour resources.
     */
    public void showLoading(Context context, String text, boolean clickable) {
        loadingText.setText(text);
        loadingLayout.setVisibility(VISIBLE);
        if (clickable) {
            loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.vk_message_loading_bg));
        } else {
            loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.vk_message_color_null));
        }
        loadingImage.setImageResource(R.drawable.vk_message_loading_progress_animated_rotate);
    }

    /**
     * Top is taken at index 0 and bottom at the last index, matching where addNotice inserts them.
     * The selected state set in addNotice is cleared before removal.
     */
    public void removeNotice(VKMessageNoticeBean notice) {
        if (101 == notice.getType() && isTopNoticeShow) {
            VKMessageNoticeView childView = (VKMessageNoticeView) this.noticeLayout.getChildAt(0);
            childView.getTextView().setSelected(false);
            this.noticeLayout.removeView(childView);
            isTopNoticeShow = false;
        } else if (102 == notice.getType() && isBottomNoticeShow) {
            VKMessageNoticeView childView = (VKMessageNoticeView) this.noticeLayout.getChildAt(
                    this.noticeLayout.getChildCount() - 1);
            childView.getTextView().setSelected(false);
            this.noticeLayout.removeView(childView);
            isBottomNoticeShow = false;
        }
    }

    /**
     * If a toast is visible, the bean is queued untouched. Otherwise it shows at once: a bgType of
     * 301 picks the smile background and any other value the cry background, and getDelay sets the
     * timer.
     */
    public void showToast(VKMessageToastBean bean) {
        if (toastText.getVisibility() == VISIBLE) {
            toastList.add(bean);
        } else {
            toastText.setBackgroundResource(bean.getBgType() == 301?R.drawable.vk_message_toast_bg_smile:R.drawable.vk_message_toast_bg_cry);
            toastText.setText(bean.getMsg());
            toastText.setVisibility(VISIBLE);
            startTimer(bean.getDelay());
        }
    }

    public void setLeftButtonEnabled(int id, boolean enabled) {
        if (id == currentId) {
            leftButton.setEnabled(enabled);
        }
    }

    /**
     * Unlike showDialog, a repeat call for the dialog already showing keeps its bound texts and
     * callback and swaps only the content view. Here the large close button follows
     * showCloseButton and the small one stays hidden.
     */
    public void showSmallDialog(int id, boolean showCloseButton, Drawable image, String title, String subTitle, String leftBtnText, String rightBtnText, View content, VKMessageClickCallBack callBack) {
        if (isDialogShowing() && currentId != id) {
            closeDialog(currentId);
        }
        if(!isDialogShowing() || currentId != id) {
            bindDialogContent(image, title, subTitle, leftBtnText, rightBtnText, callBack);
        }
        setDialogContent(content);

        currentId = id;
        setRightButtonEnabled(id, true);
        setLeftButtonEnabled(id, true);
        setDialogButtonsVisible(true);
        if (showCloseButton) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
        smallCloseButton.setVisibility(View.GONE);
    }

    /**
     * Type 101 goes to the top slot and 102 to the bottom slot. Any other type, or a second notice
     * for a slot already filled, is dropped.
     */
    public void addNotice(VKMessageNoticeBean notice) {
        if (notice == null || TextUtils.isEmpty(notice.getContainerType())) return;

        if (101 == notice.getType() && !isTopNoticeShow) {
            setNoticeLayoutParams(notice);
            VKMessageNoticeView childView = new VKMessageNoticeView(this.context, notice.getContainerType());
            childView.getTextView().setText(notice.getContentText());
            childView.getTextView().setSelected(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inserting at index 0 keeps the top notice ahead of any bottom notice, which is where
            // removeNotice looks for it.
            this.noticeLayout.addView(childView, 0, params);
            childView.startAnimation(noticeShowAnimation);
            isTopNoticeShow = true;
        } else if (102 == notice.getType() && !isBottomNoticeShow) {
            setNoticeLayoutParams(notice);
            VKMessageNoticeView childView = new VKMessageNoticeView(this.context, notice.getContainerType());
            childView.getTextView().setText(notice.getContentText());
            childView.getTextView().setSelected(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            this.noticeLayout.addView(childView, params);
            childView.startAnimation(noticeShowAnimation);
            isBottomNoticeShow = true;
        }
    }

    /**
     * Throwaway beans of both types reuse removeNotice to drop either notice. Their content text
     * plays no part in removal.
     */
    public void reset() {
        closeDialog(0);
        if(null != timer) {
            timer.cancel();
        }
        toastList.clear();
        toastText.setVisibility(GONE);
        VKMessageNoticeBean bean = new VKMessageNoticeBean();
        bean.setType(102);
        bean.setContentText("");
        removeNotice(bean);
        bean.setType(101);
        removeNotice(bean);
        hideLoading();
    }

    /**
     * Runs when a toast's timer expires. The toast is hidden first, so showToast displays the
     * queue head instead of queueing it again, and removing index 0 afterwards drops that same
     * bean.
     */
    @Override
    public void doNext() {
        toastText.setVisibility(GONE);
        if(toastList.size() > 0) {
            showToast(toastList.get(0));
            toastList.remove(0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, VKMessageView.class);
        int id = view.getId();
        // Each button first hides the current dialog, then reports the press to the callback bound
        // by the last bindDialogContent.
        if (id == R.id.button_dialog_close) {
            closeDialog(currentId);
            clickCallBack.OnclickClose();
        } else if (id == R.id.btn_dialog_right) {
            closeDialog(currentId);
            clickCallBack.OnclickRight();
        } else if (id == R.id.btn_dialog_left) {
            closeDialog(currentId);
            clickCallBack.OnclickLift();
        }else if(id == R.id.button_small_dialog_close) {
            closeDialog(currentId);
            if(clickCallBack != null) {
                clickCallBack.OnclickClose();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}
