/*
 * Shows a class's slides full-screen. After a network check it asks the presenter for the class
 * data, then, through the IPPTView callbacks, either builds a paged image viewer with a thumbnail
 * gallery or reveals a web view for dynamic courseware. Page images load with Glide from a primary
 * URL and fall back to a per-page backup URL, with a tap-to-retry through ImageLoadCallback and
 * RetryClickListener. A connectivity receiver, registered once content arrives, drives courseware
 * loading and a one-time mobile-data warning. Lifecycle and headset broadcasts are forwarded to
 * the web page as JS method calls.
 */
package com.cyvonex.app.ppt.controller;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.transition.Transition;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.ppt.R;
import com.cyvonex.app.ppt.mvp.IPPTView;
import com.cyvonex.app.ppt.view.PPTImageView;
import com.cyvonex.app.ppt.view.PPTRecyclerView;
import com.cyvonex.app.ppt.view.adapter.PPTGalleryAdapter;
import com.cyvonex.app.ppt.view.adapter.PPTPagerAdapter;
import com.cyvonex.app.utils.broadcast.NetworkInfoReceiver;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogCallback;
import unnamed.DialogHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.LogUtils;
import unnamed.NetworkUtils5;
import unnamed.PPTPresenter;
import unnamed.StringUtils;
import unnamed.ToastUtils;

@Route(path = "/class/showppt")
@Instrumented
public class ShowPPTActivity extends BaseActivity implements IPPTView {
    public static String TAG = "ShowPPTActivity";
    /**
     * Primary slide image URLs, one per page; set by onReqPPTUrlList, they size both the pager and
     * its offscreen limit.
     */
    public List<String> pptUrls;
    /**
     * Thumbnail URLs for the gallery; they must arrive before onReqPPTUrlList builds the pages, or
     * setupGallery skips the gallery.
     */
    public List<String> iconUrls;
    /**
     * One PPTImageView per entry of pptUrls, in the same order, handed to the pager adapter.
     */
    public List<View> pageViews;
    public ViewPager viewPager;
    public PPTPagerAdapter pagerAdapter;
    public PPTRecyclerView recyclerView;
    public PPTGalleryAdapter galleryAdapter;
    /**
     * Only its animated fraction is read, to pick how many dots the loading text shows.
     */
    public ValueAnimator loadingAnimator = ValueAnimator.ofInt(0, 1);
    public static final String CLASS_ID = "classId";
    public static final String STUDENT_ID = "studentId";
    public static final String SUB_TITLE = "subTitle";
    /**
     * Read by onPageScrolled to decide whether a scroll hides the controls and shows the edge
     * toasts.
     */
    public boolean userDragging = false;
    public boolean firstResume = true;
    public TextView alreadyKnowText;
    public View introduceView;

    /**
     * ARouter-injected route extra; if it is empty, loadClassInfo shows an error toast and
     * finishes the activity.
     */
    @Autowired(name = CLASS_ID)
    public String classId;

    @Autowired(name = SUB_TITLE)
    public String subTitle;

    /**
     * Sent together with classId on every class-info request.
     */
    @Autowired(name = STUDENT_ID)
    public String studentId;

    public RelativeLayout topBar;

    public TextView titleText;
    public ImageView backButton;
    public ImageView playbackButton;

    public PPTPresenter presenter;
    public View loadingLayout;
    public TextView loadingText;

    public String coursewareUrl;
    /**
     * Set after the first courseware load, so later Wi-Fi events or dialog confirmations do not
     * load the page again.
     */
    public boolean webViewLoaded;
    /**
     * Once the user agrees to continue on mobile data, the warning returns early and is not shown
     * again for this activity.
     */
    public boolean mobileNetConfirmed;
    public VKCommonWebView webView;
    /**
     * Mobile-data warning; it is built once and reused on later mobile-connection events.
     */
    public Dialog dialog;


    /**
     * Warns about mobile data unless the activity is ending or the user has already agreed.
     * isReloadNew selects what the continue button does: true loads the web courseware, false
     * resumes the Glide requests that were paused when the dialog was built. The close button
     * finishes the activity.
     */
    @SuppressLint("NewApi")
    public final void showMobileNetDialog(final boolean isReloadNew) {

        if (this.isDestroyed() || this.isFinishing()) return;
        if (mobileNetConfirmed) return;

        if (dialog == null) {
            // Requests are paused only when the dialog is first built, so slide images stop
            // downloading until the user chooses.
            Glide.with(ShowPPTActivity.this).pauseRequests();

            dialog = DialogHelper.buildDialog(ShowPPTActivity.this, null, getString(R.string.m_ppt_str_ppt_mobile_net_tips),
                    getString(R.string.m_ppt_str_ppt_go_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            mobileNetConfirmed = true;
                            dialog.dismiss();
                            if (isReloadNew) {
                                loadCourseware();
                            } else {
                                Glide.with(ShowPPTActivity.this).resumeRequests();

                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    getString(R.string.m_ppt_str_close_ppt),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    null);
        }
        // The reused dialog is shown only while the activity is not finishing and only if it is
        // not already on screen.
        if (!ShowPPTActivity.this.isFinishing())
            if (!dialog.isShowing())
                dialog.show();

    }

    /**
     * Replaced on each registerNetworkReceiver call; onDestroy unregisters the one held here.
     */
    public NetworkInfoReceiver networkReceiver;

    /**
     * Entry point for loading. When the device is offline, checkNetworkAvailable shows a dialog
     * whose reload button calls back here, so the check repeats until the network is up or the
     * user closes the activity.
     */
    public final void checkNetworkAndLoad() {
        if (checkNetworkAvailable()) {
            LogUtils.e(TAG, "===========network can use");
            loadClassInfo();
        }
    }

    /**
     * Starts the loading dots before the request; the results arrive through the IPPTView
     * callbacks, which stop them.
     */
    public final void loadClassInfo() {

        showLoadingAnimation();

        if (!StringUtils.isEmpty(classId)) {
            LogUtils.e(TAG, "===========req ClassInfo");
            reqPPTInfo4Class(classId);
        } else {
            ToastUtils.show(this, getString(R.string.m_ppt_str_class_info_error));
            finish();
        }
    }

    /**
     * Returns false and shows a reload/close dialog when there is no network; callers proceed only
     * on true.
     */
    public final boolean checkNetworkAvailable() {
        if (!NetworkUtils5.isNetworkAvailable(this)) {
            LogUtils.e(TAG, "===========network is no use");
            DialogHelper.showDialogWithCallbacks(ShowPPTActivity.this, "", getString(R.string.m_ppt_str_ppt_net_error), getString(R.string.m_ppt_str_reload),
                    getString(R.string.m_ppt_str_close_ppt),
                    new DialogCallback() {
                        @Override
                        public void onNegativeClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onPositiveClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkNetworkAndLoad();
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

            return false;
        } else {
            LogUtils.e(TAG, "===========network can use");
            return true;
        }
    }

    /**
     * Backup image for a page, used when the primary URL at the same position fails to load.
     */
    @Override
    public String getBackUpImgUrlByPosition(int position) {
        return presenter.getPptUrl(position);
    }

    /**
     * The order matters. The layout must exist before the network check, because loadClassInfo
     * shows the loading layout, and the presenter must exist before the request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initExtras();
        presenter = new PPTPresenter(this);

        checkNetworkAndLoad();
        registerHeadsetReceiver();
    }

    /**
     * The network receiver exists only once content has arrived, hence the null check; the headset
     * receiver is always registered in onCreate.
     */
    @Override
    public void onDestroy() {
        presenter.destroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        unregisterHeadsetReceiver();
        super.onDestroy();
    }

    /**
     * The dots stop here, and the error dialog finishes the activity when it is dismissed.
     */
    @Override
    public void onLoadClassInfoError() {
        LogUtils.e(TAG, "===========请求url失败");
        stopLoadingAnimation();
        showServerErrorDialog();
    }

    /**
     * Reload re-sends the same classId and studentId request without showing the loading dots
     * again; close finishes the activity.
     */
    @Override
    public void onLoadNullClass() {
        DialogHelper.showDialog(this, getString(R.string.m_ppt_str_ppt_class_data_null), getString(R.string.m_ppt_str_reload), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                reqPPTInfo4Class(classId);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, getString(R.string.m_ppt_str_close_ppt), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onPPTNotPrepared() {
        DialogHelper.showMessageWithDismiss(this, getString(R.string.m_ppt_str_ppt_class_not_prepared), getString(R.string.m_ppt_str_i_know), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onClassNotSupport() {
        DialogHelper.showMessageWithDismiss(this, getString(R.string.m_ppt_str_ppt_class_not_support), getString(R.string.m_ppt_str_i_know), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Tells the courseware page it is visible again; this pairs with the background call in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
        if (this.webView != null) {
            this.webView.invokeJsMethod("foreground", null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.invokeJsMethod("background", null, null);
        }
    }

    /**
     * The pages are built before the dots stop, and the network receiver then starts in image mode
     * (false). A null or empty list ends in the server error dialog.
     */
    @Override
    public void onReqPPTUrlList(List<String> urls) {
        if (urls != null && urls.size() != 0) {
            pptUrls = urls;
            setupPages();
            stopLoadingAnimation();
            registerNetworkReceiver(false);
        } else {
            stopLoadingAnimation();
            showServerErrorDialog();
        }

    }

    /**
     * Only stores the list; setupPages reads it when the slide URLs arrive.
     */
    @Override
    public void onReqPPTIconUrlList(List<String> urls) {
        if (urls != null && urls.size() != 0) {
            iconUrls = urls;
        } else {
            showServerErrorDialog();
        }
    }

    /**
     * The activity finishes on any dismissal of this message, not only on the button.
     */
    public final void showServerErrorDialog() {
        DialogHelper.showMessageWithDismiss(this, getString(R.string.m_ppt_str_server_error), getString(R.string.m_ppt_str_i_know), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void reqPPTInfo4Class(String classId) {
        presenter.requestClassInfo(classId, studentId);
    }

    /**
     * Every listener is removed before the cancel, so no end or cancel listener runs and the next
     * showLoadingAnimation starts with a single update listener.
     */
    public final void stopLoadingAnimation() {
        LogUtils.e(TAG, "===========移除全局加载动画");
        loadingAnimator.removeAllListeners();
        loadingAnimator.removeAllUpdateListeners();
        loadingAnimator.cancel();
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * The route's subTitle takes priority over the class name from the server; when both are
     * empty, the title keeps its layout text.
     */
    @Override
    public void showClassName(String className) {
        if (titleText != null) {
            if (!StringUtils.isEmpty(subTitle)) {
                titleText.setText(getString(R.string.m_ppt_str_class_file) + subTitle);
            } else if (!StringUtils.isEmpty(className)) {
                titleText.setText(getString(R.string.m_ppt_str_class_file) + className);
            }
        }
    }

    /**
     * The introduction overlay stays on screen until its "already know" text is tapped.
     */
    @Override
    public void showIntroduce() {
        introduceView = findViewById(R.id.rl_introduce);
        introduceView.setVisibility(View.VISIBLE);
        alreadyKnowText = introduceView.findViewById(R.id.tv_already_know);
        alreadyKnowText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShowPPTActivity.class);
                introduceView.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Uses only the first URL and does not load the page here. The network receiver, registered
     * with true, loads it on Wi-Fi or after the mobile-data dialog is confirmed. A null or empty
     * list leaves the loading dots running.
     */
    @Override
    public void showDynaticCourseware(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            coursewareUrl = urls.get(0);
            LogUtils.e(TAG, "ready to show dynamic courseware , url is : " + coursewareUrl);
            stopLoadingAnimation();
            topBar.setVisibility(View.GONE);
            playbackButton.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            registerNetworkReceiver(true);
        }
    }


    public final void initExtras() {
    }

    /**
     * Keeps the screen on and full-screen during the class. bindViews runs after setContentView
     * because it looks its views up in that layout.
     */
    public final void initLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.m_ppt_activity_class_ppt);

        bindViews();

        loadingLayout = findViewById(R.id.showppt_loading_layout);
        loadingText = loadingLayout.findViewById(R.id.tv_ppt_loading);

        webView = findViewById(R.id.dynamic_courseware_webView);

    }

    public final void setupPages() {
        setupViewPager();
        setupGallery();
    }

    /**
     * Thumbnail strip for the pager, also given presenter.getDeputyUrls(). Tapping a thumbnail
     * jumps the pager without animation, and onPageSelected then moves the highlight to it.
     */
    public final void setupGallery() {
        if (iconUrls == null || iconUrls.size() == 0) {
            return;
        }
        recyclerView = findViewById(R.id.id_recyclerview_horizontal);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        galleryAdapter = new PPTGalleryAdapter(this, iconUrls, presenter.getDeputyUrls());
        recyclerView.setAdapter(galleryAdapter);

        recyclerView.setOnItemScrollChangeListener(new PPTRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
            }
        });


        galleryAdapter.setOnItemClickListener(new PPTGalleryAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                viewPager.setCurrentItem(position, false);
            }

        });
    }


    /**
     * The back button and the courseware playback button both close the activity.
     */
    public final void bindViews() {
        topBar = findViewById(R.id.TopBar);
        backButton = findViewById(R.id.back_button);
        playbackButton = findViewById(R.id.dynamic_courseware_playback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShowPPTActivity.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShowPPTActivity.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });


        titleText = findViewById(R.id.title_tx);

    }

    /**
     * Builds one PPTImageView per slide URL and starts every image load at once. The page listener
     * keeps the gallery's scroll and highlight in step with the pager.
     */
    public final void setupViewPager() {

        GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {

            // Returning false leaves the tap unconsumed; a confirmed single tap toggles the top
            // bar and gallery.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControlsFromTap();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

        };

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only an active drag counts as user dragging, so programmatic page changes from the
                // gallery do not hide the controls.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动，开始
                        userDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                        userDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                        userDragging = false;
                        break;
                    default:
                        userDragging = false;
                        break;
                }
            }

            // During a drag, any scroll hides the controls. Position 0 with a zero pixel offset
            // shows the first-page toast, and a position equal to the pager's child count minus
            // one, with a zero offset, shows the last-page toast.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (userDragging) {
                    hideControlsFromScroll();
                    if (0 == position && 0 == positionOffsetPixels) {
                        ToastUtils.show(getBaseContext(), getString(R.string.m_ppt_str_first_page));
                    }
                    if (position == viewPager.getChildCount() - 1 && 0 == positionOffsetPixels) {
                        ToastUtils.show(getBaseContext(), getString(R.string.m_ppt_str_last_page));
                    }

                }
            }

            // Syncs the gallery's scroll and highlight, then resets the zoom on every other page,
            // so returning to a slide shows it at its default scale. The cast expects every pager
            // child to be one of the PPTImageViews added in setupViewPager.
            @Override
            public void onPageSelected(int position) {
                MethodInfo.onPageSelectedEnter(position, ShowPPTActivity.class);
                recyclerView.scrollToPosition(position);
                galleryAdapter.setCurrentPosition(position);
                galleryAdapter.notifyDataSetChanged();

                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    if (i != position) {
                        PPTImageView imageView = (PPTImageView) viewPager.getChildAt(i);
                        imageView.setDefaultScale();
                    }
                }
                MethodInfo.onPageSelectedEnd();
            }

        };

        viewPager = findViewById(R.id.my_pager);
        pageViews = new ArrayList<View>();
        // An offscreen limit equal to the slide count keeps every page attached, so all images
        // load up front and getChildAt reaches every slide.
        viewPager.setOffscreenPageLimit(pptUrls.size());

        for (int i = 0; i < pptUrls.size(); i++) {
            final PPTImageView imageView = new PPTImageView(this);
            imageView.setOnTapListener(doubleTapListener);
            String url = pptUrls.get(i);
            JSONObject urlObject = new JSONObject();
            try {
                if (url != null) {
                    urlObject.put("url", url);
                }
                if (classId != null) {
                    urlObject.put("class_id", classId);
                }
            } catch (JSONException ignored) {
            }

            // Looked up now, so the failure callback can switch to the backup without going back
            // to the presenter.
            final String backupUrl = getBackUpImgUrlByPosition(i);
            Glide.with(this)
                    .load(url)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogUtils.w("dev_user", "Load img error change server");
                            // There is only one automatic fallback: loadImage uses
                            // ImageLoadCallback, whose failure shows a retry control instead of
                            // trying again by itself.
                            loadImage(backupUrl, imageView);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            imageView.setImage(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            pageViews.add(imageView);
        }

        pagerAdapter = new PPTPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Shows the view's loading state, then loads url with an ImageLoadCallback that keeps the same
     * url as its retry target. A null url leaves the view in its loading state.
     */
    public final void loadImage(final String url,final PPTImageView imageView) {
        imageView.showLoading();
        if (url != null) {
            JSONObject urlObject = new JSONObject();
            try {
                urlObject.put("url", url);
                if (classId != null) {
                    urlObject.put("class_id", classId);
                }
            } catch (JSONException ignored) {
            }
            Glide.with(this).load(url).into(new ImageLoadCallback(this, imageView, url));
        }

    }

    /**
     * Gallery visibility decides the direction and the top bar follows it, so this method always
     * shows or hides the two together.
     */
    public final void toggleControlsFromTap() {
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
        }

    }

    public final void hideControlsFromScroll() {
        recyclerView.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
    }

    /**
     * Cycles the loading text once a second. For example, a fraction of 0.2 gives one dot, 0.5
     * gives two and 0.8 gives three; a fraction of 0, at each restart, falls through to the else
     * branch and also gives three.
     */
    public final void showLoadingAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public float lastFraction;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lastFraction = animation.getAnimatedFraction();
                if (lastFraction > 0f && lastFraction <= 0.33) {
                    loadingText.setText(".  ");
                } else if (lastFraction > 0.33 && lastFraction < 0.66) {
                    loadingText.setText(".. ");
                } else {
                    loadingText.setText("...");
                }
            }
        });
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.start();
    }

    /**
     * Loads coursewareUrl once, with a referer header, into the web view.
     */
    public final void loadCourseware() {
        if (!webViewLoaded) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("referer", "http://www.app-host.example");
            HyBoosterWebView view = this.webView;
            // Loads go through the monitoring agent's web view instrumentation
            if (!(view instanceof Object)) {
                view.loadUrl(coursewareUrl, headers);
            } else {
                WebViewInstrumentation.loadUrl(view, coursewareUrl, headers);
            }
            webViewLoaded = true;
        }
    }

    /**
     * isDynamic picks the mode. With true (web courseware), Wi-Fi loads the page, and mobile data
     * shows the dialog that loads it on confirm. With false (slide images), Wi-Fi does nothing,
     * and the dialog only resumes Glide. Any network error shows a toast.
     */
    public final void registerNetworkReceiver(final boolean isDynamic) {
        networkReceiver = new NetworkInfoReceiver(ShowPPTActivity.this, new NetworkInfoReceiver.NetworkInfoListener() {
            @Override
            public void wifiConnected() {
                if (isDynamic) {
                    loadCourseware();
                }
            }

            @Override
            public void mobileConnected() {
                showMobileNetDialog(isDynamic);
            }

            @Override
            public void networkError() {
                ToastUtils.show(ShowPPTActivity.this, getString(R.string.m_ppt_str_ppt_net_error));
            }
        });
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ShowPPTActivity.this.registerReceiver(networkReceiver, filter);
    }

    public final void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadSetStateChangeReceiver, filter);
    }

    public final void unregisterHeadsetReceiver() {
        unregisterReceiver(mHeadSetStateChangeReceiver);
    }

    /**
     * A state of 1 (headset plugged in) calls close_earphone on the page, and 0 (unplugged) calls
     * open_earphone. The default of -1, used when the extra is missing, does nothing, and so does
     * a null web view.
     */
    public BroadcastReceiver mHeadSetStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "mHeadSetStateChangeReceiver:  onReceive:  action: " + intent.getAction() + "    state: " + intent.getIntExtra("state", -1));
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                if (webView != null) {
                    if (state == 1) {
                        webView.invokeJsMethod("close_earphone", null, null);
                    } else if (state == 0) {
                        webView.invokeJsMethod("open_earphone", null, null);
                    }
                }
            }
        }
    };
}
