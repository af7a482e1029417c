/*
 * Shows a full-screen, swipeable gallery of image URLs received through route extras, with a dot
 * indicator kept in step with the selected page and a way to save the current image to the system
 * album. onCreate finishes at once when the list is null or empty; otherwise initView builds the
 * pager, adapter, indicator and permission helper. The save button and a long press on an image
 * both go through the album permission request. Only a granted permission leads to
 * saveCurrentImage, which loads the bitmap off the main thread and writes it as a JPEG.
 */
package com.cyvonex.app.uicomponents.controller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.sensor.viptrackhelper.VipTrackClickHelper;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.adapter.ImageAdapter;
import com.cyvonex.app.uicomponents.helper.PermissionListener;
import com.cyvonex.app.uicomponents.utils.ActionViewUtils;
import com.cyvonex.app.uicomponents.view.OnPagerClickListener;
import com.cyvonex.app.uicomponents.view.PointsView;
import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.ImageSaveUtils;
import com.bumptech.glide.Glide;
import unnamed.LogUtils;
import unnamed.PhotoAlbumPermission;
import unnamed.ToastUtils;

@Route(path = "/app/gallery")
public class GalleryActivity extends BaseAppCompatActivity {
    public static final String TAG = "GalleryActivity";
    /**
     * Image URLs to show, one page each. It may be null if the caller passed nothing, which
     * onCreate checks through hasData before any view is built.
     */
    @Autowired(name = "dataList")
    public List<String> dataList;

    /**
     * Requested start page. initView resets out-of-range values to 0, so with three images a value
     * of 5 or -1 opens the first image.
     */
    @Autowired(name = "currentPage")
    public int currentPage;

    /**
     * Defaults to true when the extra is absent; false hides the save button.
     */
    @Autowired(name = "canSavaPic")
    public boolean canSavePic = true;

    public ViewPager viewPager;
    public PointsView pointsView;
    public TextView saveImageView;

    public ImageAdapter adapter;
    /**
     * Created at the end of initView. The save handlers can only fire after the views are on
     * screen, so it is set by the time they run.
     */
    public PhotoAlbumPermission permissionHelper;

    /**
     * Tap handlers passed to ImageAdapter. A single tap closes the gallery. A long press opens the
     * save popup, whose action goes through the same permission request as the save button.
     */
    public OnPagerClickListener pagerClickListener = new OnPagerClickListener() {

        @Override
        public void onSingleClick(final View view) {
            finish();
        }

        @Override
        public void onLongClick(final View view) {
            new ActionViewUtils().showActionPopup(GalleryActivity.this, "保存", new ActionViewUtils.ActionClickListener() {
                @Override
                public void action() {
                    permissionHelper.requestPermission();
                }

                @Override
                public void cancle() {

                }
            });
        }
    };



    /**
     * Keeps the dot indicator on the page the user swiped to; the other two callbacks are left
     * empty.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The enter and end calls bracket the indicator update for the instrumentation agent
            // and must stay paired.
            MethodInfo.onPageSelectedEnter(position, GalleryActivity.class);
            pointsView.setCurrentPosition(position);
            MethodInfo.onPageSelectedEnd();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Result of the album permission request. Only success leads to saving. A refusal shows a
     * toast asking the user to enable album access, and the ask-again case only logs.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            LogUtils.log(TAG, "photoAlbumPermissionSucceed");
            saveCurrentImage();
        }

        @Override
        public void photoAlbumPermissionFailed() {
            LogUtils.log(TAG, "photoAlbumPermissionFailed");
            ToastUtils.show(GalleryActivity.this, "图片保存失败,请开启相册权限");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            LogUtils.log(TAG, "photoAlbumPermissionAskAgain");
        }
    };

    /**
     * Binds the views, shows or hides the save button according to canSavePic, then wires up the
     * adapter and indicator. It must run only after hasData has passed, because dataList.size() is
     * read here without a null check.
     */
    public final void initView() {
        setContentView(R.layout.lib_ui_components_activity_gallery);

        pointsView = findViewById(R.id.pointsView);
        viewPager = findViewById(R.id.vp_gallery);
        saveImageView = findViewById(R.id.txv_save_img);

        if (canSavePic) {
            saveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, GalleryActivity.class);
                    permissionHelper.requestPermission();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            saveImageView.setVisibility(View.VISIBLE);

        }else{
            saveImageView.setVisibility(View.GONE);
        }

        adapter = new ImageAdapter(dataList, pagerClickListener);
        viewPager.setAdapter(adapter);
        pointsView.setPointCount(dataList.size());
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Clamping happens before both the pager and the indicator use the index, so the two
        // always agree on the start page.
        if (currentPage < 0 || currentPage >= dataList.size()) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
        pointsView.setCurrentPosition(currentPage);
        permissionHelper = new PhotoAlbumPermission(this, permissionListener);
    }


    /**
     * True only for a non-null list with at least one entry.
     */
    public final boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }


    public final void initData() {

    }

    /**
     * The empty check runs before initView, so a gallery with nothing to show closes instead of
     * failing on the list. The return stops setup after finish.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        if (!hasData()) {
            finish();
            return;
        }
        initView();
    }

    /**
     * Picks the bitmap source: the file held by the current page view when it has one, otherwise
     * the URL at the pager's current index. Glide's blocking get runs on the io scheduler and
     * results are delivered on the main thread. There, onNext writes the bitmap under a
     * millisecond-timestamp file name and onCompleted shows the success toast and tracks the save
     * click.
     */
    public final void saveCurrentImage() {
        ScaledImageLayoutView scaledImageLayoutView = (ScaledImageLayoutView) adapter.getCurrentView();
        // A missing page view and a view without a file both fall back to loading by URL.
        final File imageFile = scaledImageLayoutView == null ? null : scaledImageLayoutView.getFile();

        Observable.just(imageFile).flatMap(new Func1<File, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(File file) {
                if (file == null) {
                    try {
                        // Passing Integer.MIN_VALUE for both sizes asks Glide for the image at its
                        // original size. Any load failure becomes an error, so onError shows the
                        // failure toast.
                        Bitmap bitmap = Glide.with(GalleryActivity.this).asBitmap().load(dataList.get(viewPager.getCurrentItem())).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        return Observable.just(bitmap);
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                } else {
                    try {
                        Bitmap bitmap = Glide.with(GalleryActivity.this).asBitmap().load(file).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        return Observable.just(bitmap);
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).filter(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                // A null bitmap is dropped here, so onNext never receives null.
                return bitmap != null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
                LogUtils.log(TAG, "onCompleted");
                ToastUtils.show(GalleryActivity.this, "已保存到系统相册");
                VipTrackClickHelper.Builder.create("parent_app_click_picture_ability_tab_button")
                        .setProperty("content", "save")
                        .build()
                        .track(GalleryActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log(TAG, "onError==" + e.toString());
                ToastUtils.show(GalleryActivity.this, "图片保存失败");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                LogUtils.log(TAG, "onNext");
                ImageSaveUtils.saveBitmap(GalleryActivity.this, bitmap, System.currentTimeMillis() + ".jpg");
            }
        });
    }
}
