/*
 * Rounded container for courseware content. Each constructor adds a full-size CardView with a
 * black_overlay background and no elevation, puts a VKOpenCourseInfoView inside it showing the
 * loading text, and lets callers add content views into the same card. hasError records whether
 * the last status shown was the error text; isError reports it, and showLoading clears it.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import cn.com.cyvonex.openplayback.R;

public class VKOpenPbCourseView extends FrameLayout {
   private Context context;
    private CardView cardView;

    private VKOpenCourseInfoView infoView;
    private boolean hasError;
    public VKOpenPbCourseView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKOpenPbCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKOpenPbCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // 创建CardView
        setupCardView();

    }

    /**
     * The card has to exist before addInfoView runs, because that method adds the info view into
     * it. Context.getColor requires API level 23 or higher.
     */
    private void setupCardView() {
        cardView = new CardView(context);
        cardView.setRadius(20); // 设置圆角半径
        cardView.setCardBackgroundColor(context.getColor(R.color.black_overlay)); // 设置背景色
        cardView.setCardElevation(0); // 设置阴影

        // 防止内容与圆角重叠
        cardView.setPreventCornerOverlap(true);

        // 设置布局参数
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(cardView, layoutParams);
        addInfoView();
    }

    /**
     * Added before any content view, so content added later draws on top of this status panel
     * inside the card.
     */
    private void addInfoView() {
        infoView = new VKOpenCourseInfoView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        cardView.addView(infoView, layoutParams);
        showLoading();

    }

    /**
     * Each call adds another full-size child and resets the status to loading, which also clears
     * an earlier error flag.
     */
    public void addContentView(View view) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        cardView.addView(view, layoutParams);
        showLoading();
    }

    public void showLoading() {
        infoView.showLoading();
        hasError = false;
    }

    public boolean isError() {
        return hasError;
    }

    /**
     * Sets the flag read by isError; it stays true until showLoading or addContentView runs.
     */
    public void showError(){
        infoView.showError();
        hasError = true;
    }

}
