/*
 * Full-screen launch ad shown before the home or login page. initData reads the cached ad: with
 * none it moves on at once, otherwise it draws the image (GIF first, then a screen-cropped bitmap)
 * and starts a three-second countdown on a handler. The countdown, the skip button and a failed
 * image all end in openLink with an empty target, while tapping the image opens the ad's link.
 * openLink stops the countdown and sets linkOpened, which initData checks so no countdown starts
 * after the image step has already navigated away.
 */
package com.cyvonex.vipenglish.advertising.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.advertising.bean.AdvertisingBean;

import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;

import unnamed.AdvertisingCache;
import unnamed.AdvertisingTracker;
import unnamed.LoginNavigator;
import unnamed.LogUtils;

@Route(path = "/advert/launchAdvertisingActivity")
@Instrumented
public class LaunchAdvertisingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "LaunchAdvertisingActivity";
    /**
     * Seconds still shown on the skip button; the runnable decrements it once per tick and
     * navigates when it reaches 0.
     */
    public int countdownSeconds = 3;
    public final Handler countdownHandler = new Handler();
    private boolean linkOpened = false;
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, ticks at 0 s, 1 s and 2 s show 3, 2 and 1 and leave 0, so the tick
            // at 3 s skips the ad; that last tick does not repost, which ends the chain.
            if (countdownSeconds > 0) {
                countdownHandler.postDelayed(this, 1000);
                skipButton.setText(String.format(Locale.getDefault(), "%d %s", countdownSeconds, getResources().getString(R.string.advert_launch_skip)));
                countdownSeconds--;
            } else {
                skipAdvertising();
            }
        }
    };

    public AdvertisingBean advertisingBean;
    public ImageView adImageView;
    public TextView skipButton;

    public void openLink(String targetUrl) {
        // Leaving the ad ends the countdown, so its last tick does not navigate a second time.
        stopCountdown();
        linkOpened = true;
        // An empty target means there is no ad link to follow: a user holding a token goes home
        // with an empty link, anyone else goes to login; a non-empty target goes home with that
        // link.
        if (TextUtils.isEmpty(targetUrl)) {
            if (AccountAccessor.getInstance().hasToken()) {
                LoginNavigator.openHome(this, "");
            } else {
                LoginNavigator.openLogin(this);
            }
        } else {
            LoginNavigator.openHome(this, targetUrl);
        }
    }

    public final void showGifImage() throws Exception {
        String filePath = advertisingBean.getImageFilePath();
        // A GifIOException from this constructor is what showAdvertisingImage treats as not a GIF
        // and answers with the bitmap path.
        GifDrawable gifDrawable = new GifDrawable(filePath);
        adImageView.setImageDrawable(gifDrawable);
    }

    /**
     * 显示广告
     */
    public final void showAdvertisingImage() {
        LogUtils.info(TAG, "进入显示图片");
        try {
			showGifImage();
        } catch (GifIOException e) {
            try {
                showScaledBitmap();
            } catch (Exception decodeError) {
                skipAdvertising();
            }
        } catch (Exception e) {
           skipAdvertising();
        }

        // 广告展示埋点
        if (advertisingBean != null) {
            AdvertisingTracker.INSTANCE.trackShow(String.valueOf(advertisingBean.getId()));
        }
    }

    public final void showScaledBitmap() throws Exception {
        // 获取图片的原始大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(advertisingBean.getImageFilePath(), options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // 获取手机屏幕尺寸
        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        // Scale is the smaller of the two image-to-screen ratios, so the cropped region keeps the
        // screen's aspect ratio and fills it. Example: a 1080x2400 image on a 1080x1920 screen
        // gives min(1.0, 1.25) = 1.0.
        float scale = Math.min(originalWidth * 1.0f / screenWidth,
                originalHeight * 1.0f / screenHeight);

        // 计算需要显示的图片区域
        Rect rect = new Rect();
        // The region is centred: continuing the example, left 0, right 1080, top (2400 - 1920) / 2
        // = 240, bottom 2400 - 240 = 2160, a 1080x1920 slice from the middle.
        rect.left = (int) ((originalWidth - screenWidth * scale) / 2);
        rect.right = (int) (originalWidth - (originalWidth - screenWidth * scale) / 2);
        rect.top = (int) ((originalHeight - screenHeight * scale) / 2);
        rect.bottom = (int) (originalHeight - (originalHeight - screenHeight * scale) / 2);

        // 自定义显示图片区域超出原始图片大小，设置scale为1
        BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(advertisingBean.getImageFilePath(), false);
        // The float scale is truncated to a whole sample size of at least 1; a 2160x3840 image on
        // that screen gives scale 2, the full image as region and inSampleSize 2, decoding
        // 1080x1920 pixels.
        options.inSampleSize = (int) Math.max(1, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = bitmapRegionDecoder.decodeRegion(rect, options);
        if (bitmap != null) {
            adImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 开始倒计时，跳转时间
     */
    public final void startCountdown() {
        // countdownHandler is a final, non-null Handler, so this test always takes the
        // instrumented post, and the first tick runs on a later pass of the message loop rather
        // than inside this call.
        if (!(countdownHandler instanceof Handler)) {
            countdownHandler.post(countdownRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(countdownHandler, countdownRunnable);
        }
    }

    /**
     * 移除倒计时
     */
    public final void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The back key is swallowed for both down and up events, so back cannot dismiss the ad.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void initView() {
        adImageView = findViewById(R.id.img_adver);
        skipButton = findViewById(R.id.btn_skip);

        adImageView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_adver) {
            // A tap on an ad without a link does nothing, and the countdown keeps running.
            if (advertisingBean != null && !TextUtils.isEmpty(advertisingBean.getLinkUrl())) {
                openLink(advertisingBean.getLinkUrl());
                // 广告点击率
                AdvertisingTracker.INSTANCE.trackClick(String.valueOf(advertisingBean.getId()));
            }
        } else if (v.getId() == R.id.btn_skip) {
            skipAdvertising();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);

        // Lets the layout draw behind the system bars; the listener below then pads the container
        // so content is not hidden under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(),false);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.container), (view, insets) -> applyWindowInsets(view, insets));

        ActivityInfo.endTraceActivity(getClass().getName());

    }

    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // Returning CONSUMED keeps these insets from being passed on to the container's children.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
        // Removes any pending tick so the runnable cannot fire and navigate after the activity is
        // destroyed.
        stopCountdown();
    }

    @Override
    public void initData() {
        // With no cached ad, navigation happens right away and neither the image nor the countdown
        // is set up.
        if (!hasAdvertising()) {
            openLink("");
            return;
        }

        showAdvertisingImage();
        if (!linkOpened) {
            startCountdown();
        }
    }

    /**
     * 检测当前是否有广告信息要展示
     */
    public final boolean hasAdvertising() {
        try {
            // Both a non-empty cached list and a non-null selected bean are needed; the bean stays
            // in advertisingBean for drawing, tracking and the link, and any exception from the
            // cache counts as no ad.
            List<AdvertisingBean> list = AdvertisingCache.getAdvertisingList(this);
            if(list == null || list.isEmpty()) {
                return false;
            }
            advertisingBean = AdvertisingCache.getAdvertisingBean(this);
            LogUtils.info(TAG,"check true");

            if(advertisingBean == null) {
                return false;
            }
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Skipping takes the same path as having no ad: home or login depending on the stored token.
     */
    public void skipAdvertising() {
        openLink("");
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch_advertising;
    }

    /**
     * onPause, onRestart, onResume and onStart each bracket their super call with ActivityInfo
     * trace calls.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }


}
