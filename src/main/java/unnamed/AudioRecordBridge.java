/*
 * Turns recording and evaluation events from the h5 page into calls on the AudioEngineProvider
 * singleton, and sends results back to the page through invokeJsMethod on the "speecheva" channel.
 * handleRecordEvent picks the branch by the event's runtime type. A config event sets up the
 * evaluator and stores type and mode, and start events begin an evaluation. Reset and stop events
 * control the engine or notify the page, while result and error events forward engine output. The
 * public fields carry state between calls, so a ConfigRecode sent earlier can supply recordType
 * and evalMode to a later StartRecode that has none. Most parse failures are caught and ignored,
 * and most steps pass a state map to reportState.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;
import com.cyvonex.vipenglish.web.bean.ConfigRecode;
import com.cyvonex.vipenglish.web.bean.ErrorRecode;
import com.cyvonex.vipenglish.web.bean.ResetAudio;
import com.cyvonex.vipenglish.web.bean.StartRecode;
import com.cyvonex.vipenglish.web.bean.StartVad;
import com.cyvonex.vipenglish.web.bean.StopRecode;
import com.cyvonex.vipenglish.web.bean.UpdateRes;
import com.cyvonex.vipenglish.web.view.ComWebActivityView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5 录音评测事件处理
 */
public class AudioRecordBridge {

    /**
     * Supplies the hyper view used for every callback to the page; only the StopRecode, UpdateRes
     * and ErrorRecode branches use it.
     */
    public  ComWebActivityView activityView=null;

    /**
     * recordType and evalMode start at -1 and keep the last value parsed from a ConfigRecode or
     * StartRecode; StartRecode picks the evaluation kind only when at least one of them is no
     * longer -1.
     */
    public  int  recordType=-1;
    public  int evalMode=-1;
    /**
     * recognitionEnabled, useMp3, keyWords and textJson are reset at each StartRecode before being
     * derived from it, so they describe only the latest start.
     */
    public  boolean recognitionEnabled=false;
    public  boolean  useMp3=false;
    public  String keyWords=null;
    public  String textJson=null;
    /**
     * The vad fields are overwritten only when the start payload parses as JSON; if it does not,
     * the values from the previous start are passed to the engine again.
     */
    public  boolean vadEnabled=false; //vad--开启状态
    /**
     * Each of these three holds the payload value times 1000, and a missing key reads as 0 through
     * optLong.
     */
    public  long    vadSensitivity;
    public  long    vadDuration;
    public  long    maxRecordDuration;//最大录音时长


    public  AudioRecordBridge(ComWebActivityView view){
        activityView=view;
    }

    /**
     * The type checks are independent ifs rather than else-ifs, and a null event is ignored.
     */
    public    void   handleRecordEvent(BaseAudioRecodeType recodeType) {
        //根据事件调用和设置类型
        if (recodeType == null) {
            return;
        }
        if (recodeType instanceof ConfigRecode) {
            //测评参数配置
            try {
                // appId is required because getString throws when it is absent, which skips both
                // evaluator setup and this block's report; type and evalMode below are still
                // parsed.
                String cfgInfo = ((ConfigRecode) recodeType).getCfgInfo();
                if (cfgInfo != null) {
                    JSONObject jsonObject = new JSONObject(cfgInfo);
                    String appId = jsonObject.getString("appId");

                    // userId is optional: a missing key leaves it empty, then it falls back to the
                    // current student id and finally to "", so setupEvaluator never gets null.
                    String userId="";
                    try{
                        userId= jsonObject.getString("userId");
                    }
                    catch (Exception e){

                    }
                    // An empty appId skips setup, but the config is still reported.
                    if(appId!=null&&appId.length()>0){
                        if(TextUtils.isEmpty(userId)){
                            userId=AccountAccessor.getInstance().getCurrentStudentId();
                        }
                        if(userId==null){
                            userId="";
                        }

                        AudioEngineProvider.getInstance(AppContextHolder.getContext())
                                .setupEvaluator( false, appId,userId);

                    }

                    HashMap<String, String> params = new HashMap<>();
                    params.put("state_msg", "测评参数配置CfgInfo" + cfgInfo);
                    reportState("study_center_webview_audiorecode", "录音状态记录", params);
                }
            } catch (Exception e) {

            }
            // type and evalMode are parsed in separate try blocks so that a bad value in one does
            // not stop the other; a failed parse keeps the old field value.
            try {
                String type = ((ConfigRecode) recodeType).getType();
                recordType = Integer.parseInt(type);
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", "测评参数配置type" + recordType);
                reportState("study_center_webview_audiorecode", "录音状态记录", params);
            } catch (Exception e) {

            }
            try {
                String type = ((ConfigRecode) recodeType).getEvalMode();
                evalMode = Integer.parseInt(type);
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", "测评参数配置evalMode" + evalMode);
                reportState("study_center_webview_audiorecode", "录音状态记录", params);
            } catch (Exception e) {

            }

        }



        if (recodeType instanceof StartRecode) {
            //开始录音
            StartRecode startRecode = (StartRecode) recodeType;
            // A null payload string means no evaluation is started and only an error state is
            // reported.
            if (startRecode.getStr() != null) {
                //打点记录参数
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", " 收到h5的start事件，原始数据");
                params.put("state_content", "调用录音: type " + startRecode.getType() + "调用录音: evalMode " + startRecode.getEvalMode() + "content" + startRecode.getStr());

                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", params);

                // A blank type or evalMode in the start event keeps the value from an earlier
                // ConfigRecode or start.
                try {
                    if(startRecode.getType()!=null&&startRecode.getType().length()>0){
                        recordType = Integer.parseInt(startRecode.getType());
                    }
                } catch (Exception e) {

                }
                try {
                    if(startRecode.getEvalMode()!=null
                            &&startRecode.getEvalMode().length()>0)
                    {
                        evalMode = Integer.parseInt(startRecode.getEvalMode());
                    }

                } catch (Exception e) {

                }
                //重置本次录音参数
                RefTextType refTextType = RefTextType.en_sentence;
                recognitionEnabled = false;
                keyWords = null;
                textJson = null;
                useMp3 = false;

                // An unparseable payload leaves jsonObject null, and evaluation still starts with
                // textJson null and the previous vad settings.
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(startRecode.getStr());
                } catch (JSONException e) {

                }
                // evalMode selects the evaluation kind: 0 word, 1 sentence, 2 chapter, and 10 to
                // 12 their cn forms. 100, 101, 110 and 111 select recognition kinds and also set
                // recognitionEnabled, and 16 selects ai_talk. Any other value, or both fields
                // still at -1, keeps en_sentence.
                if(recordType!=-1||evalMode!=-1){
                    switch (evalMode) {
                        case 1:
                            refTextType = RefTextType.en_sentence;
                            break;
                        case 0:

                            refTextType = RefTextType.en_word;
                            break;
                        case 2:
                            refTextType = RefTextType.en_chapter;
                            break;
                        case 101:
                            recognitionEnabled = true;
                            refTextType = RefTextType.en_rt_recognition;
                            break;
                        case 100:
                            recognitionEnabled = true;
                            refTextType = RefTextType.en_recognition;
                            break;
                        case 111:
                            recognitionEnabled = true;
                            refTextType = RefTextType.cn_rt_recognition;
                            break;
                        case 110:
                            recognitionEnabled = true;
                            refTextType = RefTextType.cn_recognition;
                            break;
                        case 11:
                            refTextType = RefTextType.cn_sentence;
                            break;
                        case 10:
                            refTextType = RefTextType.cn_word;
                            break;
                        case 12:
                            refTextType = RefTextType.cn_chapter;
                            break;
                        case 16:
                            refTextType = RefTextType.ai_talk;
                            // For ai_talk the keyWords entry is moved out of the payload into the
                            // keyWords field, so it does not appear in textJson.
                            if (jsonObject != null) {
                                try {
                                    keyWords = jsonObject.getString("keyWords");
                                    jsonObject.remove("keyWords");
                                } catch (JSONException e) {

                                }
                            }
                            break;
                    }
                }
                // audioFormat is also moved out of the payload onto the event; if the key is
                // absent, the event keeps its own audio format.
                if (jsonObject != null) {
                    try {
                        String audioFormat = jsonObject.getString("audioFormat");
                        startRecode.setAudioFormat(audioFormat);//audioFormat 赋值给 startRecode
                        jsonObject.remove("audioFormat");
                    } catch (JSONException e) {

                    }
                }
                // Example: {"text":"hi","audioFormat":"1","vadEnable":1,"vadDuration":2} yields
                // textJson {"text":"hi","vadEnable":1,"vadDuration":2}, vadDuration 2000 and
                // vadEnabled true, and below it yields useMp3 true.
                if (jsonObject != null) {
                    textJson = jsonObject.toString();
                    vadDuration= jsonObject.optLong("vadDuration")*1000;
                    vadSensitivity= jsonObject.optLong("vadSensivity")*1000;
                    maxRecordDuration= jsonObject.optLong("maxRecordDuration")*1000;
                    int vadEnable= jsonObject.optInt("vadEnable");
                    // Only a vadEnable of exactly 1 turns vad on; a missing key reads as 0.
                    vadEnabled=  1==vadEnable ;
                }
                // Only "0" and "1" are recognised; any other format leaves useMp3 at the false set
                // by the reset above.
                if (startRecode.getAudioFormat() != null) {
                    if (startRecode.getAudioFormat().equals("0")) {
                        useMp3 = false;
                    }
                    if (startRecode.getAudioFormat().equals("1")) {
                        useMp3 = true;
                    }
                }
                // For ai_talk the engine receives only the "text" string instead of the whole
                // payload; without a text key the serialized payload is kept.
                if (refTextType == RefTextType.ai_talk && jsonObject != null) {
                    try {
                        //ai_talk 使用 text 作为评测文本
                        textJson = jsonObject.getString("text");
                    } catch (JSONException e) {

                    }
                }
                // 179 and false are passed as fixed values on every start, followed by the fields
                // derived above.
                AudioEngineProvider.getInstance(AppContextHolder.getContext()).evaluateWithOptions(textJson,  179,   false,  refTextType,  recognitionEnabled,   useMp3,   keyWords,vadEnabled,  vadSensitivity,  vadDuration,  maxRecordDuration);
                HashMap<String, String> evaluatorParams = new HashMap<>();
                evaluatorParams.put("state_msg", " 收到h5的start事件，开启评测器");
                evaluatorParams.put("state_content", "调用录音: type " + recordType +
                        "  :测评类型:" + refTextType+
                        "调用录音: evalMode " + evalMode +
                        "  :isUseMp3:" + useMp3 + "  keyword:" + keyWords +
                        "  textJson:" + textJson
                );

                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", evaluatorParams);


            }
            else{
                //内容异常，不打开录音
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音");

                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", params);
            }
        }
        // The vad start passes its sensitivity, duration and max duration as they arrive, without
        // the factor of 1000 applied to StartRecode payloads, and sends the literal text "VAD"
        // with empty keywords.
        if (recodeType instanceof StartVad) {
            //开始vad录音
            StartVad startVad = (StartVad) recodeType;
            HashMap<String, String> params = new HashMap<>();
            params.put("state_msg", " 收到h5的vad start事件，原始数据");
            params.put("state_content", "vadSensivity: " + startVad.vadSensivity + "vadDuration: " + startVad.vadDuration + "vadMaxRecordDuration" + startVad.vadMaxRecordDuration);

            reportState("study_center_webview_audiorecode", "录音初始化及状态记录", params);
            AudioEngineProvider.getInstance(AppContextHolder.getContext())
                    .evaluateWithOptions("VAD", 179, false, RefTextType.vad,  false,  startVad.isMp3(), "",false,  startVad.vadSensivity, startVad.vadDuration,  startVad.vadMaxRecordDuration);

        }
        if (recodeType instanceof ResetAudio) {
            //重置评测器

            AudioEngineProvider.getInstance(AppContextHolder.getContext()).resetEvaluate();
            HashMap<String, String> params = new HashMap<>();
            params.put("state_msg", " h5重置原生评测器");
            reportState("study_center_webview_audiorecode", "录音初始化及状态记录", params);
        }

        if (recodeType instanceof StopRecode) {

            StopRecode stopRecode = (StopRecode) recodeType;
            // Code 0 stops the engine, 1 tells the page recording stopped (vad_did_stop for vad,
            // did_stop otherwise) and 2 tells the page it started; any other code does nothing.
            if (stopRecode.getCode() == 0) {
                //关闭录音
                AudioEngineProvider.getInstance(AppContextHolder.getContext()).stopEvaluate();
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", " 收到h5的stop事件，关闭评测器, vad" + stopRecode.isVad);
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", params);
            }
            if (stopRecode.getCode() == 1) {
                //回调h5
                activityView.getHyperView().invokeJsMethod("speecheva",stopRecode.isVad?"vad_did_stop":"did_stop", null, null);

            }
            if(stopRecode.getCode() == 2){
                //回调h5开始录音
                activityView.getHyperView().invokeJsMethod("speecheva", "did_start", null, null);

                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", " 通知h5测评器正在开始录音");

                reportState("study_center_webview_aicourse_audiorecode", "双优上课录音状态记录", params);
            }
        }
        if (recodeType instanceof UpdateRes) {
            //返回数据
            try {
                UpdateRes updateRes = (UpdateRes) recodeType;
                String resData = updateRes.getRes();
                JSONObject jsonObject = null;
                String key = "result";
                // vad results must be a JSON object and go under vad_result when last, vad_state
                // otherwise. Other results are wrapped, so 85 becomes {"result":85}. Invalid JSON
                // is caught and nothing reaches the page.
                if (updateRes.isVad()) {
                    jsonObject = new JSONObject(resData);
                    key = updateRes.isLast() ? "vad_result" : "vad_state";

                } else {
                    jsonObject = new JSONObject("{\"result\":" + resData + "}");
                }


                activityView.getHyperView().invokeJsMethod("speecheva", key, jsonObject, null);
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", " 通知h5评测结果:");
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", params);
            } catch (Exception e) {

            }

        }
        if (recodeType instanceof ErrorRecode) {
            try {
                ErrorRecode errorRecode = (ErrorRecode) recodeType;
                // A vad error ends the page's vad session with vad_did_stop, and other errors use
                // error; the whole event is serialized with Gson as the payload.
                String key = errorRecode.isVad ? "vad_did_stop" : "error";
                HashMap<String, String> params = new HashMap<>();
                params.put("state_msg", " 通知h5error:speecheva error" + errorRecode.getErrorcode() + errorRecode.getErrormsg());
                reportState("study_center_webview_audiorecode", "上课录音状态记录", params);
                Gson gson = new Gson();

                activityView.getHyperView().invokeJsMethod("speecheva",  key, new JSONObject(gson.toJson(recodeType)), new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject data) {
                    }
                });
            } catch (Exception e) {

            }

        }
    }



    public final void reportState( String eid, String eName,  HashMap<String, String> map) {

    }
}
