/*
 * Bridges a classroom page and a native controller by dispatching page requests by method name
 * and, for the call-native method, by their type and content entries. Each request is forwarded to
 * an inner service through the bound controller, turned into an Android side effect such as an
 * EventBus post or a toast, or handled here. For download and preload requests, the URLs are split
 * into cached and network files, a KitDownLoadManager batch is started for the network files, and
 * each file is reported back through serviceCallback, with tracking events at each step. The
 * available-service answer is a JSON capability object that grayconfig builds from a license flag
 * and a remote config entry, then caches in nldx. bindController must run first, because every
 * outgoing call goes through the stored controller and is dropped while that controller is null.
 */
package com.cyvonex.appengine.module_universal

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.Toast

import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.module_controller.service.AECommonService
import com.cyvonex.appengine.module_controller.service.AEInnerService
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil
import com.cyvonex.appengine.module_controller.utils.Vklogger
import com.cyvonex.appengine.module_universal.bean.ArServices
import com.cyvonex.appengine.module_universal.bean.Background
import com.cyvonex.appengine.module_universal.bean.Downloadbean
import com.cyvonex.appengine.module_universal.bean.DownloadbeanSuccess
import com.cyvonex.appengine.module_universal.bean.ExitHyView
import com.cyvonex.appengine.module_universal.bean.ServicesBean
import com.cyvonex.appengine.module_universal.bean.SupportServices
import com.cyvonex.appengine.module_universal.utils.KitDownLoadManager
import com.cyvonex.appengine.module_universal.utils.WarmUpUtils
import com.cyvonex.appengine.utils.ActivityHelper
import com.cyvonex.appengine.utils.ApplicationHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds the bound controller, the cached capability object and the download state shared by the
 * request handlers below; the layout is handed straight to the base presenter.
 */
class AEUniversalService(views: RelativeLayout) : AiCourseBasePresenter(views), AECommonService,
    AEInnerService {
    /**
     * Incremented just before each download batch in both the preloadfile and downloadFile flows,
     * so the first batch gets id 1 and the two flows share one sequence.
     */
    var downloadBatchId: Int = 0
    var h: Int = 0
    /**
     * Manager for the most recent downloadFile batch; each new batch replaces this reference.
     */
    private var mDownLoadManager: KitDownLoadManager? = null
    /**
     * Manager for the most recent preloadfile batch, kept apart from mDownLoadManager so the two
     * flows do not overwrite each other's reference.
     */
    private var mBDownLoadManager: KitDownLoadManager? = null
    /**
     * Cached capability object sent in answer to the available-service request. It is filled by
     * the stLicense callback in bindController, or lazily on the first request, and reused after
     * that.
     */
    var nldx: JSONObject?=null
    private var control: AEControllerInterface? = null
    /**
     * Rebuilt from scratch on every grayconfig read; the flags parsed from remote config are
     * written into it before it is serialized.
     */
    var servicesBean: SupportServices?=null
    /**
     * Serial fetched through the getSn inner service whenever a download or preload request finds
     * it null; it stays null until that callback runs.
     */
    var sn: String?=null
    /**
     * Set only by the stLicense callback; until then it is false, which sends grayconfig down the
     * branch that ignores remote config.
     */
    var stlicense=false
    /**
     * Prefix for the download log lines and for the event name and type values of the tracking
     * events, e.g. the type preloadResource:WillDownload.
     */
    var CONTENT_ID="preloadResource:"

    /**
     * 提供给NAtive的绑定当前room
     *@param control 当前AEController
     */
    override fun bindController(control: AEControllerInterface?) {
        // The controller is stored before the stLicense request because
        // innerInvokeServiceWithMethod reads this field and would drop the request if it were
        // still null.
        this.control = control
        innerInvokeServiceWithMethod("stLicense", HashMap<String, Any>(), object : AEInnerCallback() {
                        override fun executeCallback(data: MutableMap<String, String>) {
                            super.executeCallback(data)
                            // A missing key, or any text other than true in some letter case,
                            // leaves the flag false; e.g. TRUE gives true, while 1 or yes gives
                            // false.
                            stlicense = data["stlicense"]?.toBoolean() == true
                            this@AEUniversalService.control?.trackEvent(
                                "ENGINE_CLASSROOM_TAG:", "超级课堂日志",
                                hashMapOf<String,String>().apply {
                                put("msg","商汤证书获取回调universion：$stlicense")
                            }
                            )
                            Vklogger.e("商汤证书获取回调universion：$stlicense")
                            // Computed only after stlicense is set, so the capability object
                            // reflects the license answer; this replaces any value an earlier
                            // available-service request may already have cached.
                            nldx = grayconfig
                            Vklogger.e("universion商汤bindController:$nldx")
                            this@AEUniversalService.control?.trackEvent(
                                "ENGINE_CLASSROOM_TAG:", "超级课堂日志",
                                hashMapOf<String,String>().apply {
                                    put("msg","universion商汤bindController:$nldx")
                                }
                            )
                        }
            })
    }

    /**
     * Holds the entries of the last arEngineCtrl object that grayconfig read; each matching object
     * overwrites it.
     */
    var data3:MutableMap<String,Any>?=null
    /**
     * Each read has side effects: it rebuilds servicesBean, asks the config holder for an update
     * check on the licensed path, and emits log and tracking events. All three exits (unlicensed,
     * licensed and exception) return the serialized bean with services.viewPosition.action set to
     * an object whose keys 1 and 0 are both true. Only the licensed path can change the
     * arEngi3neCtrl flags.
     */
    val grayconfig: JSONObject
        get() {
            // Starts from an empty ArServices, so any flag not found in config keeps the bean's
            // default value.
            servicesBean= SupportServices().apply{
                services=ServicesBean().apply {
                    arEngi3neCtrl = ArServices().apply {
                    }
                }
            }
            var gson= Gson()
            try {
                // Without the license flag the remote config is never read, and the result carries
                // the default flags.
                if(!stlicense)
                {
                    Vklogger.e("商汤证书是否开放universion：$stlicense")
                    // Gson serializes the bean and org.json re-parses the text, so the returned
                    // object is a separate copy that later changes to servicesBean do not reach.
                    val nldxdata = JSONObject(gson.toJson(servicesBean))
                    val action = JSONObject()
                    val viewPosition:JSONObject=nldxdata.optJSONObject("services").optJSONObject("viewPosition")
                    action.put("1", true)
                    action.put("0", true)
                    // The action object is nested under viewPosition inside services, not placed
                    // at the top level.
                    viewPosition.put("action", action)
                    Vklogger.e("universion商汤最终servicesBean2证书无效:$nldxdata")
                    control?.trackEvent(
                        "ENGINE_CLASSROOM_TAG:", "超级课堂日志",
                        hashMapOf<String,String>().apply {
                            put("msg","universion商汤最终servicesBean2证书无效:$nldxdata")
                        }
                    )
                    return nldxdata
                }
                else{
                    Vklogger.e("商汤证书是否开放universion：true")
                    // Requests an update check before the serverList entry is read; only the value
                    // from the last read, with default false, is used below.
                    RookieConfigHolder.getInstance().forceCheckUpdate()
                    RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "0")
                    RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                    RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                    RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                    val endbb = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                    Vklogger.e("商汤支持的列表$endbb")
                    control?.trackEvent(
                            "ENGINE_CLASSROOM_TAG:", "超级课堂日志",
                            hashMapOf<String,String>().apply {
                                put("msg","商汤支持的列表emas数据$endbb")
                            }
                    )
                    // The entry is decoded with KitDecodeUtil and parsed by fastjson. If decoding
                    // or parsing throws, control moves to the catch below, which returns the
                    // default shape with whatever flags are set so far.
                    val endb=JSON.parseObject(KitDecodeUtil.decode(endbb))
                    Vklogger.e("商汤获取emas-universal："+endb.toString())
                       var data1=HashMap<String, Any>()
                        // The entries are copied into a HashMap, so the loops below follow hash
                        // order rather than the order in the config text.
                        for (entry in endb.entries) {
                            data1[entry.key] = entry.value
                        }
                    var arEngineCtrl: com.alibaba.fastjson.JSONObject?=null
                    // Only the value of the last entry iterated survives, and each value must
                    // itself be JSON object text. With a single entry, e.g. {"k":{...}}, that
                    // entry's inner object is the one used.
                    for (entry in data1.entries) {//循环遍历
                        arEngineCtrl=JSON.parseObject(entry.value.toString())
                    }
                    var data=HashMap<String, Any>()
                    // If the top-level object was empty, arEngineCtrl is still null here and the
                    // !! throws into the catch, which returns the default shape.
                    for (entry in arEngineCtrl?.entries!!) {
                        data[entry.key] = entry.value
                    }
                    for (entry in data.entries) {//循环遍历
                        // Any key that contains arEngineCtrl matches, so a key such as
                        // arEngineCtrlV2 also counts. When several keys match, each object is
                        // applied in turn, and a later one overwrites the flags it also sets.
                        if (entry.key.contains("arEngineCtrl"))
                        {
                            var arEngineCtrl1 = JSON.parseObject(entry.value.toString())
                            data3 = HashMap<String, Any>()
                            for (entry in arEngineCtrl1.entries!!) {
                                data3!![entry.key] = entry.value
                            }
                            for (entry in data3!!.entries) {//循环遍历
                                if(entry.key!=null)
                                {
                                    // guestureDetect becomes true whenever a key containing that
                                    // name is present, whatever its value, while faceDetect and
                                    // sticker take the parsed value. E.g.
                                    // {"guestureDetect":false,"faceDetect":"true","sticker":"yes"}
                                    // gives true, true and false.
                                    if(entry.key.contains("guestureDetect")){
                                        servicesBean?.services?.arEngi3neCtrl?.guestureDetect=true
                                    }
                                }
                                if(entry.key!=null)
                                {
                                    if(entry.key.contains("faceDetect")){
                                        servicesBean?.services?.arEngi3neCtrl?.faceDetect= entry.value.toString().toBoolean()
                                    }
                                }
                                if(entry.key!=null)
                                {
                                    if(entry.key.contains("sticker")){
                                        servicesBean?.services?.arEngi3neCtrl?.sticker=(entry.value.toString().toBoolean())
                                    }
                                }
                            }
                        }
                    }
                    // Same serialization and action insertion as the unlicensed branch, now
                    // carrying the flags just written into servicesBean.
                    val nldxdata = JSONObject(gson.toJson(servicesBean))
                    val action = JSONObject()
                    val viewPosition:JSONObject=nldxdata.optJSONObject("services").optJSONObject("viewPosition")
                    action.put("1", true)
                    action.put("0", true)
                    viewPosition.put("action", action)
                    Vklogger.e("universion"+"商汤是否支持"+servicesBean?.services?.arEngi3neCtrl+" \n最终:"+nldxdata)
                    Vklogger.e("universion商汤最终servicesBean2:$servicesBean")
                    control?.trackEvent(
                        "ENGINE_CLASSROOM_TAG:", "超级课堂日志",
                        hashMapOf<String,String>().apply {
                            put("msg","universion商汤最终servicesBean2:$servicesBean")
                        }
                    )
                    return nldxdata
                }

            }catch (e:Exception){
                // Any exception from the branches above ends here, and servicesBean is serialized
                // as it stands, so flags written before the failure are kept in the result.
                val nldxdata = JSONObject(gson.toJson(servicesBean))
                val action = JSONObject()
                val viewPosition:JSONObject=nldxdata.optJSONObject("services").optJSONObject("viewPosition")
                action.put("1", true)
                action.put("0", true)
                viewPosition.put("action", action)
                Vklogger.e("universion商汤是否支持crash"+servicesBean?.services?.arEngi3neCtrl+" \n最终:"+nldxdata)
                Vklogger.e("universion商汤最终servicesBean2crash:"+servicesBean)
                control?.trackEvent(
                    "ENGINE_CLASSROOM_TAG:", "超级课堂日志",
                    hashMapOf<String,String>().apply {
                        put("msg","universion商汤最终servicesBean2crash:$servicesBean")
                    }
                )
                return nldxdata
            }

        }

    /**
     * Forwards to the bound controller. Before bindController, or with a null controller, the call
     * is dropped and the callback never runs.
     */
    override fun innerInvokeServiceWithMethod(
        method: String?,
        params: MutableMap<String, Any>?,
        callback: AEInnerCallback?
    ) {
        control?.innerInvokeServiceWithMethod(method, params, callback)
    }
    /**
     * Receives inner-service calls aimed at this service. Only preloadfile is handled, and any
     * other method name is ignored without a reply.
     */
    override fun innerServiceCallback(
        method: String?,
        params: MutableMap<String, Any>?,
        callback: AEInnerCallback?
    ) {
        when (method) {
            "preloadfile" -> {
                // The list under data is cast without a check, so null params or a missing data
                // entry makes the cast throw.
                val urls = params?.get("data") as ArrayList<String>
                // An empty list does nothing at all, not even a tracking event.
                if (urls.isNotEmpty()) {
                    if (sn==null){
                        // Requested only while sn is null, so the first answer that carries a
                        // serial stops further requests.
                        innerInvokeServiceWithMethod("getSn", HashMap<String, Any>(), object : AEInnerCallback() {
                            override fun executeCallback(map: MutableMap<String, String>?) {
                                super.executeCallback(map)
                                if (map != null) {
                                    sn = map.get("sn")
                                }
                            }
                        })
                    }
                    Vklogger.e(CONTENT_ID+"preloadfile-sn:"+sn)
                    Vklogger.e(CONTENT_ID+"preloadfile-originUrls:"+urls.toString())
                sensorData(
                    CONTENT_ID,
                    java.util.HashMap<String, String>().apply {
                        put("msg",
                            "preloadfile-"+
                            CONTENT_ID+"originUrls:" +urls.toString()
                        )
                        put("type", CONTENT_ID+"originUrls")
                        put("result", urls.size.toString())
                        // A null sn, as on the first call unless getSn answered synchronously, is
                        // sent as an empty title. The same applies to every event built
                        // below.
                        put("title", sn ?: "")
                    })
                    // Cached entries are reported with the same DownloadbeanSuccess(key, value)
                    // pair a finished download uses, and netFile is handed to the downloader.
                    var files=
                    WarmUpUtils.getInstance().selectFileStatus(urls,sn)
                    if(files.localFile!=null&&files.localFile.size>0){
                        Vklogger.e(CONTENT_ID+"preloadfile-"+CONTENT_ID+"localCacheHad:"+files.localFile.toString())
                        sensorData(
                            CONTENT_ID,
                            java.util.HashMap<String, String>().apply {
                                put("msg",
                                    "preloadfile-"+CONTENT_ID+"localCacheHad:" +files.localFile.toString()
                                )
                                put("type", CONTENT_ID+"localCacheHad")
                                put("result", files.localFile.size.toString())
                                put("title", sn ?: "")
                            })
                        // Each cached file gets its own preloadComplete event carrying a
                        // one-element list, so e.g. three cached files produce three callbacks.
                        for ((key, value) in files.localFile) {
                            // 上报本地已有的
                            var fileData= arrayListOf<DownloadbeanSuccess>().apply {
                                add(DownloadbeanSuccess(key, value))
                            }
                            try {
                                var jsonObj= JSONObject()
                                jsonObj.put("event","preloadComplete")
                                jsonObj.put("data",JSON.toJSONString(fileData))
                                // Sent with a null service to AERoomKit/mediaCtrlCallback; a
                                // failure is logged and the loop moves on to the next file.
                                serviceCallback(null, "AERoomKit/mediaCtrlCallback", jsonObj, AENativeCallback())
                            }catch (e:Exception){
                                Vklogger.e(e.toString())
                            }
                        }
                    }
                    if( files.netFile!=null&& files.netFile.size>0){
                        Vklogger.e(CONTENT_ID+"preloadfile-WillDownload:"+ files.netFile.toString())
                        sensorData(
                            CONTENT_ID,
                            java.util.HashMap<String, String>().apply {
                                put("msg",
                                    "preloadfile-WillDownload:" + files.netFile.toString()
                                )
                                put("type", CONTENT_ID+"WillDownload")
                                put("result",  files.netFile.size.toString())
                                put("title", sn ?: "")
                            })
                        // A new manager is created on the current top activity for every batch,
                        // and the field keeps only the latest one.
                        mBDownLoadManager =
                            KitDownLoadManager(ActivityHelper.topActivity())
                        // The ++ runs before the call, so this batch's id is one above the
                        // previous batch of either flow.
                        mBDownLoadManager!!.down(
                                ++downloadBatchId, files.netFile, object : KitDownLoadManager.DownLoadCallback {
                            // Called once per file. Each success is reported on its own, not
                            // collected for allSuccess, which is left empty.
                            override fun success(fileUrl: String, nativePath: String) {
                                Vklogger.e(":下载功能：下载单个完成:" + fileUrl + " - " + nativePath)
                                Vklogger.e(CONTENT_ID+"preloadfile-netWorkFile-success:"+ fileUrl.toString())
                                sensorData(
                                    CONTENT_ID,
                                    java.util.HashMap<String, String>().apply {
                                        put("msg",
                                            "preloadfile-netWorkFile-success:" + fileUrl.toString()
                                        )
                                        put("type", CONTENT_ID+"Downloadsuccess")
                                        put("title", sn ?: "")
                                        put("result","1")
                                    })
                                var fileData= arrayListOf<DownloadbeanSuccess>().apply {
                                    add(DownloadbeanSuccess(fileUrl, nativePath))
                                }
                                try {
                                    var jsonObj= JSONObject()
                                    jsonObj.put("event","preloadComplete")
                                    jsonObj.put("data",JSON.toJSONString(fileData))
                                    serviceCallback(null, "AERoomKit/mediaCtrlCallback", jsonObj, AENativeCallback())
                                }catch (e:Exception){
                                    Vklogger.e(e.toString())
                                }

                            }

                            // A failure goes out under the same preloadComplete event with a
                            // Downloadbean(url, msg) payload instead of a success pair; a failed
                            // send is ignored without logging.
                            override fun error(url: String, msg: String) {
                                Vklogger.e(":下载功能：下载error:" + msg )
                                Vklogger.e(CONTENT_ID+"preloadfile-netWorkFileFail:"+url)
                                sensorData(
                                    CONTENT_ID,
                                    java.util.HashMap<String, String>().apply {
                                        put("msg","preloadfile-netWorkFileFail:"+  url.toString())
                                        put("type",  CONTENT_ID+"DownloadFail")
                                        put("result","1")
                                        put("title", sn ?: "")
                                    })
                                var fileData= arrayListOf<Downloadbean>().apply {
                                    add(Downloadbean(url,msg))
                                }
                                try {
                                    var jsonObj= JSONObject()
                                    jsonObj.put("event","preloadComplete")
                                    jsonObj.put("data",JSON.toJSONString(fileData))
                                    serviceCallback(null, "AERoomKit/mediaCtrlCallback", jsonObj, AENativeCallback())
                                }catch (e:Exception){

                                }
                                // A second event under the fixed download-status label carries the
                                // error message and the URL.
                                sensorData(
                                    java.util.HashMap<String, String>().apply {
                                        put("state_msg", " :下载功能：下载error:$msg $url  ")
                                    }
                                )

                            }

                            override fun allSuccess(hashMap: java.util.HashMap<String, String>) {

                            }
                        })
                    }
                }

            }
        }
    }

    /**
     * The !! makes a null name set throw here instead of being returned.
     */
    override fun innerServiceNames(): MutableSet<String> {
        return AEUniVersalUtils.getInnerMethods()!!
    }

    /**
     * 私用服务调用
     * @param method 方法
     * @param params 参数
     * @param callback 回调
     */
    override fun invokeServiceWithMethod(
            method: String?,
            params: MutableMap<String, String>?,
            callback: AECommonCallback?
    ) {
        // Dispatches on the method name; a name that matches none of the branches is ignored.
        when (method) {
            AEUniVersalUtils.AI_COURSE_CONFIG -> {
                // Only the background key is read; any other key is ignored.
                params?.entries?.forEach {
                    val key = it.key
                    val value = it.value
                    when (key) {
                        "background" -> {
                            try {
                                // Gson parses the value into Background and setBackground applies
                                // it. If parsing fails, the error is only logged and setBackground
                                // is not called.
                                val data = Gson().fromJson(value, Background::class.java)
                                Vklogger.e("录音背景设置$data")
                                setBackground(data)
                            } catch (e: Exception) {
                                Vklogger.e(" 背景Config解析报错")
                            }
                        }
                    }
                }

            }
            AEUniVersalUtils.AI_COURSE_HISTORY_BACK -> {
                params?.entries?.forEach {
                    val key = it.key
                    val value = it.value
                    when (key) {
                        "exit" -> {
                            try {
                                // toBoolean ignores letter case, so TRUE posts ExitHyView(1) on
                                // the default EventBus, while false, empty or any other text posts
                                // nothing.
                                var data = (value as String).toBoolean()
                                data?.apply {
                                    if (this)
                                        EventBus.getDefault().post(ExitHyView(1))
                                }
                            } catch (e: Exception) {
                                Vklogger.e(" 背景Config解析报错")
                            }
                        }
                    }
                }

            }
            AEUniVersalUtils.AI_COURSE_HEART_BEAT -> {
                // Forwards a heartbeat with empty params; the reply is received and not used.
                innerInvokeServiceWithMethod(
                        "heartbeat",
                        hashMapOf<String, Any>().apply {},
                        object : AEInnerCallback() {
                            override fun executeCallback(data: MutableMap<String, String>) {
                                super.executeCallback(data)
                            }
                        })
            }
            // Both method names share one handler, which reads only the route key.
            AEUniVersalUtils.AI_COURSE_ROUTE_TO, AEUniVersalUtils.IPAD_COMMON_IPAD_ROUTER -> {
                params?.entries?.forEach {
                    val key = it.key
                    val value = it.value
                    when (key) {
                        "route" -> {
                            // An empty route skips navigation and tells the user the page is gone.
                            if (!TextUtils.isEmpty(value)) {
                                // The route text is passed unchanged as the route param of
                                // routePage.
                                innerInvokeServiceWithMethod(
                                        "routePage",
                                        hashMapOf<String, Any>().apply {
                                            this.put("route", value)
                                        },
                                        object : AEInnerCallback() {
                                            override fun executeCallback(data: MutableMap<String, String>) {
                                                super.executeCallback(data)
                                            }
                                        })
                            } else {
                                Toast.makeText(
                                        ApplicationHelper.getAppContext(),
                                        "您访问的页面飞走啦",
                                        Toast.LENGTH_LONG
                                ).show()
                            }

                        }
                    }

                }
            }
            AEUniVersalUtils.AE_ROOM_KIT_CALL_NATIVE -> {
                // Filled from the type and content entries of params; other keys are ignored.
                var type: String? = ""
                var content: String? = ""
                params?.entries?.forEach {
                    val key = it.key
                    val value = it.value
                    key?.let {
                        if (key == "type") {
                            type = value
                        }
                        if (key == "content") {
                            content = value
                        }
                    }
                }

                // Prefixes are tested in this order, so a type such as quitRoomNow still means
                // quit; only the available-service branch needs an exact match.
                if (type?.startsWith("quitRoom") == true) {
                    innerInvokeServiceWithMethod(
                        "quitroom",
                        hashMapOf<String, Any>().apply {},
                        object : AEInnerCallback() {
                            override fun executeCallback(data: MutableMap<String, String>) {
                                super.executeCallback(data)
                            }
                        })
                } else if (type?.startsWith("downloadFile") == true) {
                    var json: JSONObject
                    // Null or empty content ends the request with no tracking and no callback, and
                    // content that is not valid JSON makes JSONObject throw out of this method.
                    if (content?.isEmpty() == false) {
                        json = JSONObject(content)
                    } else {
                        return
                    }
                    var filePath = ""
                    try {
                        // filePath and urls are both optional, and a missing or malformed one
                        // keeps its default.
                        filePath = json.getString("filePath")
                    } catch (e: Exception) {
                    }
                    var urls = arrayListOf<String>()
                    try {
                        urls = JSON.parseArray(
                                json.getString("urls"),
                                String::class.java
                        ) as ArrayList<String>
                    } catch (e: Exception) {
                    }
                    // filePath is a comma-separated list appended after the urls array; e.g. urls
                    // [u1] with filePath a,b gives [u1, a, b].
                    var filePaths = if (filePath != "") filePath.split(",") else null
                    filePaths?.apply {
                        forEach {
                            urls.add(it)
                        }
                    }

                    if (urls.isNotEmpty()) {
                        if (sn == null) {
                            innerInvokeServiceWithMethod(
                                "getSn",
                                HashMap<String, Any>(),
                                object : AEInnerCallback() {
                                    override fun executeCallback(map: MutableMap<String, String>?) {
                                        super.executeCallback(map)
                                        if (map != null) {
                                            sn = map.get("sn")
                                        }
                                    }
                                })
                        }
                        Vklogger.e(CONTENT_ID + "downloadFile-sn是" + sn)
                        Vklogger.e(CONTENT_ID + "downloadFile-originUrls:$urls")
                        sensorData(
                                CONTENT_ID,
                                java.util.HashMap<String, String>().apply {
                                    put(
                                            "msg",
                                        "downloadFile-" +
                                                CONTENT_ID +
                                                "originUrls:" + urls.toString()
                                    )
                                    put("type", CONTENT_ID + "originUrls")
                                    put("title", sn ?: "")
                                    put("result", urls.size.toString())
                                })
                        // The cache split and tracking follow preloadfile. Each result, however,
                        // goes to AERoomKit/downloadFileCallback as a bare JSON array string
                        // rather than wrapped in a preloadComplete object.
                        WarmUpUtils.getInstance().selectFileStatus(urls, sn)
                                .apply {
                                    if (localFile != null && localFile.size > 0) {
                                        Vklogger.e(
                                                CONTENT_ID + "downloadFile-" + CONTENT_ID + "localCacheHad:" + this.localFile.toString()
                                        )
                                        sensorData(
                                                CONTENT_ID,
                                                java.util.HashMap<String, String>().apply {
                                                    put(
                                                            "msg",
                                                        "downloadFile-" +
                                                                    CONTENT_ID + "localCacheHad:" + localFile
                                                    )
                                                    put("type", CONTENT_ID + "localCacheHad")
                                                    put("title", sn ?: "")
                                                    put(
                                                            "result",
                                                        localFile.size.toString()
                                                        )
                                                })
                                        for ((key, value) in localFile) {
                                            var fileData = arrayListOf<DownloadbeanSuccess>().apply {
                                                add(DownloadbeanSuccess(key, value))
                                            }
                                            try {
                                                serviceCallback(
                                                        null,
                                                    "AERoomKit/downloadFileCallback",
                                                    JSON.toJSONString(fileData),
                                                        AENativeCallback()
                                                )
                                            } catch (e: Exception) {
                                                Vklogger.e(e.toString())
                                            }
                                        }
                                    }
                                    if (netFile != null && netFile.size > 0) {
                                        Vklogger.e(
                                                CONTENT_ID + "downloadFile-WillDownload:" + this.netFile.toString()
                                        )
                                        sensorData(
                                                CONTENT_ID,
                                                java.util.HashMap<String, String>().apply {
                                                    put(
                                                            "msg",
                                                            "downloadFile-WillDownload:" + netFile.toString()
                                                    )
                                                    put("type", CONTENT_ID + "WillDownload")
                                                    put(
                                                            "result",
                                                            netFile.size.toString()
                                                    )
                                                    put("title", sn ?: "")
                                                })

                                        // Replaces the previous downloadFile manager, while the
                                        // batch id still shares its counter with the preload flow.
                                        mDownLoadManager =
                                                KitDownLoadManager(
                                                        ActivityHelper.topActivity()
                                                )
                                        mDownLoadManager!!.down(
                                                ++downloadBatchId,
                                            netFile,
                                                object :
                                                        KitDownLoadManager.DownLoadCallback {
                                                    override fun success(
                                                            fileUrl: String,
                                                            nativePath: String
                                                    ) {
                                                        Vklogger.e(
                                                               CONTENT_ID + "downloadFile-netWorkFile-success:" + fileUrl
                                                        )
                                                        sensorData(
                                                                CONTENT_ID,
                                                                java.util.HashMap<String, String>().apply {
                                                                    put(
                                                                            "msg",
                                                                            "downloadFile-netWorkFile-success:" + fileUrl.toString()
                                                                    )
                                                                    put("title", sn ?: "")
                                                                    put("result", "1")
                                                                    put(
                                                                            "type",
                                                                            CONTENT_ID + "Downloadsuccess"
                                                                    )
                                                                })
                                                        Vklogger.e(
                                                                ":下载功能：下载单个完成:" + fileUrl + " - " + nativePath
                                                        )
                                                        var fileData =
                                                            arrayListOf<DownloadbeanSuccess>()
                                                                        .apply {
                                                                            add(
                                                                                    DownloadbeanSuccess(
                                                                                            fileUrl,
                                                                                            nativePath
                                                                                    )
                                                                            )
                                                                        }
                                                        try {
                                                            serviceCallback(
                                                                    null,
                                                                    "AERoomKit/downloadFileCallback",
                                                                    JSON.toJSONString(fileData),
                                                                    AENativeCallback()
                                                            )
                                                        } catch (e: Exception) {
                                                            Vklogger.e(e.toString())
                                                        }
                                                    }

                                                    // msg may be null here and is passed into
                                                    // Downloadbean unchanged.
                                                    override fun error(
                                                            url: String,
                                                            msg: String?
                                                    ) {
                                                        Vklogger.e(":下载功能：下载error:$msg")
                                                        Vklogger.e(
                                                               CONTENT_ID + "downloadFile-netWorkFileHad-fail:" + url
                                                                )
                                                        sensorData(
                                                                CONTENT_ID,
                                                                HashMap<String, String>().apply {
                                                                    put(
                                                                            "msg",
                                                                            "downloadFile-netWorkFileHad-fail:" + url
                                                                    )
                                                                    put("title", sn ?: "")
                                                                    put(
                                                                            "type",
                                                                            CONTENT_ID + "DownloadFail"
                                                                    )
                                                                    put("result", "1")

                                                                }
                                                        )
                                                        val fileData =
                                                            arrayListOf<Downloadbean>().apply {
                                                                add(Downloadbean(url, msg))
                                                            }
                                                        try {
                                                            serviceCallback(
                                                                    null,
                                                                    "AERoomKit/downloadFileCallback",
                                                                    JSON.toJSONString(fileData),
                                                                    AENativeCallback()
                                                            )
                                                        } catch (e: Exception) {
                                                        }
                                                        sensorData(
                                                                HashMap<String, String>().apply {
                                                                    put(
                                                                            "state_msg",
                                                                            " :下载功能：下载error:$msg $url  "
                                                                    )
                                                                }
                                                        )
                                                    }

                                                    override fun allSuccess(
                                                            hashMap: HashMap<String, String>
                                                    ) {
                                                    }
                                                })
                                    }
                                }
                    }
                } else if (type?.startsWith(AEUniVersalUtils.AI_COURSE_ROUTE_TO) == true) {
                    // content must be JSON with a url field. For a missing field, opt returns null
                    // and toString turns it into the text null, which is then sent as the route,
                    // and non-JSON content makes JSONObject throw.
                    if (!TextUtils.isEmpty(content)) {
                        val routeJson =
                                JSONObject(content)
                        innerInvokeServiceWithMethod(
                                "routePage",
                                hashMapOf<String, Any>().apply {
                                    this.put("route", routeJson.opt("url").toString())
                                },
                                object : AEInnerCallback() {
                                    override fun executeCallback(data: MutableMap<String, String>) {
                                        super.executeCallback(data)
                                    }
                                })
                    } else {
                        Toast.makeText(
                                ApplicationHelper.getAppContext(),
                                "您访问的页面飞走啦",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                } else if (type?.startsWith(AEUniVersalUtils.AE_ROOM_KIT_BACK_KEY) == true) {
                    // Forwards the back key to the controller with empty params; the reply is not
                    // used.
                    innerInvokeServiceWithMethod(
                            "backKey",
                            hashMapOf<String, Any>().apply {},
                            object : AEInnerCallback() {
                                override fun executeCallback(data: MutableMap<String, String>) {
                                    super.executeCallback(data)
                                }
                            })
                } else if (type!=null&&type==AEUniVersalUtils.AIE_AVAILABLE_SERVICE){
                    var state=HashMap<String,String>()
                    // Built at most once here and reused after that, though a later stLicense
                    // callback in bindController can still replace it.
                    if (nldx==null)
                    {
                        nldx= grayconfig
                    }
                    else{
                        Vklogger.e("universion商汤使用已有变量" + nldx.toString())
                    }
                    // Sent with service AERoomKit, unlike the download callbacks, which pass a
                    // null service.
                    serviceCallback("AERoomKit","availableServiceCallback",nldx, AENativeCallback())
                    state.put("state_msg"," 不开启商汤，能力列表")
                    state.put("state_msg"," 开启商汤，加入能力列表")
                    sensorData(state)
                }
            }


        }
    }

    /**
     * 给Native回调
     * @param service 小类
     * @param method 方法
     * @param callbackObject 数据
     * @param callback 回调
     */
    override fun serviceCallback(
            service: String?,
            method: String?,
            callbackObject: Any?,
            callback: AENativeCallback?
    ) {
        // With no controller bound, the callback is silently dropped.
        control?.serviceCallback(service, method, callbackObject, callback)
    }

    /**
     * May return null, unlike innerServiceNames, which throws in that case.
     */
    override fun serviceNames(): MutableSet<String>? {
        return AEUniVersalUtils.getMethods()
    }

    override fun release() {

    }

    /**
     * Reports under the fixed download-status event name. Any exception from the tracker is
     * printed and not rethrown, so tracking does not stop the download flow that called it.
     */
    fun sensorData(extraData: HashMap<String, String>) {
        try {
            TraceHelperUtil.sensorsTrigger(
                "ENGINE_CLASSROOM_TAG:", "超级课堂下载状态", extraData
            )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Works like the one-argument form, except the caller picks the event name; the download flows
     * pass CONTENT_ID.
     */
    fun sensorData(content:String,extraData: HashMap<String, String>) {
        try {
            TraceHelperUtil.sensorsTrigger(
                    "ENGINE_CLASSROOM_TAG:",
                    content,
                    extraData
            )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
