/*
 * Manages per-stream video views and, when remote config enables it, routes the local preview
 * through an AR effect service. bindController stores the controller and decides once, via
 * getGrayconfig, whether the effect service is created and registered with it. The controller then
 * drives innerServiceCallback: setUserId records the preview stream's id, resetView builds an
 * AEGlVideoView for a stream id, stores it in videoViewMap and hands it back through createView,
 * and releaseView drops it. Frames from onPreViewVideoFrame and onRemoteVideoFrame go through
 * skPushVideoData, either straight to the matching view or, for the preview, into the effect
 * service. The processed output of that service comes back to the view through a DetectListener.
 */
package com.cyvonex.appengine.videoservice;

import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.videoservice.view.AEGlVideoView;
import com.cyvonex.visioneffect.display.DetectListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.LicenseChecker;
import unnamed.ArEffectService;

public class AEVideoService implements AECommonService, AEInnerService, AEVideoFrameCallback {
    /**
     * Set only in bindController; innerInvokeServiceWithMethod skips its work while this is null,
     * and sensorData's catch absorbs the failure.
     */
    private AEControllerInterface controller;
    /**
     * Fixed once in bindController; when true, visonService is non-null and the preview path in
     * skPushVideoData goes through it.
     */
    private boolean isOpenSt;

    public String Tag = "AiCourse-Living:";
    private ArEffectService visonService;

    /**
     * Keyed by the stream id ("mid") given to resetView; an entry is replaced on each resetView of
     * the same id and removed by releaseView or release.
     */
    private Map<String, AEGlVideoView> videoViewMap = new HashMap<>();
    public static final int SELF_ADAPTION = 0;
    public static final int CLIP = 1;
    public static final int FILL_MODE_FIT_XY = 2;
    /**
     * Stream id of the local preview, set by setUserId; frames tagged "setting" or "preview" are
     * redirected to this id.
     */
    private String mPreviewUid;
    private int pos = 0;

    public void sensorData(String tag, String logmsg, HashMap<String, String> logps) {
        // Any exception from the controller, including one raised while it is still null, is
        // printed and discarded, so logging never interrupts the caller.
        try {
            controller.trackEvent(tag, logmsg, logps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindController(AEControllerInterface AEController) {
        this.controller = AEController;
        // 判断是否开启商汤service
        isOpenSt = getGrayconfig();
        Vklogger.e("是否开启商汤videoService:" + isOpenSt);
        HashMap<String, String> logps = new HashMap<>();
        logps.put("state_msg", "是否开启商汤videoService:" + isOpenSt);
        if (isOpenSt) {
            visonService = new ArEffectService();
            visonService.bindController(controller);
            controller.addService(visonService);


            // Overwrites the earlier message under the same key, so only one state_msg is sent per
            // bind.
            logps.put("state_msg", "bindController已经将商汤service挂载");
        }
        sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", logps);

    }

    public boolean getGrayconfig() {
        try {
            // 判断商汤证书文件是否可用
            if (!LicenseChecker.isLicenseValid(ApplicationHelper.getAppContext())) {
                Vklogger.e("商汤证书是否开放video：" + "false");
                HashMap<String, String> logps = new HashMap<>();
                logps.put("state_msg", "商汤证书是否开放video：" + "false");
                sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", logps);

                return false;
            }
            Vklogger.e("商汤证书是否开放video：" + "true");


            RookieConfigHolder.getInstance().forceCheckUpdate();

            RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "0");
            RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            String jsonString = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            String stConfiginfo = KitDecodeUtil.decode(jsonString);

            Vklogger.e("商汤获取emas-videoService：" + stConfiginfo);

            HashMap<String, String> logps = new HashMap<>();
            logps.put("state_msg", "商汤获取emas-videoService：" + stConfiginfo);
            sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", logps);
            JSONObject json1 = JSON.parseObject(stConfiginfo);

            Map<String, Object> map1 = new HashMap<>();
            for (Map.Entry<String, Object> entry : json1.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                map1.put(key, value);

            }
            JSONObject json2 = null;
            // Only the value of the last entry visited survives, in HashMap iteration order. An
            // empty top-level object leaves json2 null, which throws at the next loop; the catch
            // below then returns false.
            for (Map.Entry<String, Object> entry : map1.entrySet()) {
                json2 = JSON.parseObject(entry.getValue().toString());
            }
            Map<String, Object> map2 = new HashMap<>();
            for (Map.Entry<String, Object> entry : json2.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                map2.put(key, value);

            }
            for (Map.Entry<String, Object> entry : map2.entrySet()) {
                // The flags live one level down, in the object under any key containing
                // "arEngineCtrl".
                if (entry.getKey().toString().contains("arEngineCtrl")) {
                    JSONObject json3 = JSON.parseObject(entry.getValue().toString());
                    Map<String, Object> map3 = new HashMap<>();


                    for (Map.Entry<String, Object> entry1 : json3.entrySet()) {
                        String key = entry1.getKey();
                        Object value = entry1.getValue();
                        map3.put(key, value);

                    }
                    for (Map.Entry<String, Object> entry1 : map3.entrySet()) {
                        // Any key containing guestureDetect, faceDetect or sticker whose value
                        // reads "true" (case-insensitive, per Boolean.valueOf) enables the
                        // effects. For example, {"arEngineCtrl":{"faceDetect":"true"}} returns
                        // true, while all-false flags fall through to false.
                        if (entry1.getKey() != null&&entry1.getKey().contains("guestureDetect")){

                        boolean openguestureDetect = Boolean.valueOf(entry1.getValue().toString());

                        if (openguestureDetect)
                            return true;
                    }
                        if(entry1.getKey() != null&&entry1.getKey().contains("faceDetect")){

                            boolean openfaceDetect = Boolean.valueOf(entry1.getValue().toString());

                            if (openfaceDetect)
                                return true;
                        }
                        if(entry1.getKey() != null&&entry1.getKey().contains("sticker")){
                            boolean openStick = Boolean.valueOf(entry1.getValue().toString());

                            if (openStick)
                                return true;
                        }
                }

                }
            }

            return false;
        } catch (Exception e) {
            // A parse failure or a missing level ends here; the exception is logged and the
            // effects stay off.
            Vklogger.e("商汤对象video crash:" + e.toString());

            HashMap<String, String> logps = new HashMap<>();
            logps.put("state_msg", "商汤对象video crash:" + e.toString());
            sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", logps);

            return false;
        }
    }

    @Override
    public void release() {
        // Each view is paused before its entry is removed through the iterator, which keeps
        // removal legal during the iteration.
        if (null != videoViewMap && videoViewMap.size() > 0) {
            Iterator<Map.Entry<String, AEGlVideoView>> iterator = videoViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                AEGlVideoView next = iterator.next().getValue();
                next.onPause();
                iterator.remove();
            }
        }
    }

    @Override
    public Set<String> serviceNames() {
        return AEVideoUtils.getServiceMethods();
    }

    @Override
    public void invokeServiceWithMethod(String serviceName, Map<String, String> params, AECommonCallback callback) {

    }

    @Override
    public void serviceCallback(String serviceName, String method, Object param,
                                AENativeCallback callback) {

    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback) {
        // A local copy, so the null check and the call see the same reference.
        AEControllerInterface controller = this.controller;
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(method, params, callback);
        }
    }

    @Override
    public Set<String> innerServiceNames() {
        return AEVideoUtils.getInnerMethods();
    }

    @Override
    public void innerServiceCallback(String method, Map<String, Object> params,
                                     AEInnerCallback callback) {
        switch (method) {
            case "resetView":
                if (params != null && null != params.get("mid")) {
                    final String mid = (String) params.get("mid");
                    int windowType = 0;
                    int fillMode = 0;
                    try {
                        // "data" carries the window type as a boxed Integer. If a read fails,
                        // windowType keeps 0 or whatever was read before the failure, and fillMode
                        // stays 0; for example, a missing "data" throws on unboxing and leaves the
                        // type at 0.
                        windowType = (int) params.get("data");
                        fillMode = (Integer) params.get("window_fill_mode");
                    } catch (Exception e) {
                        Vklogger.e("获取创建窗口的参数失败" + e.toString());

                        Vklogger.e("viewPosition" + "创建了一个直播流窗口step2");
                    }
                    // Only window type 3 gets a view; any other type, including the 0 left by a
                    // failed read, returns without touching the map.
                    if(windowType!=3){

                        return;
                    }
                    AEGlVideoView aeGlVideoView = videoViewMap.get(mid);

                    // A new view is built every time, replacing any earlier view for this mid in
                    // the map without pausing it.
                    aeGlVideoView = new AEGlVideoView(ApplicationHelper.getAppContext(), fillMode);


                    final AEGlVideoView finalAeGlVideoView = aeGlVideoView;
                    videoViewMap.put(mid, finalAeGlVideoView);
                    Map<String, Object> map = new HashMap<>();
                    map.put("data", finalAeGlVideoView);
                    map.put("mid", mid);

                    // The controller receives the view under "data" together with its mid through
                    // createView; no callback is passed.
                    innerInvokeServiceWithMethod("createView", map, null);


                    // 启动商汤的特效
                    if (isOpenSt && mid.equals(mPreviewUid)) {
                        visonService.startEffect(finalAeGlVideoView.getMeasuredWidth(), finalAeGlVideoView.getMeasuredHeight());


                        visonService.setDetectListener(new DetectListener() {
                            @Override
                            public void onBufferProcessed(final byte[] yuv, final int inWidth, final int inHeight) {
                                // Each processed frame is posted to the top activity's UI thread
                                // before being pushed into the preview view.
                                ActivityHelper.topActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalAeGlVideoView.pushVideoData(yuv, inWidth, inHeight);

                                    }
                                });
                            }

                            @Override
                            public void onDetectChanged(String action, int status) {

                            }
                        });
                    }

                }
                break;

            case "setUserId":
                if (params != null && null != params.get("mid")) {
                    mPreviewUid = (String) params.get("mid");
                }

                break;
            case "releaseView":
                if (params != null && null != params.get("mid")) {
                    final String mid = (String) params.get("mid");
                    AEGlVideoView aeGlVideoView = videoViewMap.get(mid);
                    if (null != aeGlVideoView) {
                        // Only unmaps the view; unlike release, this does not call onPause.
                        videoViewMap.remove(mid);
                    }
                }
                break;
            case "stLicense":
                Map<String, String> map = new HashMap<>();
                boolean bstlicense = LicenseChecker.isLicenseValid(ApplicationHelper.getAppContext());
                map.put("stlicense", String.valueOf(bstlicense));
                // The callback must be non-null here; it receives the license result as the string
                // "true" or "false" under the key stlicense.
                callback.executeCallback(map);
                break;
        }
    }

    @Override
    public void onPreViewVideoFrame(String mid, byte[] data, int width, int height) {
        // Preview and remote frames share one path; skPushVideoData tells them apart by mid.
        skPushVideoData(mid, data, width, height);
    }

    @Override
    public void onRemoteVideoFrame(String mid, byte[] data, int width, int height) {
        skPushVideoData(mid, data, width, height);
    }

    private byte[] cutVideoData(byte[] src, int x, int y, int cutWidth, int cutHeight, int oriWidth, int oriHeight) {
        // I420 layout: cutWidth*cutHeight luma bytes followed by two quarter-size chroma planes, U
        // then V, so a 4x4 crop needs 16+4+4 = 24 bytes. x, y and both sizes need to be even for
        // the halved chroma offsets to line up.
        byte[] dstData = new byte[cutWidth * cutHeight * 3 / 2]; // 裁剪后的数据

        java.nio.ByteBuffer dst = java.nio.ByteBuffer.wrap(dstData);


        // 裁剪Y数据
        byte[] cacheData = new byte[cutWidth * cutHeight];
        for (int h = y, j = 0; h < y + cutHeight; h++, j++) {
            // Each luma row starts at h*oriWidth+x in the source; e.g. cropping at x=2, y=2 from
            // an 8x8 frame copies the first row from index 18.
            System.arraycopy(src, (h * oriWidth) + x, cacheData, j * cutWidth, cutWidth);
        }
        // The buffer wraps dstData, so this writes the cropped luma into its first
        // cutWidth*cutHeight bytes.
        dst.put(cacheData, 0, cacheData.length);

        //裁剪uv
        for (int y1 = y / 2, j = 0; y1 < (y + cutHeight) / 2; y1++, j++) {
            // y1 counts chroma rows, whose stride is oriWidth/2, so a row starts oriWidth*y1/2
            // past the plane start. In the 8x8 example with y=2, y1 runs 1..2 and the first U row
            // is read from 64+4+1 = 69; the V plane sits oriWidth*oriHeight/4 further on.
            System.arraycopy(src, (oriWidth * oriHeight) + (oriWidth * y1 / 2) + x / 2, dstData, (cutWidth * cutHeight) + (j * cutWidth / 2), cutWidth / 2);
            System.arraycopy(src, (oriWidth * oriHeight) + (oriWidth * oriHeight / 4) + (oriWidth * y1 / 2) + x / 2, dstData, (cutWidth * cutHeight) + (cutWidth * cutHeight / 4) + (j * cutWidth / 2), cutWidth / 2);
        }

        return dstData;
    }

    //收到视频帧数据后调用该接口
    public void skPushVideoData(String mid, final byte[] data, final int width, final int height) {


        // Frames with no data or no id are dropped before any lookup.
        if (null == data || 0 == data.length || TextUtils.isEmpty(mid))
            return;

        if (!isOpenSt) {

            // "setting" frames always, and "preview" frames once a preview id is known, are
            // redirected to mPreviewUid. If "setting" arrives before setUserId, the lookup uses a
            // null key and finds no view.
            if ("setting".equals(mid) || ("preview".equals(mid) && !TextUtils.isEmpty(mPreviewUid))) {
                mid = mPreviewUid;
            }


            if (null != videoViewMap.get(mid)) {
                final AEGlVideoView videoView = videoViewMap.get(mid);
                // A view not attached to a parent skips the frame; here the push runs on the
                // calling thread, unlike the effect-mode branch below, which posts to the UI
                // thread.
                if (videoView.getParent() == null)
                    return;
                    videoView.pushVideoData(data, width, height);
            }
        } else {
            // 对于预览图回来不过来Uid，单独处理
            if ("setting".equals(mid) || ("preview".equals(mid) && !TextUtils.isEmpty(mPreviewUid)) || mid.equals(mPreviewUid)) {
                if (null != videoViewMap.get(mPreviewUid)) {
                    // Preview frames feed the effect service only once the preview view exists;
                    // that view is updated later from the DetectListener set in resetView, not
                    // here.
                    visonService.feedBuffer(data, width, height);
                }
            } else {

                if (null != videoViewMap.get(mid)) {
                    final AEGlVideoView videoView = videoViewMap.get(mid);
                    // In effect mode, remote frames are posted to the top activity's UI thread,
                    // and the attachment check runs there when the runnable executes.
                    ActivityHelper.topActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView.getParent() == null)
                                return;
                            videoView.pushVideoData(data, width, height);
                        }
                    });
                }

            }
        }

    }


}
