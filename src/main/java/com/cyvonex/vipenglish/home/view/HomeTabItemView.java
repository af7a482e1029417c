/*
 * One tab of the home bottom bar, inflating an icon, a label, a Lottie animation and a hint dot
 * into itself. setPosition picks the animation asset by tab index, and setPlayLottie shows and
 * plays it or hides it. Once setReturnHeader(true) has run, the animation is hidden and later play
 * requests are ignored. The other setters bind resources to the icon, the label and its colour, or
 * toggle the hint dot.
 */
package com.cyvonex.vipenglish.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.vipenglish.home.R;

@Instrumented
public class HomeTabItemView extends RelativeLayout {
    private ImageView mTabImg;
    private TextView mTabTxt;
    private LottieAnimationView mTabLottie;
    private ImageView mTabImgHint;
    private Context mContext;
    /**
     * When true, setPlayLottie returns at once, so the animation stays hidden.
     */
    private boolean isReturnHeader;
    private int position;/*当前item 位置*/

    public HomeTabItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @SuppressLint("WrongViewCast")
    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.home_item_tablayout, this, true);
        mTabImg = findViewById(R.id.mTabImg);
        mTabTxt = findViewById(R.id.mTabTxt);
        mTabLottie = findViewById(R.id.mTabLottie);
        mTabImgHint = findViewById(R.id.mTabImgHint);
        // Keeps the system from saving or restoring this view's state when the screen is
        // recreated.
        mTabLottie.setSaveEnabled(false);
    }

    public void setHintFlag(boolean isFlag) {
        if (isFlag) {
            mTabImgHint.setVisibility(VISIBLE);
        } else {
            mTabImgHint.setVisibility(GONE);
        }
    }

    public void setPlayLottie(boolean isPlay) {
        // Hide requests are skipped too, but setReturnHeader has already set the animation view to
        // GONE.
        if (isReturnHeader)
            return;
        if (isPlay) {
            mTabLottie.setVisibility(VISIBLE);
            // Only setPosition assigns an asset, so it has to run before playback.
            mTabLottie.playAnimation();
        } else {
            mTabLottie.setVisibility(GONE);
        }
    }

    public void setTabImgResource(int resId) {
        mTabImg.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setTabText(@StringRes int resId) {
        String hintStr = getResources().getString(resId);
        if (hintStr == null) {
            hintStr = "";
        }
        mTabTxt.setText(hintStr);
    }

    public void setPosition(int position) {
        this.position = position;
        mTabLottie.setRenderMode(RenderMode.AUTOMATIC);
        // Indices 0 to 3 each map to an asset. For any other position the previously set animation
        // stays, though render mode is still reset to automatic.
        if (position == 0) {
            mTabLottie.setAnimation("qin_tab.json");
        } else if (position == 1) {
            mTabLottie.setAnimation("shen_tab.json");
        } else if (position == 2) {
            mTabLottie.setAnimation("aichat_tab.json");
        } else if (position == 3) {
            mTabLottie.setAnimation("mine_tab.json");
        }
    }

    public void setTabTextColor(@ColorRes int colorId) {
        // A colour state list lets the resource be a selector, so the label colour can follow the
        // view's state, such as selected.
        mTabTxt.setTextColor(getResources().getColorStateList(colorId));
    }

    public void setReturnHeader(boolean isReturnHeader) {
        this.isReturnHeader = isReturnHeader;
        mTabLottie.setVisibility(GONE);
    }
}
