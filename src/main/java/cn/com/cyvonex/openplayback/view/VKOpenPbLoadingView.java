/*
 * Wraps an inflated loading layout and shows or hides it by changing the visibility of one inner
 * view. Each constructor inflates the layout and then hides it, so the indicator stays invisible
 * until show() is called.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.openplayback.R;

/**
 * 控制加载中loading框
 */

public class VKOpenPbLoadingView extends RelativeLayout {

    private View loadingLayout;
    private Context context;

    public VKOpenPbLoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKOpenPbLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKOpenPbLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById call below can find them.
        LayoutInflater.from(context).inflate(R.layout.vk_open_pb_loading_layout, this);
        loadingLayout = findViewById(R.id.playback_loading_layout);
        hide();
    }

    public void show() {
        loadingLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden layout takes no space.
        loadingLayout.setVisibility(GONE);
    }

}
