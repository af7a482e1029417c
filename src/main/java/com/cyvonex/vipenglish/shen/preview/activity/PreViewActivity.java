/*
 * Shows a learning material identified by materialUrl, downloading it first when it is not yet
 * cached. onCreate fills the autowired fields from the Intent, binds the views and applies a
 * theme. It then checks storage permission and either runs checkDownloadAndLoad directly or after
 * a permission request succeeds. checkDownloadAndLoad shows a cached file at once or starts a
 * download, confirming first on mobile data for large files. On completion, downloadCallback calls
 * refreshPreview and reports the download to the server. Images are shown zoomable; other files
 * show a "not supported" layout with buttons to open them externally. Leaving the screen cancels
 * the download.
 */
package com.cyvonex.vipenglish.shen.preview.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.services.ShenService;

import java.io.File;
import java.net.URLEncoder;

import me.kareluo.intensify.image.IntensifyImage;
import me.kareluo.intensify.image.IntensifyImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.AppContextHolder;
import unnamed.DialogHelper;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.FileCacheUtils;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import unnamed.NetworkUtils5;
import unnamed.PageRouter;
import unnamed.PermissionHelper;
import unnamed.RetrofitFactory;
import unnamed.StatusBarHelper;
import unnamed.ToastUtils;

@Instrumented
public class PreViewActivity extends Activity implements View.OnClickListener {
    //权限
    public static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The autowired fields keep these defaults only until PageRouter.inject runs in onCreate.
     * materialUrl serves as the download address and also as the key for the cached file, its type
     * check and the open actions.
     */
    @Autowired
    public String materialId = "";
    @Autowired
    public String materialUrl = "";
    /**
     * Compared against 1024 * 10 in checkDownloadAndLoad to decide whether mobile-data use needs
     * confirmation.
     */
    @Autowired
    public long materialSize = 0; //流量大小
    @Autowired
    public String materialTitle = "";//标题
    public ImageView backButton;
    public TextView titleView;
    public LinearLayout downloadProgressContainer; // 下载进度
    public LinearLayout notSupportLayout;//不支持预览提示
    public IntensifyImageView imagePreview;
    public TextView openFileButton;
    public TextView openLayoutButton;
    public RelativeLayout previewLayout;
    /**
     * Flipped by single taps on the image and read by onBackPressed, so a back press first
     * restores a hidden title bar.
     */
    public boolean titleBarHidden = false;//titleBar是否被隐藏

    public RelativeLayout materialTitleLayout;

    /**
     * Only completion and error act. Both hide the progress container that startDownload made
     * visible.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onPause(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task) {

        }

        @Override
        public void onCompleted(DownloadTask task) {
            downloadProgressContainer.setVisibility(View.GONE);
            refreshPreview();
            // The server report is skipped when no material id was passed in, but the preview is
            // still refreshed.
            if (!TextUtils.isEmpty(materialId)) {
                reportDownloadStatus(materialId);
            }
        }

        @Override
        public void onError(DownloadTask task, int errorCode, String errorMsg) {
            downloadProgressContainer.setVisibility(View.GONE);
            ToastUtils.showToast(getApplicationContext(), "下载失败");
        }
    };


    /**
     * A grant continues into checkDownloadAndLoad. A plain denial only shows a toast. "Never ask
     * again" offers a dialog leading to this app's system settings page.
     */
    public void requestStoragePermission() {
        PermissionHelper.requestPermissions(this, permissions,
                new OnRequestPermissionResult() {

                    @Override
                    public void onPermissionRequestSuccess() {
                        // With an empty URL nothing is downloaded or shown, and the screen stays
                        // as initViews left it.
                        if (TextUtils.isEmpty(materialUrl)) {
                            return;
                        }
                        checkDownloadAndLoad();
                    }

                    @Override
                    public void onPermissionRequestDenied() {
                        ToastUtils.showToast(getApplicationContext(), "获取存储权限失败，无法预览学习资料");
                    }

                    @Override
                    public void onPermissionRequestNeverAskAgain() {
                        DialogHelper.showDialogWithTitle(PreViewActivity.this,
                                "开启存储权限", "开启存储权限后才能正常访问",
                                "去开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens this package's application details screen.
                                        // NEW_TASK lets the settings page start as its own task.
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        dialog.dismiss();
                                        startActivity(intent);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        //do nothing
                                    }
                                });
                    }
                });
    }

    /**
     * Images get a black status bar, background and title bar with white text. Every other file
     * type gets a white theme with dark text. It reads view fields, so it must run after
     * initViews.
     */
    public void applyTheme() {
        if (FileCacheUtils.isImageFile(materialUrl)) {
            StatusBarHelper.setStatusBarColor(this, Color.BLACK);
            StatusBarHelper.setLightStatusBar(this, false);
            previewLayout.setBackgroundColor(Color.parseColor("#000000"));
            materialTitleLayout.setBackgroundColor(Color.parseColor("#000000"));
            backButton.setBackgroundResource(R.drawable.shen_schedule_ic_white_back);
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            openFileButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            StatusBarHelper.setStatusBarColor(this, Color.WHITE);
            StatusBarHelper.setLightStatusBar(this, true);
            previewLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            materialTitleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backButton.setBackgroundResource(R.drawable.shen_schedule_ic_back);
            titleView.setTextColor(Color.parseColor("#333333"));
            openFileButton.setTextColor(Color.parseColor("#585E6A"));
        }
    }

    /**
     * The progress container stays visible until downloadCallback reports completion or error.
     */
    public void startDownload() {
        downloadProgressContainer.setVisibility(View.VISIBLE);
        DownloadManager.download(this, materialUrl, downloadCallback);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // Each view that later code touches is bound here. applyTheme, refreshPreview and the
        // callbacks would fail on null fields if this did not run first.
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        openFileButton = findViewById(R.id.open_file);
        openFileButton.setOnClickListener(this);
        openLayoutButton = findViewById(R.id.open_layout);
        openLayoutButton.setOnClickListener(this);
        materialTitleLayout = findViewById(R.id.material_title_rel);
        titleView = findViewById(R.id.material_title);
        // An empty or missing title falls back to the default "学习资料" label.
        titleView.setText(TextUtils.isEmpty(materialTitle) ? "学习资料" : materialTitle);
        downloadProgressContainer = findViewById(R.id.linear_download_progress_container);
        notSupportLayout = findViewById(R.id.not_supoort_layout);
        previewLayout = findViewById(R.id.preview_layout);
        imagePreview = findViewById(R.id.image_preview);
        // Limits pinch zoom to twice the image's scale.
        imagePreview.setMaximumScale(2);
        imagePreview.setOnSingleTapListener(new IntensifyImage.OnSingleTapListener() {
            @Override
            public void onSingleTap(boolean inside) {
                // Each tap inverts titleBarHidden and shows or hides the title bar to match.
                if (titleBarHidden) {
                    titleBarHidden = false;
                    materialTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleBarHidden = true;
                    materialTitleLayout.setVisibility(View.GONE);
                }
            }
        });
        imagePreview.setOnLongPressListener(new IntensifyImage.OnLongPressListener() {
            @Override
            public void onLongPress(boolean inside) {
                // Saves the cached image to the gallery. "exited" means it was already saved,
                // "successed" means it was saved now, and any other result counts as failure.
                String resultMsg = FileCacheUtils.saveImageToGallery(getApplicationContext(), materialUrl);
                if ("exited".equals(resultMsg)) {
                    ToastUtils.showToast(getApplicationContext(), "图片已经保存");
                } else if ("successed".equals(resultMsg)) {
                    ToastUtils.showToast(getApplicationContext(), "保存成功");
                } else {
                    ToastUtils.showToast(getApplicationContext(), "保存失败");
                }
            }
        });

    }

    /**
     * A cached file is shown immediately. Otherwise wifi or other non-mobile networks download
     * directly. On mobile data a size of 20000 exceeds 10240 and asks for confirmation, where
     * cancelling closes the screen, while a size of 5000, or the default 0, downloads without
     * asking.
     */
    public void checkDownloadAndLoad() {
        boolean isFileExist = FileCacheUtils.isFileExists(materialUrl);
        if (!isFileExist) {
            //文件不存在
            if (NetworkUtils5.isMobileNetwork(getApplicationContext())) {
                //移动网络下
                if (materialSize > 1024 * 10) {
                    //超过阈值
                    DialogHelper.showDialog(this, "确认使用流量下载吗？", "确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int id) {
                                    startDownload();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                } else {
                    //未超过阈值，直接下载
                    startDownload();
                }
            } else {
                //非移动网络，直接下载
                startDownload();
            }
        } else {
            //文件存在
            //直接加载
            refreshPreview();
        }
    }

    public void refreshPreview() {
        if (FileCacheUtils.isImageFile(materialUrl)) {
            notSupportLayout.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
            imagePreview.setImage(DownloadManager.DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(materialUrl));
        } else {
            notSupportLayout.setVisibility(View.VISIBLE);
            imagePreview.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a JSON body with the current student id and the material id as materialFileId to
     * ShenService.downloadStatus. Both callback methods are empty, so neither success nor failure
     * changes the screen.
     */
    public void reportDownloadStatus(String materialId) {
        String studentId = AccountAccessor.getInstance().getCurrentStudentId();
        JSONObject body = new JSONObject();
        try {
            body.put("studentId", studentId);
            body.put("materialFileId", materialId);
        } catch (JSONException e) {
        }
        // Serialized through the instrumentation helper rather than body.toString(), so the
        // analytics agent can observe the conversion.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObjectInstrumentation.toString(body));
        Call<CommonResponse<String>> call = RetrofitFactory.getRetrofit(AppContextHolder.getContext()).create(ShenService.class).downloadStatus(requestBody);
        ApiCallback<CommonResponse<String>> callback = new ApiCallback<CommonResponse<String>>() {
            @Override
            public void onResponse(Call<CommonResponse<String>> call, Response<CommonResponse<String>> response) {

            }

            @Override
            public void onError(String errorMsg, int errorCode) {

            }
        };
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press while the title bar is hidden only brings it back. A later press
        // cancels any download for this URL and leaves.
        if (titleBarHidden) {
            titleBarHidden = false;
            materialTitleLayout.setVisibility(View.VISIBLE);
        } else {
            //停止下载
            DownloadManager.cancelDownload(materialUrl);
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The agent's enter and end calls bracket the whole handler, so each branch below is timed
        // between them.
        MethodInfo.onClickEventEnter(v, this);
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.open_file) {
            // Images open in an image viewer. Everything else goes to a generic file opener. Both
            // receive materialUrl, not a local path.
            if (FileCacheUtils.isImageFile(materialUrl)) {
                //图片文件
                FileCacheUtils.openImage(getBaseContext(), materialUrl);
            } else {
                //非图片文件
                FileCacheUtils.openFile(getBaseContext(), materialUrl);
            }
        } else if (viewId == R.id.open_layout) {
            // Opens the folder that FileCacheUtils derives as the parent of materialUrl.
            FileCacheUtils.openDirectory(getBaseContext(), FileCacheUtils.getParentPath(materialUrl));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // Must come before initViews and applyTheme, which read materialTitle and materialUrl.
        PageRouter.getInstance().inject(this);
        setContentView(R.layout.activity_preview);
        //初始化View
        initViews();
        //应用主题
        applyTheme();
        // Only the storage-write permission at index 0 is tested. With no permission, loading
        // waits for the request's success callback.
        boolean isPermissonGranted = FileCacheUtils.hasPermission(getApplicationContext(), permissions[0]);
        if (isPermissonGranted) {
            //权限已经开启
            checkDownloadAndLoad();
        } else {
            requestStoragePermission();
        }
        // The start and end trace calls bracket all of onCreate's work, so the setup above is
        // measured between them.
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onDestroy() {
        //停止下载
        DownloadManager.cancelDownload(materialUrl);
        // The cancellation runs before the framework's destroy, so a download started by this
        // screen is stopped with it.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onResume, onPause, onRestart and onStart each wrap the super call between a matching
        // pair of agent trace calls. finish and onStop report to the agent after super returns.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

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
