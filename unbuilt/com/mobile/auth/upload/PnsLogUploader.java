/*
 * Sends batches of log and monitor records to the server and reports whether the reply carries the
 * code "OK". Both methods parse the incoming JSON array text into typed DTOs and wrap them in a
 * PnsUploadRequest. They post its JSON together with the getSk() value from RequestState's key
 * response, then hand the parsed reply to UploadManager. When uploading is not allowed or the
 * token check fails, they return true without sending. uploadMonitor also schedules
 * UploadManager.onMonitorUploadFinished 1500 ms later on its early, reply and caught-exception
 * exits.
 */
package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.UploadHandler;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.network.RequestState;
import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.PnsUploadRequest;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadLogDTO;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadMonitorDTO;
import com.mobile.auth.gatewayauth.utils.SdkUtils;
import com.mobile.auth.report.UploadManager;
import com.nirvana.tools.core.ExecutorManager;
import com.nirvana.tools.jsoner.JSONUtils;
import com.nirvana.tools.jsoner.JsonType;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;

import org.json.JSONObject;

@Instrumented
public class PnsLogUploader implements UploadHandler {

    /**
     * 上报日志记录
     * @param path 日志记录的 JSON 数组
     * @return 上报是否成功
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean uploadLog(String path) {
        try {
            // Returning true reports the batch as handled even though nothing was sent.
            if (!SdkUtils.canUpload()) {
                return true;
            }
            // checkTokenValied(1) must pass before the key response is read for the request below;
            // a failed check also returns true without sending.
            if (!RequestState.getInstance().checkTokenValied(1)) {
                return true;
            }
            PnsUploadRequest pnsUploadRequest = new PnsUploadRequest();
            try {
                // JSONUtils maps each element of the array text onto an UploadLogDTO; a parse
                // failure falls into the inner catch and ends in false.
                pnsUploadRequest.setUploadLogDTOList(JSONUtils.parseJsonArray2JsonerList(path, new JsonType<UploadLogDTO>() {}));
                JSONObject json = pnsUploadRequest.toJson();
                // The request JSON is serialized through the instrumentation helper, and
                // uploadUserTrackInfoByPop's raw reply text is then parsed into UploadRB.
                String jgResult = RequestUtil.uploadUserTrackInfoByPop(RequestState
                        .getInstance().getKeyRespone().getSk(),
                        json instanceof JSONObject ? JSONObjectInstrumentation.toString(json) : json.toString());
                UploadRB uploadResult = UploadRB.fromJson(jgResult);
                // The manager is fetched with a null context and is used only when it is non-null;
                // its handling does not change the value returned here.
                UploadManager manager = UploadManager.getInstance((Context) null);
                if (manager != null) {
                    manager.handleUploadResult(uploadResult);
                }

                // record the 2.0 upload result
                if (uploadResult != null && uploadResult.getAlibaba_aliqin_psc_info_upload_response() != null
                        && uploadResult.getAlibaba_aliqin_psc_info_upload_response().getResult() != null
                        && "OK".equals(uploadResult.getAlibaba_aliqin_psc_info_upload_response()
                        .getResult().getCode())) {
                    // The marker is written into the request JSON only after it has been sent, so
                    // it never reaches the server.
                    json.put("uploadResult2_0", "success");
                    return true;
                } else {
                    // A null reply, any missing level of it, or any code other than "OK" counts as
                    // failure.
                    json.put("uploadResult2_0", "failed");
                    return false;
                }
            } catch (Exception e) {
                // Exceptions from parsing, sending or reading the reply are only logged, and the
                // method falls through to false.
                SdkUtils.logException(e);
            }
            return false;
        } catch (Throwable e) {
            // An Error, or a throw from the early checks, is reported here without reaching the
            // inner catch.
            try {
                ExceptionProcessor.processException(e);
                return false;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return false;
            }
        }
    }


    /**
     * 上报监控记录，结束后延迟通知上传管理器
     * @param path 监控记录的 JSON 数组
     * @return 上报是否成功
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean uploadMonitor(String path) {
        try {
        if (!SdkUtils.canUpload()) {
            // Even when nothing is sent, the finish callback runs 1.5 seconds later, so
            // UploadManager still receives onMonitorUploadFinished for this round.
            ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        UploadManager.getInstance((Context) null).onMonitorUploadFinished();
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            }, 1500);
            return true;
        }
        // A failed token check is handled the same way: a delayed finish notice and true.
        if (!RequestState.getInstance().checkTokenValied(1)) {
            ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        UploadManager.getInstance((Context) null).onMonitorUploadFinished();
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            }, 1500);
            return true;
        }
        PnsUploadRequest pnsUploadRequest = new PnsUploadRequest();
        try {
            // Parses the text into UploadMonitorDTO objects and sends them on the same request
            // path as uploadLog.
            pnsUploadRequest.setUploadMonitorDTOList(JSONUtils.parseJsonArray2JsonerList(path,
                    new JsonType<UploadMonitorDTO>() {}));
            JSONObject json = pnsUploadRequest.toJson();
            String jgResult = RequestUtil.uploadUserTrackInfoByPop(RequestState
                    .getInstance().getKeyRespone().getSk(),
                    json instanceof JSONObject ? JSONObjectInstrumentation.toString(json) : json.toString());
            UploadRB uploadResult = UploadRB.fromJson(jgResult);

            UploadManager manager = UploadManager.getInstance((Context) null);
            if (manager != null) {
                manager.handleUploadResult(uploadResult);
            }

            // The notice is scheduled after the reply reaches UploadManager and before success is
            // decided, so it fires for both OK and failed replies.
            ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        UploadManager.getInstance((Context) null).onMonitorUploadFinished();
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            }, 1500);

            // record the 2.0 upload result
            if (uploadResult != null && uploadResult.getAlibaba_aliqin_psc_info_upload_response() != null
                    && uploadResult.getAlibaba_aliqin_psc_info_upload_response().getResult() != null
                    && "OK".equals(uploadResult.getAlibaba_aliqin_psc_info_upload_response()
                    .getResult().getCode())) {
                json.put("uploadResult2_0", "success");
                return true;
            } else {
                json.put("uploadResult2_0", "failed");
                return false;
            }
        } catch (Exception e) {
            SdkUtils.logException(e);
            // After an exception the finish notice is still scheduled, and the method then returns
            // false below.
            ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        UploadManager.getInstance((Context) null).onMonitorUploadFinished();
                    } catch (Throwable e1) {
                        try {
                            ExceptionProcessor.processException(e1);
                        } catch (Throwable e11) {
                            ExceptionProcessor.processException(e11);
                        }
                    }
                }
            }, 1500);
        }
        return false;
        } catch (Throwable e) {
            // A throw that reaches this outer catch, such as one from the early checks, is
            // reported but does not schedule a finish notice.
            try {
                ExceptionProcessor.processException(e);
                return false;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return false;
            }
        }
    }
}
