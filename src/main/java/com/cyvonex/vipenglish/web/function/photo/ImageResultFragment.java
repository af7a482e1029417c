/*
 * Runs one image request for a web page. onCreateView reads the channel, quality, count and
 * message arguments and asks for camera or album permission through the helpers. A granted
 * permission opens either the camera, writing to a file-backed URI, or the multi-select picker,
 * and onActivityResult turns what comes back into a list of URIs. handleImage decodes and
 * optionally compresses each image on an io thread, encodes it as a base64 data URL and hands the
 * list back on the main thread. Denial, cancellation and decode failure each end in an imgResult
 * event on the EventBus carrying null.
 */
package com.cyvonex.vipenglish.web.function.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.MimeType;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.ImageLoaderEngine;
import unnamed.PermissionHelper;
import unnamed.LogUtils;
import unnamed.CachePaths;
import unnamed.CaptureStrategy;
import unnamed.ImagePicker;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.AlbumPermissionHelper;
import unnamed.WebCallbackEvent;
import unnamed.CameraPermissionHelper;
import unnamed.ToastUtils;

@Instrumented
public class ImageResultFragment extends Fragment {

    private static final String TAG = "ImageResultFragment";
    /**
     * Folder where the picker's own capture strategy writes camera shots; goCamera writes under
     * CachePaths.cachePath instead.
     */
    public static final String DIR_SELECT_CAMERA = CachePaths.rootPath + File.separator + "camera";

    /**
     * Request codes that onActivityResult tells apart: album pick, direct camera capture, and the
     * multi-select picker (23).
     */
    public static final int REQUEST_CODE_ALBUM = 100;
    public static final int REQUEST_CODE_CAMERA = 200;
    private static final int REQUEST_CODE_CHOOSE = 23;

    private Uri uri;
    /**
     * Camera output file. It is saved in onSaveInstanceState and restored in onCreate, so a
     * capture result can still be located after the fragment is recreated.
     */
    private File tempFile;
    /**
     * Defaults used when the matching argument is missing or empty. quality only affects the
     * camera path, where original skips compression.
     */
    private String quality = "compress";
    private String channel = "album";
    private int count = 1;
    /**
     * imageType is never reassigned in this class, so results are always JPEG data URLs.
     */
    private String imageType = "image/jpeg";
    /**
     * Optional "album|camera" explanation text, split into albumMessage and cameraMessage in
     * onCreateView.
     */
    private String message;
    private String albumMessage = "";
    private String cameraMessage = "";
    private String[] messageSplit;

    private CameraPermissionHelper mCameraPermissionHelper;
    private AlbumPermissionHelper mAlbumPermissionHelper;

    /**
     * 从本地获取图片
     */
    private void goPhotoAlbum() {
        // A plain ACTION_PICK for any image type; the result returns under REQUEST_CODE_ALBUM,
        // where data.getData() yields a single URI.
        Intent gallery = new Intent();
        gallery.setAction(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, REQUEST_CODE_ALBUM);
    }

    /*
     *  拍照获取图片
     * */
    private void goCamera() {
        Activity activity = getActivity();

        // The activity is needed for the FileProvider authority and URI, so without one nothing
        // starts and no result is posted.
        if (null == activity) {
            return;
        }
        // Each capture gets a fresh file named by the current millisecond under the cache image
        // folder, so earlier shots are not overwritten.
        tempFile = new File(CachePaths.cachePath + File.separator + "image/", System.currentTimeMillis() + ".jpg");
        File picDir = new File(tempFile.getParent());
        if (!picDir.exists()) { // 查看该文件夹是否存在
            picDir.mkdirs();
        }

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //兼容android7.0 使用共享文件的形式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数分别为当前activity, 包名 + fileprovider, 共享的文件
            uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", tempFile);
            //添加权限
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        // 激活系统照相机
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The photo lands in tempFile rather than in the returned intent, which is why
        // onActivityResult reads tempFile and ignores data.
        startActivityForResult(captureIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * Routes each result by request code into handleImage as a list of URIs. A non-OK result, an
     * unknown code, missing album data or an inactive fragment posts null instead, so the page
     * still learns that the request ended.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();

        if (activity != null && isActive()) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_CHOOSE) {
                    ArrayList<Uri> paths = new ArrayList<>();
                    // The picker returns file paths; wrapping them as file URIs lets handleImage
                    // treat picker and camera results alike.
                    for (String path : ImagePicker.getSelectedPaths(data)) {
                        paths.add(Uri.fromFile(new File(path)));
                    }
                    handleImage(paths);
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    // The URI is rebuilt from tempFile, which onCreate restores after recreation,
                    // rather than taken from the uri field, which is not saved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //参数分别为当前activity, 包名 + fileprovider, 共享的文件
                        uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", tempFile);
                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    ArrayList<Uri> paths = new ArrayList<>();
                    paths.add(uri);
                    handleImage(paths);
                } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {
                    uri = data.getData();
                    ArrayList<Uri> paths = new ArrayList<>();
                    paths.add(uri);
                    handleImage(paths);
                } else {
                    postBitmap(null);
                }
            } else {
                postBitmap(null);
            }
        } else {
            postBitmap(null);
        }
    }

    /**
     * Converts every URI to a data URL and delivers the whole list once, on the main thread. A
     * single failing image triggers onError, which discards the rest and posts null. An empty list
     * completes at once and posts an empty list.
     */
    private void handleImage(final ArrayList<Uri> paths) {
        Activity activity = getActivity();
        // Nothing is posted when the fragment is inactive or paths is null; onActivityResult calls
        // here only after its own active check.
        if (activity != null && isActive() && paths != null) {
            final ArrayList<String> encodedImages = new ArrayList<>();
            Observable.from(paths)
                    .flatMap(new Func1<Uri, Observable<Bitmap>>() {
                        @Override
                        public Observable<Bitmap> call(Uri uri) {
                            // Camera shots are decoded through the content resolver and compressed
                            // only when quality is not original. Album and picker URIs always go
                            // through Tiny compression, whatever quality says.
                            if (channel.equals("camera")) {
                                try {
                                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                                    if (quality.equals("original")) {
                                        return Observable.just(bitmap);
                                    } else {
                                        return Observable.just(Tiny.getInstance().source(bitmap).asBitmap().compressSync().bitmap);
                                    }
                                } catch (Exception e) {
                                    // A decode failure becomes an error item, so the subscriber's
                                    // onError reports it.
                                    return Observable.error(e);
                                }
                            } else {
                                return Observable.just(Tiny.getInstance().source(uri).asBitmap().compressSync().bitmap);
                            }
                        }
                    })
                    .flatMap(new Func1<Bitmap, Observable<String>>() {
                        @Override
                        public Observable<String> call(Bitmap bitmap) {
                            // A null bitmap from compression is turned into an error, so the
                            // result is null rather than a list with a gap.
                            if (bitmap == null) {
                                return Observable.error(new Throwable());
                            } else {
                                ByteArrayOutputStream baos = getByteArrayOutputStream(bitmap, imageType);
                                // For example, bytes "abc" encode to YWJj, giving
                                // "data:image/jpeg;base64,YWJj" plus the line break that
                                // Base64.DEFAULT appends.
                                String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                encodedImage = "data:" + imageType + ";base64," + encodedImage;
                                return Observable.just(encodedImage);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // Runs once after the last onNext, so the event carries all the images
                            // together.
                            postBitmap(encodedImages);
                            encodedImages.clear();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.log(TAG, e != null ? "info" + e.getMessage() : "empty");
                            postBitmap(null);
                        }

                        @Override
                        public void onNext(String encodedImage) {
                            encodedImages.add(encodedImage);
                        }
                    });
        }
    }

    /**
     * The format is chosen by substring of the MIME type: png, then webp, otherwise JPEG, each at
     * quality 100, which PNG ignores because it is lossless.
     */
    private ByteArrayOutputStream getByteArrayOutputStream(Bitmap bitmap, String imageType) {
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();

        if (imageType.contains("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
        } else if (imageType.contains("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bitmapStream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
        }

        // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still works
        // on the returned stream.
        try {
            bitmapStream.flush();
            bitmapStream.close();
        } catch (Exception e) {
            postBitmap(null);
        }
        return bitmapStream;
    }

    /**
     * Active means attached to an activity that is not finishing, with the fragment not detached;
     * results arriving otherwise are reported as null.
     */
    private boolean isActive() {
        if (getActivity() == null) {
            return false;
        } else if (getActivity().isFinishing()) {
            return false;
        }
        return !isDetached();
    }

    /**
     * The single exit to the page: a WebCallbackEvent imgResult/getBitmap whose imageData holds
     * the data URL list, or null for denial, cancellation and failure.
     */
    private void postBitmap(ArrayList<String> encodedImages) {
        HashMap hashMap = new HashMap();
        hashMap.put("imageData", encodedImages);
        EventBus.getDefault().post(new WebCallbackEvent("imgResult", "getBitmap", hashMap));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(ImageResultFragment.this.getClass().getName());
        // All setup depends on arguments; without them no permission is requested and the fragment
        // stays idle.
        if (getArguments() != null) {
            channel = TextUtils.isEmpty(getArguments().getString("channel")) ? "album" : getArguments().getString("channel");
            quality = TextUtils.isEmpty(getArguments().getString("quality")) ? "compress" : getArguments().getString("quality");
            // count caps the picker's selection: for example "3" allows three images, and an empty
            // value means one.
            count = TextUtils.isEmpty(getArguments().getString("count")) ? 1 : Integer.parseInt((getArguments().getString("count")));
            message = getArguments().getString("message");
            mCameraPermissionHelper = new CameraPermissionHelper(getActivity(), mCameraPermissionListener);
            mAlbumPermissionHelper = new AlbumPermissionHelper(getActivity(), mAlbumPermissionListener);
            // For example, "Need album|Need camera" fills both fields. Text without a bar sets
            // only albumMessage, and the index error on the missing second part is swallowed,
            // leaving cameraMessage empty.
            try {
                if (!TextUtils.isEmpty(message)) {
                    messageSplit = message.split("\\|");
                    albumMessage = messageSplit[0];
                    cameraMessage = messageSplit[1];
                }
            } catch (Exception e) {
                // do nothing
            }
            // Any channel other than camera, including an unknown one, takes the album path.
            if (channel.equals("camera")) {
                mCameraPermissionHelper.requestPermission(cameraMessage);
            } else {
                mAlbumPermissionHelper.requestPermission(albumMessage);
            }
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ActivityInfo.endTraceFragment(ImageResultFragment.this.getClass().getName());
        return view;
    }

    /**
     * Camera permission outcomes. A grant opens the camera and a denial posts null. Ask-again
     * posts null and then shows a permission tip, falling back to the camera_explain string when
     * no camera message was given. Each callback returns without posting when the fragment has no
     * activity.
     */
    private final CameraPermissionListener mCameraPermissionListener = new CameraPermissionListener() {
        @Override
        public void cameraPermissionSucceed() {
            if (getActivity() == null) {
                return;
            }
            goCamera();
        }

        @Override
        public void cameraPermissionFailed() {
            if (getActivity() == null) {
                return;
            }
            postBitmap(null);
        }

        @Override
        public void cameraPermissionAskAgain() {
            if (getActivity() == null) {
                return;
            }
            // Null is posted before the tip so the page is not left waiting while the tip is
            // shown.
            postBitmap(null);
            if (TextUtils.isEmpty(cameraMessage)) {
                cameraMessage = getActivity().getResources().getString(com.cyvonex.studypad.module_hyper.R.string.camera_explain);
            }
            PermissionHelper.showPermissionTip(getActivity(), cameraMessage);
        }
    };

    /**
     * Album permission outcomes mirror the camera ones, except that a denial also shows a toast
     * and the fallback text is storage_explain.
     */
    private final AlbumPermissionListener mAlbumPermissionListener = new AlbumPermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            if (getActivity() == null) {
                return;
            }
            toSelectAlbum();
        }

        @Override
        public void photoAlbumPermissionFailed() {
            if (getActivity() == null) {
                return;
            }
            ToastUtils.show(getActivity(), "您需要开启相册权限才可访问相册");
            postBitmap(null);
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            if (getActivity() == null) {
                return;
            }
            postBitmap(null);
            if (TextUtils.isEmpty(albumMessage) && getActivity() != null) {
                albumMessage = getActivity().getResources().getString(com.cyvonex.studypad.module_hyper.R.string.storage_explain);
            }
            PermissionHelper.showPermissionTip(getActivity(), albumMessage);
        }
    };

    private void toSelectAlbum() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Opens the multi-select picker for up to count non-GIF images in a 4-column grid of 93dp
        // cells. In-picker capture is saved under DIR_SELECT_CAMERA through the same provider
        // authority, and results return under REQUEST_CODE_CHOOSE.
        ImagePicker.from(ImageResultFragment.this)
                .choose(cameraMessage, MimeType.ofImageNoGif(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, activity.getApplicationInfo().packageName + ".fileprovider", DIR_SELECT_CAMERA))
                .maxSelectable(count)
                .gridExpectedSize(DensityUtils.dp2px(getActivity(), 93))
                .spanCount(4)
                .restrictOrientation(1)
                .imageEngine(new ImageLoaderEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .autoHideToolbar(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The lifecycle overrides below only wrap the base calls with tracing start and end hooks and
     * analytics tracking; keeping super between the hooks keeps the base work inside the measured
     * span.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(ImageResultFragment.this.getActivity(), this);
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(ImageResultFragment.this.getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(ImageResultFragment.this.getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(ImageResultFragment.this.getActivity(), this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(ImageResultFragment.this.getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(ImageResultFragment.this.getActivity(), this, hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(ImageResultFragment.this.getActivity(), this);
        super.onCreate(savedInstanceState);
        // Restores the camera file path saved below, so a capture result delivered after
        // recreation still finds the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        ActivityInfo.endCreateFragment(ImageResultFragment.this.getActivity(), this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(ImageResultFragment.this.getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(ImageResultFragment.this.getActivity(), this);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(ImageResultFragment.this.getActivity(), this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(ImageResultFragment.this.getActivity(), this);
    }
}
