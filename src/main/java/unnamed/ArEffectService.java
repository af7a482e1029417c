/*
 * Connects a host controller to an AR engine that processes camera frames and reports face and
 * gesture detection. Frames come in through feedBuffer and go to the engine with the preview size
 * recorded by startEffect. Commands arrive as "callNative" calls whose JSON content toggles
 * detection or stickers. Detection events are wrapped so they reach the caller's listener and also
 * go back through the controller as JSON. startEffect must run before feedBuffer or
 * setDetectListener do anything, and release stops, destroys and clears the engine.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.visioneffect.display.DetectListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ArEffectService implements AECommonService, AEInnerService {
    /**
     * Set by bindController; outbound calls such as service callbacks and inner invocations go
     * through it, and the forwarding methods do nothing while it is null.
     */
    public AEControllerInterface controller;
    public ArEngine mArEngine;
    /**
     * Volatile so that a thread feeding frames sees the sizes written by startEffect.
     */
    public volatile int mPreviewWidth;
    public volatile int mPreviewHeight;

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    /**
     * Frames arriving before startEffect or after release are dropped silently because the engine
     * is null.
     */
    public void feedBuffer (byte[] buffer, int width, int height) {
        if (mArEngine != null)
            mArEngine.processFrame (buffer, width, height, mPreviewWidth, mPreviewHeight);
    }

    /**
     * Has an effect only after startEffect; with no engine the listener is never installed. The
     * wrapper forwards each event to the given listener, which may be null, and also reports it to
     * the controller.
     */
    public void setDetectListener (final DetectListener detectListener) {
        if (mArEngine != null) {
            mArEngine.setDetectListener(new DetectListener() {
                @Override
                public void onBufferProcessed(byte[] buffer, int width, int height) {
                    if (detectListener != null) {
                        detectListener.onBufferProcessed(buffer, width, height);
                    }
                }

                @Override
                public void onDetectChanged(String action, int status) {
                    if (detectListener != null) {
                        detectListener.onDetectChanged(action, status);
                    }
                    // Example: faceDetect with status 2 gives {"action":"faceDetect","count":2},
                    // and guestureDetect with status 1 gives {"action":"guestureDetect","type":1}.
                    // Any other action is sent with only its action key.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", action);
                        switch (action) {
                            case "faceDetect":
                                jsonObject.put("count", status);
                                break;
                            case "guestureDetect":
                                jsonObject.put("type", status);
                                break;
                        }
                        // Goes through serviceCallback, so it is dropped when no controller is
                        // bound; exceptions are printed and swallowed so they do not propagate
                        // into the engine's callback.
                        serviceCallback ("AERoomKit", "arEngineCtrlCallback", jsonObject,null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void startEffect(int previewWidth, int previewHeight) {
        ArLogger.trackViewReady(controller, previewWidth, previewHeight);
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        // The engine is created lazily on the first start and reused afterwards; release clears
        // it, so a later start creates a new instance.
        if (mArEngine == null) {
            mArEngine = new ArEngine(ActivityHelper.topActivity());
            mArEngine.setMode(0);
        }
        mArEngine.start();
    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback callback) {
        if (controller != null)
            controller.innerInvokeServiceWithMethod(methodName, params, callback);
    }

    @Override
    public void innerServiceCallback(String method, Map<String, Object> params, AEInnerCallback callback) {

    }

    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> paramsMap, AECommonCallback callback) {
        // Only "callNative" with a non-null params map is handled; other methods are ignored, and
        // the callback is never invoked.
        if (!TextUtils.isEmpty(method) && paramsMap != null && "callNative".equals(method)) {
            String content = paramsMap.get("content");
            try {
                if (!TextUtils.isEmpty(content)) {
                    ArLogger.trackJsMethod(controller, content);
                    // Missing keys default to empty strings and a status of 0, so enabling needs a
                    // status of exactly 1. For example, {"action":"faceDetect","status":1} turns
                    // detection on, and status 2 turns it off.
                    JSONObject jsonObject = new JSONObject (content);
                    String action = jsonObject.optString("action");
                    String path = jsonObject.optString("path");
                    String url = jsonObject.optString("url");
                    int status = jsonObject.optInt("status");
                    boolean enable = status == 1;
                    switch (action) {
                        case "faceDetect":
                            mArEngine.setFaceDetectEnabled(enable);
                            break;
                        case "guestureDetect":
                            mArEngine.setGestureDetectEnabled(enable);
                            break;
                        case "sticker":
                            applySticker(enable, url, path);
                            break;
                        case "beautyFace":
                            break;
                    }
                }
            } catch (Exception e) {
                // JSON parse errors and other failures are logged to the controller and printed,
                // not reported back to the caller.
                ArLogger.trackException(controller, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty local path takes precedence and is applied at once. Only when the path is empty
     * and a url is given is the resource downloaded. If both are empty, only the enabled flag
     * changes.
     */
    public final void applySticker(boolean enable, final String url, final String path) {
        mArEngine.setStickerEnabled(enable);
        if (!TextUtils.isEmpty(path)) {
            mArEngine.setStickerPath(path);
        } else if (!TextUtils.isEmpty(url)) {
            ResourceLoader.download(url, path)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadResult>() {
                        @Override
                        public void accept(DownloadResult downloadResult) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs on completion on the main thread. The file is looked up by url,
                            // and a null result leaves the sticker path unchanged.
                            File effect = ResourceLoader.getDownloadedFile(url);
                            if (effect != null) {
                                mArEngine.setStickerPath(effect.getAbsolutePath());
                            }
                        }
                    });
        }
    }

    @Override
    public Set<String> serviceNames() {
        return ServiceNames.getServiceNames();
    }

    @Override
    public void serviceCallback(String service, String method, Object data, AENativeCallback callback) {
        if (controller != null)
            controller.serviceCallback(service, method, data, callback);
    }

    @Override
    public void release() {
        // Stops before destroying the engine. Nulling the field makes feedBuffer and
        // setDetectListener no-ops and lets the next startEffect build a new engine.
        if (mArEngine != null) {
            mArEngine.stop();
            mArEngine.destroy();
            mArEngine = null;
        }
    }

    @Override
    public Set<String> innerServiceNames() {
        return ServiceNames.getInnerServiceNames();
    }
}
