/*
 * Collects device performance snapshots and buffered audio/video stream statistics, and hands them
 * to the app engine. A "callNative" request of type "information" carries a JSON action. "log"
 * starts a timed run that calls report() once per tick until totalSamples snapshots have been
 * sent. "fetch" returns device and/or stream data through the callback. "enableStreamInfo" decides
 * whether "reportData" inner calls are buffered into netReports. "profile_data" inner calls send a
 * one-off snapshot. The run's timer lives in subscription and its progress in index, while
 * internalIndex numbers every sent snapshot across runs; release() ends any run and stops FPS
 * collection.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.reportservice.ReportUtil;
import com.cyvonex.appengine.reportservice.entity.ReportDataBean;
import com.cyvonex.appengine.reportservice.entity.VMPushVideoInfoBean;
import com.cyvonex.appengine.reportservice.entity.VideoDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle Performance Data
 *
 * 处理性能数据上报
 */
@Instrumented
public class PerformanceReporter implements AECommonService, AEInnerService {

    public AEControllerInterface controller;

    /**
     * Copied into the user data of each device snapshot and into each fetch response.
     */
    public final String classId;
    public final String studentId;

    /**
     * Values passed to getDataForJSReal to choose which sections a fetch response contains; the
     * "fetch" action maps its items onto them.
     */
    public final String typeAll = "all";
    public final String typeDevice = "device";
    public final String typeStream = "stream";

    /**
     * Number of report() calls in one log run, computed as durationSeconds / intervalSeconds by
     * the "log" action.
     */
    public int totalSamples;
    public int intervalSeconds;
    public int durationSeconds;
    /**
     * Serializes device snapshots, while gson parses stream info and builds fetch responses; both
     * are default Gson instances.
     */
    public Gson serializer;
    public final Gson gson = new Gson();
    /**
     * Timer of the current log run, or null when no run is active; getDevice checks for null when
     * deciding whether to stop FPS collection.
     */
    public Disposable subscription;
    public String tag;
    /**
     * These five flags are set by the "log" action from the keys under items.device, and
     * getDefaultDevice reads them for each tick.
     */
    public boolean cpuEnabled;
    public boolean memoryEnabled;
    public boolean diskEnabled;
    public boolean threadEnabled;
    public boolean fpsEnabled;

    public Context context;

    /**
     * Stream samples added by collectVideoInfo while reportEnable is true; a fetch of "all" or
     * "stream" clears it, but a fetch of "device" does not.
     */
    public final List<VideoDataBean> netReports = new ArrayList<>();

    public boolean reportEnable = false;
    /**
     * Samples sent in the current run; "log" resets it to 0, and getDevice starts FPS at 0 and
     * reads it at totalSamples - 1.
     */
    public int index;
    /**
     * Sequence number attached to every sent snapshot, from log runs and profile_data alike; no
     * code in this class resets it.
     */
    public long internalIndex = 0;

    public PerformanceReporter(String classId, String studentId, Context context) {
        this.classId = classId;
        this.studentId = studentId;
        this.context = context;
        serializer = new Gson();
    }

    /**
     * Sends one run tick: the snapshot is turned into JSON, given the run's tag and the sequence
     * number, and reported as a performance event. Both counters rise only after the send
     * succeeds. With duration 3 and interval 1, totalSamples is 3: ticks see index 0, 1 and 2, and
     * after the third index reaches 3 and the timer is disposed.
     */
    public final void report() {
        try {
            String reported = GsonInstrumentation.toJson(this.serializer, getDefaultDevice());
            JSONObject reportedJSON = new JSONObject(reported);
            reportedJSON.put("message", tag);
            reportedJSON.put("seq", internalIndex);
            ApmEngine.getInstance().reportEvent(
                    EventType.performance,
                    "VKAE_Room_Performance_Info",
                    reportedJSON);
            ++index;
            ++internalIndex;
            Vklogger.e("trackDevice:" + index + "/" + totalSamples);
            if (index >= totalSamples) {
                // Nulling the field after disposing lets getDevice and release tell that no run is
                // active.
                this.subscription.dispose();
                this.subscription = null;
            }
        } catch (Exception e) {
            // Any failure, whether in serialization, JSON or the send, ends the whole run, and
            // neither counter advances for that tick.
            Vklogger.e("trackDevice:error:" + index + "/" + totalSamples + "/" + e.toString());
            this.subscription.dispose();
            this.subscription = null;
        }
    }

    public final ReportDataBean.DeviceBean getDefaultDevice() {
        return getDevice(fpsEnabled, memoryEnabled, cpuEnabled, threadEnabled, diskEnabled);
    }

    /**
     * Model, OS version and user ids are set on every call; each flag adds one more section to the
     * snapshot.
     */
    public final ReportDataBean.DeviceBean getDevice(
            boolean fps, boolean memory, boolean cpu, boolean thread, boolean diskIO) {
        ReportDataBean.DeviceBean device = new ReportDataBean.DeviceBean();
        device.setModel(Build.BRAND + "," + Build.MODEL);
        device.setOsversion(Build.VERSION.RELEASE);

        ReportDataBean.DeviceBean.UserBean userBean = new ReportDataBean.DeviceBean.UserBean();
        userBean.setClass_id(classId);
        userBean.setStudent_id(studentId);
        device.setUserData(userBean);

        if (fps) {
            // FPS is measured across the run: collection starts on the first sample and is stopped
            // and stored on the last, so the samples in between carry no fps. With totalSamples 1,
            // index 0 starts and then stops it in the same call.
            if (index == 0) {
                // Start collecting FPS
                FpsMonitor.getInstance().start();
            }
            if (index == totalSamples - 1) {
                device.setFps(FpsMonitor.getInstance().stop());
            }
        } else if (!this.fpsEnabled || this.subscription == null) {
            // Stop collecting
            FpsMonitor.getInstance().stop();
        }

        if (memory) {
            // Get Memory
            device.setMemory(MemoryUtil.getMemory(this.context));
        }

        if (cpu) {
            // Get CPU
            ReportDataBean.DeviceBean.CpuBean cpuBean = new ReportDataBean.DeviceBean.CpuBean();
            cpuBean.setUsage(CpuUtil.getUsage());
            device.setCpu(cpuBean);
        }

        if (thread) {
            // Get Thread
            ThreadGroup rootThread = Thread.currentThread().getThreadGroup();
            // Climbing to the root group makes activeCount an estimate over all of the VM's
            // threads, not only over the caller's own group.
            while (rootThread.getParent() != null) {
                rootThread = rootThread.getParent();
            }
            ReportDataBean.DeviceBean.ThreadBean threadBean =
                    new ReportDataBean.DeviceBean.ThreadBean();
            threadBean.setCount(rootThread.activeCount());
            device.setThread(threadBean);
        }

        if (diskIO) {
            device.setDisk(DiskUtil.getDisk(this.context));
        }
        return device;
    }

    /**
     *
     * Invoke service to call native
     *
     * 通过SDK调用移动端实现的性能数据采集能力
     *
     * @param className className notify invoke class
     * @param jsonParams json format entity
     * @param commonCallback 回调接口
     */
    @Override
    public void invokeServiceWithMethod(String className, Map<String, String> jsonParams, AECommonCallback commonCallback) {

        // Only "callNative" is handled; other class names do nothing and the callback is not
        // called.
        switch (className) {

            case "callNative":

                String paramType = jsonParams.get("type");
                // Requests with a missing or different type are ignored without a callback.
                if (paramType != null && paramType.equals("information")) {

                    String json = jsonParams.get("content");

                    try {

                        // Malformed content throws JSONException, which is caught below, so the
                        // request ends without a callback.
                        JSONObject content = new JSONObject(json);
                        String action = content.optString("action");

                        switch (action) {
                            case "enableStreamInfo":

                                // optBoolean gives false when "enable" is missing, so such a
                                // request turns buffering off.
                                reportEnable = content.optBoolean("enable");
                                break;
                            case "fetch":

                                // optJSONArray returns null when "items" is missing, and such a
                                // request gets no callback.
                                JSONArray items = content.optJSONArray("items");
                                if (items == null) {
                                    break;
                                }

                                // Two items return everything, whatever names they hold; one
                                // unknown name, or any other length, gets no callback.
                                if (items.length() == 2) {

                                    commonCallback.executeCallback(getDataForJSReal(this.typeAll));
                                    // The response was already serialized inside getDataForJSReal,
                                    // so clearing the buffer here does not empty the data sent.
                                    netReports.clear();
                                } else if (items.length() == 1) {

                                    switch (items.optString(0)) {
                                        case "device":
                                            commonCallback.executeCallback(getDataForJSReal(this.typeDevice));
                                            break;
                                        case "stream":
                                            commonCallback.executeCallback(getDataForJSReal(this.typeStream));
                                            netReports.clear();
                                            break;
                                    }
                                }
                                break;
                            case "log":

                                // A new "log" request replaces any run in progress.
                                if (this.subscription != null) {
                                    this.subscription.dispose();
                                    this.subscription = null;
                                }
                                this.index = 0;
                                // Missing values default to a 3-second duration and a 1-second
                                // interval.
                                this.durationSeconds = content.optInt("duration", 3);
                                this.intervalSeconds = content.optInt("interval", 1);
                                // Integer division, so the sample count rounds down: duration 3
                                // and interval 2 give 1 sample, and an interval longer than the
                                // duration gives 0. An interval of 0 ends the request here, with
                                // the old subscription already disposed.
                                if (intervalSeconds == 0) {
                                    return;
                                }
                                this.totalSamples = durationSeconds / intervalSeconds;
                                this.tag = content.optString("tag", "unknown");

                                JSONObject logItems = content.optJSONObject("items");
                                // Returning at a missing "items" or "device" leaves no run active
                                // and keeps the sensor flags from the previous request.
                                if (logItems == null) {
                                    return;
                                }

                                JSONObject device = logItems.optJSONObject("device");
                                if (device == null) {
                                    return;
                                }

                                // Only the presence of a JSON object counts: optJSONObject gives
                                // null for a missing key or for a non-object value such as true,
                                // so either one disables that sensor.
                                this.cpuEnabled = device.optJSONObject("cpu") != null;
                                this.diskEnabled = device.optJSONObject("disk") != null;
                                this.threadEnabled = device.optJSONObject("thread") != null;
                                this.fpsEnabled = device.optJSONObject("fps") != null;
                                this.memoryEnabled = device.optJSONObject("memory") != null;

                                // Start log
                                this.subscription = FileFlowable
                                        .interval(0L, this.intervalSeconds, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long tick) throws Exception {
                                                report();
                                            }
                                        });
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     *
     * @param params map holding the VMPushVideoInfoBean JSON under "params"
     */
    public final void collectVideoInfo(Map<String, Object> params) {

        // The value under "params" must be a String; any other type throws ClassCastException to
        // the caller.
        String json = (String) params.get("params");
        Vklogger.e("测试课：reportService 收到的数据=" + json);
        VMPushVideoInfoBean infoBean = GsonInstrumentation.fromJson(this.gson, json, VMPushVideoInfoBean.class);
        VideoDataBean videoDataBean = new VideoDataBean();
        // The timestamp is taken when the stats arrive here, not from the pushed data.
        videoDataBean.setTs(System.currentTimeMillis());
        videoDataBean.setUid(infoBean.getUid());
        videoDataBean.setAsKbps(ReportUtil.getRealValue(infoBean.getAudioSendBitKbps(), "Kbps"));
        videoDataBean.setArKbps(ReportUtil.getRealValue(infoBean.getAudioReciBitKbps(), "Kbps"));
        videoDataBean.setVsKbps(ReportUtil.getRealValue(infoBean.getVideoSendBitKbps(), "Kbps"));
        videoDataBean.setVrKbps(ReportUtil.getRealValue(infoBean.getVideoReciBitKbps(), "Kbps"));
        videoDataBean.setVeKbps(ReportUtil.getRealValue(infoBean.getVideoEncodeBitKbps(), "Kbps"));
        videoDataBean.setVdKbps(ReportUtil.getRealValue(infoBean.getVideoDecodeBitKbps(), "Kbps"));
        videoDataBean.setVeFps(ReportUtil.getRealValue(infoBean.getVideoEncodeFps(), "fps"));
        videoDataBean.setVdFps(ReportUtil.getRealValue(infoBean.getVideoDecodeFps(), "fps"));
        videoDataBean.setVcFps(ReportUtil.getRealValue(infoBean.getVideoCaptureFps(), "fps"));
        videoDataBean.setVrFps(ReportUtil.getRealValue(infoBean.getVideoRenderFps(), "fps"));
        videoDataBean.setCabrtt(ReportUtil.getRealValue(infoBean.getClientABRTT(), "ms"));
        videoDataBean.setRtt(ReportUtil.getRealValue(infoBean.getRtt(), "ms"));
        // The receive lost rate goes through percentToDouble, while the other values go through
        // getRealValue with their unit name.
        videoDataBean.setVrLostRate(ReportUtil.percentToDouble(infoBean.getVideoReciLostRate()));
        videoDataBean.setEpcprtt(ReportUtil.getRealValue(infoBean.getEPCPRTT(), "ms"));
        videoDataBean.setCeprtt(ReportUtil.getRealValue(infoBean.getClientEPRTT(), "ms"));
        // The buffer keeps growing until a fetch of "all" or "stream" clears it.
        this.netReports.add(videoDataBean);
    }

    /**
     *
     * Notify
     *
     * @param className notify invoke class
     * @param params json format entity
     */
    @Override
    public void innerServiceCallback(String className, Map<String, Object> params, AEInnerCallback callback) {

        if (className.equals("reportData")) {
            // Stream stats that arrive while buffering is off are dropped.
            if (this.reportEnable) {
                collectVideoInfo(params);
            }
        } else if (className.equals("profile_data")) {
            if (params == null) {
                return;
            }

            try {
                // Profile snapshots never include fps, and this call leaves the FPS monitor of a
                // running fps sampling run alone.
                String reported = GsonInstrumentation.toJson(this.serializer, getDevice(false, true, true, true, true));
                JSONObject reportedJSON = new JSONObject(reported);
                reportedJSON.put("message", params.get("message").toString());
                reportedJSON.put("seq", this.internalIndex);
                ApmEngine.getInstance().reportEvent(
                        EventType.performance,
                        "VKAE_Room_Performance_Info",
                        reportedJSON);
                // The counter is shared with log runs, so profile snapshots and run ticks are
                // numbered in one series.
                ++this.internalIndex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * Bind Controller
     *
     * @param controllerInterface bind 交互控制器
     */
    @Override
    public void bindController(AEControllerInterface controllerInterface) {
        this.controller = controllerInterface;
    }

    /**
     *
     * Notify
     *
     * @param className notify invoke class
     * @param params json format entity
     */
    @Override
    public void serviceCallback(String className, String method, Object params, AENativeCallback callback) {

    }

    @Override
    public Set<String> serviceNames() {
        // Must match the class names handled in invokeServiceWithMethod.
        Set<String> set = new HashSet<>();
        set.add("callNative");
        return set;
    }

    @Override
    public Set<String> innerServiceNames() {
        // Must match the names checked in innerServiceCallback.
        Set<String> set = new HashSet<>();
        set.add("reportData");
        set.add("profile_data");
        return set;
    }

    @Override
    public void release() {
        // Ends any active run and then stops the FPS monitor, whatever the flags are.
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }
        FpsMonitor.getInstance().stop();
    }

    /**
     * Builds the fetch response: "all" gives the stream list and a device snapshot, "device" gives
     * only the snapshot, and "stream" gives only the list. Any other type gives only the ids. The
     * report is returned as a JSON string under "data". The snapshot excludes fps, so a running
     * FPS measurement is left alone.
     */
    public final Map<String, String> getDataForJSReal(String type) {

        Vklogger.e("测试课：上报数据类型=" + type);
        ReportDataBean engineReport = new ReportDataBean();
        engineReport.setOnlineClassId(classId);
        engineReport.setUserId(studentId);
        if (type.equals(this.typeAll)) {
            // The live list is stored, not a copy; it is serialized below, before callers clear
            // it.
            engineReport.setNetworkReportDTOList(netReports);
            engineReport.setDevice(getDevice(false, true, true, true, true));
        }
        if (type.equals(this.typeDevice)) {
            engineReport.setDevice(getDevice(false, true, true, true, true));
        }
        if (type.equals(this.typeStream)) {
            engineReport.setNetworkReportDTOList(netReports);
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", "200");
        map.put("message", "SUCCESS");
        map.put("data", GsonInstrumentation.toJson(this.gson, engineReport));
        // Serializes the report a second time, for the log only.
        Vklogger.e("测试课：上报流数据=" + GsonInstrumentation.toJson(this.gson, engineReport));
        return map;
    }

    @Override
    public void innerInvokeServiceWithMethod(String cls, Map<String, Object> params, AEInnerCallback callback) {

    }
}
