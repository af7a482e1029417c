/*
 * Runs speech evaluation through the shared EvaluateService and turns every engine event into an
 * EventBus post instead of a return value. getInstance must run first so appContext is set. Then
 * initEvaluator or setupEvaluator configures and initialises the service and registers the track
 * listener, and only after that should evaluateWithOptions or evaluateText start a run.
 * startEvaluate's callbacks post record-state and error objects and pass each result to
 * handleResult, which builds a SpeechResult and keeps it in speechResultOut and the audio file in
 * recordFile. The upload callback later reads speechResultOut to post the final result, and
 * playRecording replays recordFile.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.FastJsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.web.bean.ErrorRecode;
import com.cyvonex.vipenglish.web.bean.EvaluatiBean;
import com.cyvonex.vipenglish.web.bean.OriginSpeechResult;
import com.cyvonex.vipenglish.web.bean.SpeechResult;
import com.cyvonex.vipenglish.web.bean.SpeechResultOut;
import com.cyvonex.vipenglish.web.bean.StopRecode;
import com.cyvonex.vipenglish.web.bean.UpdateRes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide wrapper around EvaluateService. Results, errors and record state are not returned
 * to callers; they go out through EventBus.getDefault().post as ErrorRecode, StopRecode, UpdateRes and
 * SpeechResult objects.
 */
@Instrumented
public class AudioEngineProvider {
    public static final String TAG = "SpeechServices";
    /**
     * Set only when getInstance first creates the instance; setupEvaluator passes it to
     * EvaluateService.init.
     */
    public static Context appContext;
    /**
     * Created once by getInstance, which checks for null both before and inside a lock on the
     * class.
     */
    public static AudioEngineProvider sharedInstance;
    public int textMode;
    public String keyWords = "";
    public RefTextType refTextType;
    /**
     * Written by handleResult from each engine result and read by playRecording; while it is null,
     * playRecording does nothing.
     */
    public File recordFile;
    //最后用eventbus传出
    public SpeechResultOut speechResultOut = null;
    public AudioTrack audioTrack;
    public String reservedText = "";
    /**
     * Tag passed to logEvent throughout this class; setupEvaluator switches it to the AI-course
     * tag when isAI_Keywords is true, and because the instance is shared, it stays switched for
     * later runs.
     */
    public String logTag = "study_center_webview_audiorecode";


    /**
     * Returns the single instance; the context given on later calls is ignored, because appContext
     * is assigned only when the instance is created.
     */
    public static AudioEngineProvider getInstance(Context context) {
        if (null == sharedInstance) {
            synchronized (AudioEngineProvider.class) {
                if (null == sharedInstance) {
                    sharedInstance = new AudioEngineProvider();
                    appContext = context;
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Passes the samples straight to EvaluateService.feedAudio; nothing is buffered or checked
     * here.
     */
    public void feedAudio(short[] audioData) {
        EvaluateService.getService().feedAudio(audioData);
    }

    /**
     * Converts one engine result into a SpeechResult, stores it for the upload callback and may
     * post an intermediate UpdateRes; a null result only posts ErrorRecode("error", -1) and
     * returns.
     */
    public void handleResult(EvResult result, EvaluateParam param) {
        if (result == null) {
            ErrorRecode errorRecode = new ErrorRecode("error", -1);
            EventBus.getDefault().post(errorRecode);
            return;
        }

        //把评分对象输出为json字符串
        Gson gson = new Gson();
        // The result is serialised with Gson and read back with FastJson into OriginSpeechResult,
        // so the bean's fields are filled by matching the JSON field names.
        String resultjson = GsonInstrumentation.toJson(gson, result);


        // Saved before any parsing, so playRecording can replay this take even if a later step
        // throws.
        recordFile = result.getRecordFile();

        //当前类为自定义的bean，耦合评分系统json
        OriginSpeechResult resultBean = FastJsonInstrumentation.parseObject(resultjson, OriginSpeechResult.class);

        SpeechResult speechResult = new SpeechResult();
        // A new SpeechResultOut replaces the previous one on every result, so onUploadCompleted
        // sees the most recently handled result.
        speechResultOut = new SpeechResultOut();
        speechResultOut.setServerResult(result.getServerResult());
        speechResult.setLongTermUrl(result.getLongTermUrl());
        // Aid is the audio URL after its first "/": "audio/abc.mp3" gives "abc.mp3", and a URL
        // with no "/" gives itself, since indexOf returns -1 and substring(0) is the whole string.
        speechResult.setAid(resultBean.getAudioUrl().substring(resultBean.getAudioUrl().indexOf("/") + 1));
        speechResult.setUrl(resultBean.getAudioUrl());
        speechResult.setTips(resultBean.getTips());
        speechResult.setRid(resultBean.getScoreID());
        speechResult.setTipId(resultBean.getChivoxResult().getResult().getInfo().getTipId());

        SpeechResult.ExtraInfoBean extraInfo = new SpeechResult.ExtraInfoBean();
        SpeechResult.ExtraInfoBean.FluencyBean fluencyBean = new SpeechResult.ExtraInfoBean.FluencyBean();
        fluencyBean.setOverall(resultBean.getChivoxResult().getResult().getOverall());
        extraInfo.setIntegrity(resultBean.getChivoxResult().getResult().getIntegrity());
        extraInfo.setAccuracy(resultBean.getChivoxResult().getResult().getAccuracy());


        List<SpeechResult.WordDetailsBean> wordDetailsBeans = new ArrayList<>();
        // Copies only the score and the word of each detail, keeping the detail order.
        for (int i = 0; i < resultBean.getDetails().size(); i++) {
            SpeechResult.WordDetailsBean bean = new SpeechResult.WordDetailsBean();

            bean.setScore(resultBean.getDetails().get(i).getScore());
            bean.setWord(resultBean.getDetails().get(i).getWord());
            wordDetailsBeans.add(bean);
        }
        speechResult.setWavPath(result.getWavFile().getPath());
        extraInfo.setFluency(fluencyBean);
        speechResult.setExtraInfo(extraInfo);
        speechResult.setWordDetails(wordDetailsBeans);
        speechResult.setScore(resultBean.getScore());
        speechResultOut.setResult(speechResult);
        try {
            // The outgoing JSON is the SpeechResult's fields plus "resultData", which holds the
            // server result parsed as a JSON object; if that parse or any other step here throws,
            // the exception is printed and no UpdateRes is posted.
            String resultOutJson = FastJsonInstrumentation.toJSONString(speechResultOut.getResult());
            JSONObject object = new JSONObject(resultOutJson);
            object.put("resultData", new JSONObject(speechResultOut.getServerResult()));
            String jsonString = JSONObjectInstrumentation.toString(object);
            // In VAD ref-text mode every result is posted with the VAD flag set. Otherwise only
            // non-final results of a VAD-enabled run are posted here, and the final result is
            // posted from onUploadCompleted once the upload finishes.
            if (RefTextType.vad == param.getRefTextType()) {
                EventBus.getDefault().post(new UpdateRes(jsonString, true, false));
            } else if (param.isUseVAD() && !result.isLast()) {
                EventBus.getDefault().post(new UpdateRes(jsonString, false, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Logging is wrapped so that a serialisation failure cannot escape handleResult.
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "评测器speechResult输出结果：" + FastJsonInstrumentation.toJSONString(speechResult));
            logEvent(logTag, "录音初始化及状态记录", map);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the current student id as the user id; the call-order rules of setupEvaluator apply.
     */
    public void initEvaluator(boolean isAI_Keywords) {
        String appId = "YOUR_EVALUATE_APP_ID";
        String userId = AccountAccessor.getInstance().getCurrentStudentId();
        setupEvaluator(isAI_Keywords, appId, userId);
    }


    /**
     * Must run after getInstance has set appContext and before any evaluation starts.
     */
    public void setupEvaluator(boolean isAI_Keywords, String appId, String userId) {
        if (isAI_Keywords) {
            logTag = "study_center_webview_aicourse_audiorecode";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "speech_init appId:" + appId + "   userId:" + userId);
        logEvent(logTag, "双优课录音初始化及状态记录", map);
        // The platform config is set before init, so it is already in place when the service
        // initialises.
        PlatformConfig.setISCPConfig(new IscpConfig(appId, userId));
        EvaluateService.getService().init(appContext, AppContextHolder.getEvaluateBuildVersion());
        // An engine-creation error and an evaluation error both post
        // ErrorRecode("EvaluateParamError", -1001), so subscribers cannot tell them apart by code;
        // successes and log events are only passed to logEvent.
        EvaluateService.setTrakListener(new TrackListener() {
            @Override
            public void doOnEnginCreateError(String msg) {
                HashMap<String, String> map = new HashMap<>();
                ErrorRecode errorRecode = new ErrorRecode("EvaluateParamError", -1001);
                EventBus.getDefault().post(errorRecode);
                map.put("state_msg", "doOnEnginCreateError： " + "其他信息：" + msg);
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void doOnEvaluateError(EvaluateParam param, String msg) {
                ErrorRecode errorRecode = new ErrorRecode("EvaluateParamError", -1001);
                EventBus.getDefault().post(errorRecode);
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "doOnEvaluateError： " + "错误码：" + param + " " + "其他信息：" + msg);
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void doOnEvaluateSuccess(EvaluateParam param, String msg) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "doOnEvaluateSuccess：" + msg);
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam param, JSONObject jsonObject) {
                //网络情况
                Context context = AppContextHolder.getContext();
                boolean isNetworkAvailable = NetworkUtils5.isNetworkAvailable(context);
                HashMap<String, String> map = new HashMap<>();
                JSONObject jsonRes = jsonObject;
                // A null log object is replaced by {"msg":"null"}, so the data entry is always
                // filled.
                if (jsonObject == null) {
                    try {
                        jsonRes = new JSONObject();
                        jsonRes.put("msg", "null");
                    } catch (JSONException e) {
                        map.put("msg", "parse error");
                    }
                }
                map.put("state_msg", "doOnEvaluationLog");
                map.put("net_state", isNetworkAvailable + "");
                String speechStr = jsonRes instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonRes) : jsonRes.toString();
                map.put("data", speechStr);
                logEvent(logTag, "录音初始化及状态记录", map);
            }
        });

    }

    /**
     * Replays recordFile as raw PCM at 16000 Hz, mono, 16-bit, so 32000 bytes make one second and
     * a 64000-byte file plays for two. The whole file is read into memory and a static-mode
     * AudioTrack sized to the file length is created on each call. Read errors are printed and
     * nothing plays.
     */
    public void playRecording() {
        if (recordFile != null) {
            int length = (int) this.recordFile.length();
            byte[] music = new byte[length];
            try {
                BufferedInputStream is = new BufferedInputStream(new FileInputStream(recordFile));
                is.read(music, 0, length);
                is.close();
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, length, AudioTrack.MODE_STATIC);
                audioTrack.write(music, 0, length);
                audioTrack.play();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a run with param and maps each engine callback to EventBus: errors to ErrorRecode,
     * record start and stop to StopRecode, results through handleResult, and upload completion to
     * the final UpdateRes and SpeechResult.
     */
    public void startEvaluate(EvaluateParam param) {

        EvaluateService.getService().start(param, new EvaluateCallback() {
            @Override
            public void onError(EvError evError) {
                boolean isVad = RefTextType.vad == param.getRefTextType();
                try {
                    Gson gson = new Gson();
                    String error = GsonInstrumentation.toJson(gson, evError);
                    // The ErrorRecode carries the engine's message and code, plus whether the run
                    // is in VAD ref-text mode; if building or posting it throws, a generic
                    // ("error", -1) is posted instead.
                    ErrorRecode errorRecode = new ErrorRecode(evError.getMessage(), evError.getCode(),isVad);
                    EventBus.getDefault().post(errorRecode);
                } catch (Exception e) {
                    ErrorRecode errorRecode = new ErrorRecode("error", -1,isVad);
                    EventBus.getDefault().post(errorRecode);
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "onError ：" + "msg->" + evError.getMessage() + " " + "code->" + evError.getCode());
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void onVolume(float vol) {
            }

            @Override
            public void onRecordStart() {
                // Posts StopRecode with state 2 on start only outside VAD ref-text mode; in VAD
                // mode nothing is posted when recording starts.
                if (RefTextType.vad != param.getRefTextType()) {
                    EventBus.getDefault().post(new StopRecode("", 2));
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "评测器的回调speechStart开始评测：");
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void onRecordStop() {
                // Stop always posts state 1, flagged with whether the run is in VAD ref-text mode.
                StopRecode stopRecode = new StopRecode("", 1);
                stopRecode.setVad(RefTextType.vad == param.getRefTextType());
                EventBus.getDefault().post(stopRecode);
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "评测器的回调speechStop结束评测：");
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void onResult(EvResult evResult) {
                handleResult(evResult, param);
            }
        }, new UploadCallback() {
            @Override
            public void onUploadFailed() {
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "onUploadFailed");
                logEvent(logTag, "录音初始化及状态记录", map);
            }

            @Override
            public void onUploadCompleted(String wavUrl) {
                // Acts only after handleResult has stored a result; without one, the uploaded URL
                // is not passed on.
                if (speechResultOut != null && speechResultOut.getResult() != null) {
                    try {
                        // The WAV URL is written into the stored SpeechResult before serialising,
                        // so both the UpdateRes JSON and the SpeechResult posted next carry it;
                        // here the third UpdateRes argument is true, unlike the posts from
                        // handleResult.
                        speechResultOut.getResult().setWavUrl(wavUrl);

                        String speechResultJson = FastJsonInstrumentation.toJSONString(speechResultOut.getResult());
                        JSONObject object = new JSONObject(speechResultJson);
                        object.put("resultData", new JSONObject(speechResultOut.getServerResult()));
                        EventBus.getDefault().post(new UpdateRes(JSONObjectInstrumentation.toString(object), RefTextType.vad == param.getRefTextType(), true));
                        EventBus.getDefault().post(speechResultOut.getResult());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("last_speechResult_msg", JSONObjectInstrumentation.toString(object));
                        logEvent(logTag, "录音初始化及状态记录", map);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Whether the engine is in use by a screen; a screen that takes it over (the web container)
     * marks it inactive first, which drops any evaluation still running.
     */
    public boolean active;

    /**
     * Marking the engine inactive resets it at once; marking it active only sets the flag.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            resetEvaluate();
        }
    }

    //音频分析重置
    public void resetEvaluate() {
        // Resets EvaluateService; setActive(false) also calls this.
        EvaluateService.getService().reset();
    }

    /**
     * Like evaluateWithOptions, this resets the engine first when its status is nonzero and then
     * starts the run through startEvaluate with text mode 3.
     */
    public void evaluateText(String text, int time, boolean textUseMode, RefTextType refTextType, boolean isUseMp3) {

        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
            logEvent(logTag, "调用reset，重置测评", null);
        }
        textMode = 3;
        this.refTextType = null;
        EvaluateParam evaluateParam = new EvaluateParam(text);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setKeyWords(keyWords);
        evaluateParam.setUseMp3(true);
        evaluateParam.setMaxRecordTime(time * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        startEvaluate(evaluateParam);
    }

    /**
     * Builds the full parameter set from the caller's options and starts it through startEvaluate,
     * after first resetting the engine whenever its status is nonzero.
     */
    public void evaluateWithOptions(String text, int time, boolean willFeedAudio, RefTextType refTextType, boolean textUseMode, boolean isUseMp3, String keyWord, boolean isUseVad,
                                    long headEndInterval, long tailBeginInterval, long backwardInterval) {
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
            logEvent(logTag, "调用reset，重置测评", null);
        }
        textMode = 3;
        // Text mode is 3 only when textUseMode is false and the type is none of ai_talk, vad,
        // cn_word, cn_sentence or cn_chapter; otherwise it is 0. For example, false with a null
        // type gives 3, and false with vad gives 0.
        textMode = ((!textUseMode && refTextType != RefTextType.ai_talk && refTextType != RefTextType.vad && refTextType != RefTextType.cn_word && refTextType != RefTextType.cn_sentence && refTextType != RefTextType.cn_chapter)) ? 3 : 0;

        if (refTextType != null) {
            this.refTextType = refTextType;
        } else {
            this.refTextType = null;
        }
        String refText = text;
        // With textMode 0, EvaluatiBean JSON gives its refText; plain text (the VAD start's
        // "VAD", the ai_talk "text") is evaluated as it is.
        if (textMode == 0 && text != null && text.trim().startsWith("{")) {
            // The text is parsed with Gson into EvaluatiBean, and only its refText is passed on to
            // the engine.
            Gson gson = new Gson();
            EvaluatiBean evaluatiBean = GsonInstrumentation.fromJson(gson, text, EvaluatiBean.class); //评测
            refText = evaluatiBean.getRefText();
        }

        EvaluateParam evaluateParam = new EvaluateParam(refText);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setKeyWords(keyWord);
        evaluateParam.setWillFeedAudio(willFeedAudio);
        evaluateParam.setUseMp3(isUseMp3);
        // time is multiplied by 1000, so 15 becomes 15000.
        evaluateParam.setMaxRecordTime(time * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setUseVAD(isUseVad);
        evaluateParam.setVadParams(headEndInterval, tailBeginInterval, backwardInterval);
        startEvaluate(evaluateParam);
    }

    /**
     * Asks EvaluateService to stop; nothing is returned here, and outcomes arrive only through the
     * callbacks set in startEvaluate.
     */
    public void stopEvaluate() {
        EvaluateService.getService().stop();
    }


    public void logEvent(String eventName, String eventResult, HashMap<String, String> extraProperties) {
    }

}
