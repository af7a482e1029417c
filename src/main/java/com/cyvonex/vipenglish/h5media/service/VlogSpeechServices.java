/*
 * Wraps an external speech-evaluation service behind one lazily created shared instance, so
 * callers record a spoken answer against reference text and get a score. initEngine sets the
 * platform credentials, initialises the service with the app context and key, and installs a
 * tracker that only logs. requestPermissionAndRecord asks for audio and storage permission, then
 * startRecord builds an EvaluateParam from the text and hands it to startEvaluate. startEvaluate
 * turns the service's result into a SpeechDetailsBean, with an adjusted overall score and
 * sub-scores taken from the server JSON, and delivers it or an error to the RecordListener.
 * stopRecord and resetService call stop and reset on the same service object.
 */
package com.cyvonex.vipenglish.h5media.service;

import android.Manifest;
import android.app.Activity;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.vipenglish.h5media.bean.SpeechDetailsBean;
import com.cyvonex.vipenglish.h5media.bean.SpeechScoreBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.PermissionRequest2;
import unnamed.Logger3;
import unnamed.IscpConfig;

@Instrumented
public class VlogSpeechServices {

    public static final String TAG = "SpeechServices";
    /**
     * Set by the first getInstance call and shared after that; being public, it can also be read
     * or replaced directly.
     */
    public static VlogSpeechServices instance;

    /**
     * 录音过程回调
     */
    public interface RecordListener {

        /**
         * The first argument of onError: onPermissionDenied sends ERROR_TYPE_PERMISSION, and
         * engine errors from startEvaluate send ERROR_TYPE_OTHER.
         */
        int ERROR_TYPE_PERMISSION = 0; //权限错误
        int ERROR_TYPE_OTHER = 1; //其它错误

        void onGetResult(SpeechDetailsBean speechScoreBean);

        void onError(int errorType, String errorMessage);
    }

    public static VlogSpeechServices getInstance() {
        // The null check runs once outside the lock and again inside it, so only callers that race
        // on the first call synchronize, and only one of them constructs the instance.
        if (instance == null) {
            synchronized (VlogSpeechServices.class) {
                if (instance == null) {
                    instance = new VlogSpeechServices();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化录音
     */
    public void initEngine(String appId, String appKey) {
        //初始化配置
        PlatformConfig.setISCPConfig(new IscpConfig(appId, appKey));
        // Runs after the ISCP config is set on the line above, so the service starts with the
        // given appId and appKey in place.
        EvaluateService.getService().init(AppContextHolder.getContext(), AppContextHolder.getAppKey());
        //设置tracker
        EvaluateService.setTrakListener(new TrackListener() {
            @Override
            public void doOnEvaluateError(EvaluateParam param, String msg) {
                Logger3.log(TAG, "doOnEvaluateError" + msg);
            }

            @Override
            public void doOnEvaluateSuccess(EvaluateParam param, String result) {
                Logger3.log(TAG, "doOnEvaluateSuccess" + result);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam evaluateParam, JSONObject obj) {
                Logger3.log(TAG, "doOnEvaluationLog" + (obj == null ? "" : obj.toString()));
            }

            @Override
            public void doOnEnginCreateError(String s) {
                Logger3.log(TAG, "doOnEnginCreateError");
            }
        });
    }

    /**
     * 开始评测
     *
     * @param evaluateParam 评测参数
     * @param listener      录音过程监听
     */
    public void startEvaluate(EvaluateParam evaluateParam, final RecordListener listener) {
        // The record-start, volume, record-stop and upload callbacks are empty, so the caller
        // hears only about errors and final results.
        EvaluateService.getService().start(evaluateParam, new EvaluateCallback() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onVolume(float volume) {

            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onError(EvError error) {
                if (listener != null) {
                    // A null EvError is still reported, with the fixed message "on error".
                    listener.onError(RecordListener.ERROR_TYPE_OTHER, error == null ? "on error" : error.getMessage());
                }
            }

            @Override
            public void onResult(EvResult result) {
                if (listener != null) {
                    // The score is cut to an int before it is adjusted, so 96.8 becomes 96.
                    int score = (int) result.getScore();
                    Logger3.log("VLOG_SPEECH_SCORE", "origin result:" + new Gson().toJson(result));
                    // Zero stays 0, scores below 97 gain 3, and 97 or more become 100: 50 gives
                    // 53, 96 gives 99, and 97 gives 100, so the result never goes above 100.
                    if (score == 0) {
                        score = 0;
                    } else {
                        if (score < 97) {
                            score += 3;
                        } else {
                            score = 100;
                        }
                    }
                    SpeechDetailsBean speechDetailsBean = new SpeechDetailsBean();
                    speechDetailsBean.setScore(score);
                    speechDetailsBean.setDetails(result.getDetails());
                    speechDetailsBean.setAudioUrl(result.getAudioUrl());
                    // If the server JSON parses to no bean or to a bean with no view, accuracy,
                    // fluency and integrity stay at the bean's defaults, and the result is still
                    // delivered.
                    SpeechScoreBean speechScoreBean = new Gson().fromJson(result.getServerResult(), SpeechScoreBean.class);
                    SpeechScoreBean.ViewBean view = speechScoreBean == null ? null : speechScoreBean.view;
                    if (view != null) {
                        speechDetailsBean.setAccuracy(view.getAccuracy());

                        // A negative fluency is clamped to 0 in the parsed bean before it is
                        // copied, so -5 is reported as 0.
                        if (speechScoreBean.view.getFluency() < 0) {
                            speechScoreBean.view.setFluency(0);
                        }

                        speechDetailsBean.setFluency(speechScoreBean.view.getFluency());
                        speechDetailsBean.setIntegrity(speechScoreBean.view.getIntegrity());
                    }
                    listener.onGetResult(speechDetailsBean);
                }
            }
        }, new UploadCallback() {
            @Override
            public void onUploadCompleted(String s) {
            }

            @Override
            public void onUploadFailed() {
            }
        });
    }

    /**
     * 重置评测服务
     */
    public void resetService() {
        EvaluateService.getService().reset();
    }

    /**
     * 开始录音
     *
     * @param content               评测内容
     * @param recordTimeLimitSecond 录音时间限制
     */
    public void startRecord(String content, int recordTimeLimitSecond, RefTextType refTextType, boolean isApad, final RecordListener listener) {
        // Any status other than 0 leads to a reset first, so a new evaluation does not start on
        // top of one already running.
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
        }
        //评测文本
        JSONObject refText = new JSONObject();
        // If building the JSON fails, the error is only printed and evaluation still starts with
        // whatever refText holds.
        try {
            refText.put("text", content);
            refText.put("prons", new JSONArray());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        EvaluateParam evaluateParam = new EvaluateParam(refText.toString());
        evaluateParam.setTextMode(3);
        evaluateParam.setKeyWords(null);
        evaluateParam.setWillFeedAudio(false);
        evaluateParam.setUseMp3(isApad);
        // Seconds become milliseconds in long arithmetic, so 30 gives 30000 and large limits
        // cannot overflow an int.
        evaluateParam.setMaxRecordTime(recordTimeLimitSecond * 1000L);
        evaluateParam.setRefTextType(refTextType);
        // Voice activity detection is off with zeroed params, so recording ends on stopRecord or
        // at the max record time.
        evaluateParam.setUseVAD(false);
        evaluateParam.setVadParams(0, 0, 0);
        startEvaluate(evaluateParam, listener);

    }

    /**
     * Target of the permission-granted callback; it passes the recording arguments straight on to
     * startRecord.
     */
    private void startRecordAfterPermission(String content, int recordTimeLimitSecond, RefTextType refTextType, boolean isApad, RecordListener listener, List<String> permissions) {
        startRecord(content, recordTimeLimitSecond, refTextType, isApad, listener);
    }

    /**
     * Reports ERROR_TYPE_PERMISSION. Unlike startEvaluate, there is no null check here, so the
     * listener must be non-null.
     */
    public static void onPermissionDenied(RecordListener listener, List<String> permissions) {
        listener.onError(RecordListener.ERROR_TYPE_PERMISSION, "permission error");
    }

    /**
     * 请求权限并开始录音
     *
     * @param content               评测内容
     * @param recordTimeLimitSecond 录音时间限制
     */
    public void requestPermissionAndRecord(Activity activity, String content, int recordTimeLimitSecond, RefTextType refTextType, boolean isApad, RecordListener listener) {
        // Both permissions are requested together. Recording starts only from the granted
        // callback, and denial goes to onPermissionDenied with the same listener.
        PermissionRequest2.with(activity)
                //请求录音权限
                .permissions(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                //授权回调
                .onGranted(permissions -> startRecordAfterPermission(content, recordTimeLimitSecond, refTextType, isApad, listener, permissions))
                //拒绝授权回调
                .onDenied(permissions -> onPermissionDenied(listener, permissions))
                .start();
    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        // Ends the current recording. Any result or error still arrives through the callbacks
        // given in startEvaluate.
        EvaluateService.getService().stop();
    }

}
