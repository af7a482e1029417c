/*
 * Provides a video view on top of BaseEnginePlayer that stores a fill mode and a background
 * colour. It sends a fixed Referer header with every URL and ignores swipe gestures for position,
 * volume and brightness. The constructor only records the fill mode and colour; nothing changes on
 * screen until setConfig runs, which AEMediaService calls after playback starts or when a window
 * is reset.
 */
package com.cyvonex.appengine.mediaservice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.appengine.media.BaseEnginePlayer;
import com.cyvonex.appengine.media.ScaleType;
import com.cyvonex.appengine.module_controller.utils.Vklogger;

import java.util.HashMap;
import java.util.Map;

public class AEMediaPlayer extends BaseEnginePlayer {
    /**
     * These three values are the fill modes that setConfig understands; any other number leaves
     * the scale type untouched.
     */
    public static final int SELF_ADAPTION = 0; //自适应比例
    public static final int CLIP = 1; //按照比例裁剪
    public static final int FILL_MODE_FIT_XY = 2; //拉伸

    private int fillMode = SELF_ADAPTION;
    private String bgColor;

    public AEMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEMediaPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * AEMediaService uses this constructor. It only stores the colour and mode, so calling
     * setConfig later is what applies them.
     */
    public AEMediaPlayer(Context context, String bgColor, int fillMode) {
        super(context);
        setBgColor(bgColor);
        setFillMode(fillMode);
        Vklogger.e("窗口参数new" + bgColor + fillMode);

    }

    public String getBgColor() {
        return bgColor;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ae_player_empty;
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    //checkUrls改造，增加referer
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://www.media-host.example");
        // checkUrl turns a null url into an empty string before setUp is called.
        return setUp(checkUrl(url), cacheWithPlay, null, headers, title);
    }

    @Override
    public void onPlayError(String url) {

    }

    //双击
    public void touchDoubleUp() {

    }

    //禁用滑动调节进度、音量和亮度
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // These lines run after super, so whatever super set in these flags is forced back off and
        // the move never adjusts position, volume or brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        mLockCurScreen = true;
    }

    public void setConfig() {
        Vklogger.e("窗口参开始播放前控制" + fillMode + bgColor);

        // The layout from getLayoutId must contain this view, because the background colour is set
        // on it.
        View view = findViewById(R.id.roomkit_media_bg);
        //用于处理填充模式问题
        if (fillMode == FILL_MODE_FIT_XY) {
            setType(ScaleType.TYPE_MATCH);
        } else if (fillMode == CLIP) {
            setType(ScaleType.TYPE_FULL);
        } else if (fillMode == SELF_ADAPTION) {
            setType(ScaleType.TYPE_DEFAULT);
        }

        // A null or empty colour keeps the current background. Otherwise Color.parseColor needs a
        // form such as "#RRGGBB" or "#AARRGGBB", or a known colour name, and throws
        // IllegalArgumentException on anything else.
        if (bgColor != null && bgColor.length() > 0) {
            view.setBackgroundColor(Color.parseColor(bgColor));
        }
    }

}
