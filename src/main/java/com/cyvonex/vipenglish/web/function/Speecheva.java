/*
 * Bridges speech recording and scoring commands from web pages onto EventBus. Each method wraps
 * its arguments in an event object and posts it on the default bus, with no reply to the page.
 * Recording is done by whichever subscriber handles these events. vad_start and vad_stop drive the
 * voice-activity mode, and the stop event for it is marked with setVad(true).
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.web.bean.ConfigRecode;
import com.cyvonex.vipenglish.web.bean.ResetAudio;
import com.cyvonex.vipenglish.web.bean.StartRecode;
import com.cyvonex.vipenglish.web.bean.StartVad;
import com.cyvonex.vipenglish.web.bean.StopRecode;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Module(name = "speecheva", forWebView = true, forWeex = false)
public class Speecheva extends HyperModule {

    /**
     * 开始录音
     */
    @JSMethod
    public void start(@Param("reftest") String refText, @Param("type") String type, @Param("evalMode") String evalMode) {
        // The page parameter is named reftest, and its value becomes the event's refText.
        EventBus.getDefault().post(new StartRecode(refText, type, evalMode));
    }

    /**
     * 停止录音
     */
    @JSMethod
    public void stop() {
        // A plain stop posts a StopRecode with empty text and 0, and without the vad flag.
        EventBus.getDefault().post(new StopRecode("", 0));
        JSONObject errorData = new JSONObject();
        try {
            errorData.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //智能监听调用接口
    @JSMethod
    public void vad_start(@Param("vadSensivity") String sensivity,
                          @Param("vadDuration") String vadDuration,
                          @Param("maxRecordDuration") String maxRecordDuration,
                          @Param("audioFormat") String audioFormat) {
        // A null or non-numeric argument throws, and the empty catch drops the whole call, so no
        // StartVad is posted.
        try {
            // Each numeric value from the page is multiplied by 1000 and truncated. For example,
            // vadDuration "1.5" gives 1500 and "0.0009" gives 0.
            long vadSensivity = (long) (Double.parseDouble(sensivity) * 1000);
            long vadSilenceDuration = (long) (Double.parseDouble(vadDuration) * 1000);
            long maxDuration = (long) (Double.parseDouble(maxRecordDuration) * 1000);
            EventBus.getDefault().post(new StartVad(vadSensivity, vadSilenceDuration, maxDuration, audioFormat));
        } catch (Exception e) {

        }
    }

    @JSMethod
    public void vad_stop() {
        StopRecode stopRecode = new StopRecode("", 0);
        // This is the same event as stop, differing only in the vad flag.
        stopRecode.setVad(true);
        EventBus.getDefault().post(stopRecode);
    }

    @JSMethod
    public void reset() {
        EventBus.getDefault().post(new ResetAudio());
    }

    @JSMethod
    public void config(@Param("cfgInfo") String cfgInfo, @Param("type") String type, @Param("evalMode") String evalMode) {
        EventBus.getDefault().post(new ConfigRecode(cfgInfo, type, evalMode));
    }
}
