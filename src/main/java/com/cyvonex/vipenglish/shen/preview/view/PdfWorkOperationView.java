/*
 * A two-button bar for a PDF material. The left button reports the assignment status to the server
 * and, once that succeeds, opens the item's jump link. The right button reports the same status
 * and opens the locally cached material file. Both clicks go through saveExamStatus, which builds
 * a JSON body from the current student id and the item's serial number and sends it with Retrofit.
 * setData supplies the item and file URL that the handlers read, so it must run before any click,
 * and an optional SaveStatusListener hears when each request begins and ends.
 */
package com.cyvonex.vipenglish.shen.preview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.preview.data.WorkOperationData;
import com.cyvonex.vipenglish.shen.services.ShenService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.AppContextHolder;
import unnamed.FileCacheUtils;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import unnamed.PageRouter;
import unnamed.RetrofitFactory;
import unnamed.ToastUtils;

@Instrumented
public class PdfWorkOperationView extends LinearLayout {

    private static final String NET_ERROR_TEXT = "请求失败";
    private static final String TO_PRINT = "导出去打印";
    private static final String SYSTEM_ERROR = "系统异常，请重新尝试";
    /**
     * Set while a status request is running; both callbacks clear it, and saveExamStatus returns
     * early while it is true, which drops repeated clicks.
     */
    private boolean hasSaveStatus = false;

    private TextView tv_work_left;
    private TextView tv_work_right;

    private WorkOperationData data;
    private String materialUrl;
    private SaveStatusListener saveStatusListener;

    public PdfWorkOperationView(Context context) {
        this(context,null);
    }

    public PdfWorkOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PdfWorkOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflates the layout with this view as parent, so its children are added directly and the
        // findViewById calls below can find them.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.m_materials_pdf_work_operation_view, this);
        tv_work_left = findViewById(R.id.tv_work_left);
        tv_work_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, PdfWorkOperationView.class);
                // Type 2 with needJump true: navigation to data.jumplink happens only in the
                // success callback, so a failed request leaves the user on this page. This reads
                // data, which stays null until setData runs.
                saveExamStatus(2, true, data.title);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        tv_work_right = findViewById(R.id.tv_work_right);
        tv_work_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, PdfWorkOperationView.class);
                //导出作业
                saveExamStatus(2, false, TO_PRINT);
                // The cached file opens right away, without waiting for the status request, so
                // export works whatever the network result.
                FileCacheUtils.openFile(context,
                        FileCacheUtils.getCacheFile(materialUrl));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * At most one request runs per view. The flag is cleared when the request ends, so a later call
     * sends a new request. The listener always gets startSaveStatus
     * first, then endSaveStatus once the request ends either way.
     */
    public void saveExamStatus(final int type, final boolean needJump, final String title){
        if(hasSaveStatus) return;
        hasSaveStatus = true;
        if (saveStatusListener != null){
            saveStatusListener.startSaveStatus();
        }
        // If a put throws, the exception is ignored and the body is sent with whatever fields were
        // added before it.
        JSONObject object = new JSONObject();
        try {
            object.put("studentId", AccountAccessor.getInstance().getCurrentStudentId());
            object.put("serialNumber", data.serialNumber);
            object.put("type", type);
        } catch (JSONException e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObjectInstrumentation.toString(object));
        Call<CommonResponse<String>> call = RetrofitFactory.getRetrofit(AppContextHolder.getContext()).create(ShenService.class)
                .saveExamStatus(requestBody);
        Retrofit2Instrumentation.enqueue(call, new ApiCallback<CommonResponse<String>>() {
            @Override
            public void onFailure(String msg, int errorCode) {
                // Cleared before the listener is told, so a listener that starts another save from
                // endSaveStatus is not blocked.
                hasSaveStatus = false;
                if (saveStatusListener != null){
                    saveStatusListener.endSaveStatus();
                }
                ToastUtils.show(getContext(), SYSTEM_ERROR);
            }

            @Override
            public void onSuccess(Call<CommonResponse<String>> call, Response<CommonResponse<String>> response) {
                // Success is taken from the callback alone; the response body is not inspected.
                // Navigation runs before endSaveStatus, and is skipped for export or when the link
                // is empty.
                hasSaveStatus = false;
                if (needJump) {
                    if (!TextUtils.isEmpty(data.jumplink)){
                        PageRouter.getInstance().build(data.jumplink).navigation();
                    }
                }
                if (saveStatusListener != null){
                    saveStatusListener.endSaveStatus();
                }
            }

        });
    }

    /**
     * The left label keeps its layout text when data is null or has no title, yet a null data
     * still replaces the stored item.
     */
    public void setData(WorkOperationData data, String materialUrl){
        this.data = data;
        this.materialUrl = materialUrl;
        if (data != null && !TextUtils.isEmpty(data.title)){
            tv_work_left.setText(data.title);
        }
    }

    public void setSaveStatusListener(SaveStatusListener listener){
        saveStatusListener = listener;
    }

    public interface SaveStatusListener{
        void startSaveStatus();
        void endSaveStatus();
    }
}
