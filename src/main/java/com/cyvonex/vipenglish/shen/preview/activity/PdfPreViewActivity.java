/*
 * Shows a study-material PDF identified by materialUrl. It checks storage permission, then either
 * displays a cached local copy or downloads the file and displays it when the download completes;
 * on a mobile network it asks before downloading a large file. The injected pageType selects the
 * mode: 1 parses the action JSON into work data and shows an operation bar that can save status,
 * while 0 reports a completed download to the server. The progress container starts visible and is
 * hidden when loading ends or fails, when permission is refused or when a download fails. Leaving
 * the page cancels any download for materialUrl.
 */
package com.cyvonex.vipenglish.shen.preview.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.uicomponents.view.pdfview.PdfPreView;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.preview.data.WorkOperationData;
import com.cyvonex.vipenglish.shen.preview.view.PdfWorkOperationView;
import com.cyvonex.vipenglish.shen.services.ShenService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.AppContextHolder;
import unnamed.DialogHelper;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.FileCacheUtils;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import unnamed.NetworkUtils5;
import unnamed.PageRouter;
import unnamed.PermissionHelper;
import unnamed.RetrofitFactory;
import unnamed.StatusBarHelper;
import unnamed.ToastUtils;

/**
 * <p> PDF 展示页 </p>
 */

@Instrumented
public class PdfPreViewActivity extends Activity implements View.OnClickListener {

    /**
     * Router-injected parameters. materialUrl is also the key for cache lookup, download and
     * cancellation, and pageType 1 turns on the work-operation mode.
     */
    @Autowired(name = "materialId")
    public String materialId = "";
    @Autowired(name = "materialUrl")
    public String materialUrl = "";
    @Autowired(name = "materialSize")
    public long materialSize = 0;
    @Autowired(name = "materialTitle")
    public String materialTitle = "";
    @Autowired(name = "pageType")
    public int pageType = 0;
    @Autowired(name = "action")
    public String action = "";
    public RelativeLayout titleLayout;
    public TextView titleText;
    public ImageView backButton;
    public TextView openFileButton;
    public LinearLayout downloadProgressContainer;
    public PdfPreView pdfView;
    public PdfWorkOperationView operationView;
    /**
     * Parsed from action only when pageType is 1; it stays null if action is empty.
     */
    public WorkOperationData workData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket all of the page setup below.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Injection runs before bindViews and the pageType check, both of which read the injected
        // fields.
        PageRouter.getInstance().inject(this);
        setContentView(R.layout.activity_pdf_pre_view);
        bindViews();
        applyTheme();
        // Only this mode looks up operationView, so in other modes it stays null; onClick guards
        // its use with the same check.
        if (pageType == 1) {
            loadWorkData();
        }
        // If storage permission is already held, the document opens at once; the
        // permission-success path adds a check for a non-empty url that this path does not make.
        if (FileCacheUtils.hasPermission(getApplicationContext(), permissions[0])) {
            openDocument();
        } else {
            requestStoragePermission();
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public final void applyTheme() {

        StatusBarHelper.setStatusBarColor(PdfPreViewActivity.this, Color.WHITE);
        StatusBarHelper.setLightStatusBar(PdfPreViewActivity.this, true);

        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        backButton.setBackgroundResource(R.drawable.shen_schedule_ic_back);
        titleText.setTextColor(Color.parseColor("#333333"));
        openFileButton.setTextColor(Color.parseColor("#585E6A"));
    }

    public final void bindViews() {
        titleLayout = findViewById(R.id.material_title_rel);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        openFileButton = findViewById(R.id.open_file);
        openFileButton.setOnClickListener(this);
        titleText = findViewById(R.id.material_title);
        // Falls back to a fixed title when none was passed.
        titleText.setText(TextUtils.isEmpty(materialTitle) ? "学习资料" : materialTitle);
        pdfView = findViewById(R.id.pdfPreView);
        downloadProgressContainer = findViewById(R.id.linear_download_progress_container);
        // The progress container stays visible until a load, download or permission outcome hides
        // it.
        downloadProgressContainer.setVisibility(View.VISIBLE);
    }


    public final void loadWorkData() {
        parseWorkData();
        setupOperationView();
    }

    public final void parseWorkData() {
        if (!TextUtils.isEmpty(action)) {
            workData = GsonInstrumentation.fromJson(new Gson(), action, WorkOperationData.class);
        }
    }

    /**
     * onCreate checks only the first entry of this array.
     */
    public static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public final void requestStoragePermission() {
        PermissionHelper.requestPermissions(PdfPreViewActivity.this,permissions,new OnRequestPermissionResult(){

                    @Override
                    public void onPermissionRequestDenied() {

                        // On denial the page shows a toast and hides the progress container; it
                        // does not retry.
                        ToastUtils.showToast(getApplicationContext(), "获取存储权限失败，无法预览学习资料");
                        downloadProgressContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPermissionRequestNeverAskAgain() {
                        // After "never ask again" the system prompt no longer appears, so the
                        // dialog offers to open this app's details page in system settings
                        // instead.
                        downloadProgressContainer.setVisibility(View.GONE);
                        DialogHelper.showDialogWithTitle(PdfPreViewActivity.this, "开启存储权限", "开启存储权限后才能正常访问"
                                , "去开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        // The "package:" data URI selects this app's page, and
                                        // NEW_TASK starts settings as its own task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The dialog is dismissed before settings opens, so it is
                                        // gone when the user returns.
                                        dialog.dismiss();
                                        startActivity(intent);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                });
                    }

                    @Override
                    public void onPermissionRequestSuccess() {

                        // Skips opening when no url was passed.
                        if (!TextUtils.isEmpty(materialUrl)) {
                            openDocument();
                        }
                    }

                }
        );
    }

    public final void openDocument() {
        // If the file is cached, the local path is shown directly. If not, on a mobile network
        // with materialSize 20000 the confirmation dialog appears because 20000 > 10240 (1024 *
        // 10). With 5000, or on a non-mobile network, the download starts right away.
        if (!FileCacheUtils.isCached(materialUrl)) {
            if (NetworkUtils5.isMobileNetwork(getApplicationContext())) {
                if (materialSize > 1024 * 10) {
                    DialogHelper.showDialog(this, "确认使用流量下载吗？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the page, since there is nothing to show without
                            // the file.
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });

                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        } else {
            showPdf(FileCacheUtils.getLocalPath(materialUrl));
        }
    }

    public void startDownload() {
        // Results arrive through downloadCallback, which either shows the PDF or cleans up after
        // an error.
        DownloadManager.download(PdfPreViewActivity.this, materialUrl, downloadCallback);
    }

    public final void showPdf(String filePath) {
        // Passes the current title bar height and the file path to the PDF view; the loading
        // listener hides the progress container on both success and error.
        pdfView.setTabBarHeight(titleLayout.getHeight());
        pdfView.setFilePath(filePath);
        pdfView.setPdfLoadingListener(new PdfPreView.PdfLoadingListener() {
            @Override
            public void onPdfLoadingError() {
                downloadProgressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPdfLoadingFinish() {
                downloadProgressContainer.setVisibility(View.GONE);
            }
        });
    }

    public final void openFileExternally() {
        // Opens the local copy when FileCacheUtils reports it available, and otherwise hands the
        // url to a browser.
        if (FileCacheUtils.isDocumentAvailable(materialUrl)) {
            FileCacheUtils.openLocalFile(getBaseContext(), materialUrl);
        } else {
            FileCacheUtils.openWithBrowser(getBaseContext(), materialUrl);
        }
    }


    public final void setupOperationView() {
        operationView = findViewById(R.id.pdfOperationView);
        // Receives workData, which is null if action was empty.
        operationView.setData(workData, materialUrl);
        operationView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams pdfParams = (RelativeLayout.LayoutParams) pdfView.getLayoutParams();
        // Adds a 56dp bottom margin, converted to pixels, to the PDF view while the operation view
        // is shown.
        pdfParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 56.0F));

        // Saves started from the operation view reuse the progress container as a busy indicator.
        operationView.setSaveStatusListener(new PdfWorkOperationView.SaveStatusListener() {
            @Override
            public void startSaveStatus() {
                downloadProgressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void endSaveStatus() {
                downloadProgressContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Stops any download still running for this url before leaving; onDestroy does the same
        // for other ways of leaving.
        DownloadManager.cancelDownload(materialUrl);
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click handling sits between MethodInfo's enter and end calls, and the Sensors
        // tracking call comes after it.
        MethodInfo.onClickEventEnter(v, this);
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.open_file) {
            openFileExternally();
            if (pageType == 1) {
                // Guarded because operationView is only looked up when pageType is 1.
                operationView.saveExamStatus(2, false, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The start, progress and pause events are ignored; only error and completion change the UI.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onStart(DownloadTask task) {
        }

        @Override
        public void onProgress(DownloadTask task) {
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onError(DownloadTask task, int errorType, String exception) {
            ToastUtils.showToast(getApplicationContext(), "下载失败");
            // Deletes the cache entry for the url so a failed download is not left behind, and
            // hides the progress container.
            FileCacheUtils.deleteCache(materialUrl);
            downloadProgressContainer.setVisibility(View.GONE);
        }

        @Override
        public void onCompleted(DownloadTask task) {
            // Shows the newly cached file, the same way openDocument does for a file that was
            // already cached.
            showPdf(FileCacheUtils.getLocalPath(materialUrl));
            // Reports only in plain preview mode (pageType 0) and only when a material id was
            // passed.
            if (!TextUtils.isEmpty(materialId) && pageType == 0) {
                reportDownloadStatus(materialId);
            }
        }
    };

    public final void reportDownloadStatus(String fileId) {

        String studentId = AccountAccessor.getInstance().getCurrentStudentId();
        // The request body is {"studentId": current student, "materialFileId": fileId}, sent as
        // UTF-8 JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentId", studentId);
            jsonObject.put("materialFileId", fileId);
        } catch (JSONException e) {
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObjectInstrumentation.toString(jsonObject));
        Call<CommonResponse<String>> call = RetrofitFactory.getRetrofit(AppContextHolder.getContext()).create(ShenService.class).downloadStatus(requestBody);
        // Fire-and-forget: neither the response nor a failure is acted on, and the page does not
        // wait for either.
        ApiCallback<CommonResponse<String>> callback = new ApiCallback<CommonResponse<String>>() {
                    @Override
                    public void onResponse(Call<CommonResponse<String>> call, Response<CommonResponse<String>> response) {

                    }
                    @Override
                    public void onFailure(String msg, int code) {
                    }
                };
        // Any non-null Call passes the instanceof test, so the request is queued through
        // Retrofit2Instrumentation.enqueue.
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    @Override
    public void onDestroy() {
        DownloadManager.cancelDownload(materialUrl);
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        // Reports the finish to ActivityInfo after the platform finish; the back button and the
        // download-cancel dialog both end up here.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override places its super call between the ActivityInfo trace calls,
        // except onStop, which reports after the super call.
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
