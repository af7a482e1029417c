/*
 * An OkHttp interceptor that adds a shared set of device and app parameters to GET and POST
 * requests and then sends them. It reports the first attempt's timing and result through
 * SensorHelper.sensorsTrigger and may retry once on a backup host. intercept calls
 * addCommonParams, which picks addCommonParamsToGet or addCommonParamsToPost by method, and then
 * proceedAndReport. The parameters live in one companion map that the init block refills whenever
 * an instance is built and that addParam, removeParam and params can change at any time.
 */
package unnamed

import android.os.Build

import cn.com.cyvonex.baseappfk.sensor.SensorHelper

import com.melderio.cyvonex.engine.utils.DensityUtils
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation

import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

@Instrumented
class NetworkRequestInterceptor : Interceptor {

    /**
     * Writes into the companion map that all instances share. Values such as network type and
     * operator are read here once, so requests carry the state from when the interceptor was
     * constructed.
     */
    init {
        commonParams.apply {
            put("uid", DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext()))
            put("tn", SensorHelper.channel)
            put("app", "learn")
            // 版本名
            put("vn", DeviceUtils.getVersionName().toString())
            // 版本号
            put("vc", VersionHelper.getVersionCode().toString())
            // 平台
            put("os", "a")
            // APP名
            put("app", "learn")
            // OS版本
            val ovn = "Android ${DeviceUtils.getSystemVersion()}"
            put("ovn", ovn)
            // OS版本号
            put("ovc", "${Build.VERSION.SDK_INT}")
            // 手机型号
            val mod = DeviceUtils.getSystemModel()
            put("mod", mod)
            // 手机厂商
            val man = DeviceUtils.getDeviceBrand()
            put("man", man)
            // 手机分辨率
            put("dis", "${DensityUtils.getScreenWidth(ApplicationHelper.sAppContext)}_${DensityUtils.getScreenHeight(ApplicationHelper.sAppContext)}")
            // dpi
            val den = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3")
            put("den", den)
            // 手机网络类型
            val net = NetWorkUtils.getNetworkState()
            put("net", net)
            // apn
            val apn = NetWorkUtils.getOperatorName()
            put("apn", apn)
            // 包名
            put("aid", "com.example.studypad")
        }
    }

    @Throws(IOException::class)
    public fun bodyToString(request: RequestBody?):String{
        var buffer= Buffer()
        request?.writeTo(buffer)
        return buffer.readUtf8();
    }

    @Throws(IOException::class)
    fun buildParamString(request: Request): String {
        var map = HashMap<String, String>()
        if ("GET".equals(request.method(), true)) {
            val url = request.url().S()
            val s: List<String> = url.toString().split("?")
            return s[1]
        } else if ("POST".equals(request.method(), true)) {

            if (request.body() is FormBody) {
                var oldBody = request.body() as FormBody
                for (i in 0 until oldBody.size()) {
                    map[oldBody.a(i)] = oldBody.b(i)
                }
            } else {
                var buffer = Buffer()
                request.body()?.writeTo(buffer)
                return buffer.readUtf8();
            }
        }
        return map.toString()
    }

    /**
     * get参数
     */
    fun addCommonParamsToGet(request: Request): Request {
        // Appends &key=value for each common entry after the existing URL, adding ? first if there
        // is none. For example, a URL with no query and one entry uid=7 gains "?&uid=7".
        val url = request.url().toString()
        val index = url.indexOf("?")
        val stringBuilder = StringBuilder(url)
        if (commonParams.size > 0) {
            if (index == -1) {
                stringBuilder.append("?")
            }

            for (key in commonParams.keys) {
                stringBuilder.append("&")
                stringBuilder.append(key)
                stringBuilder.append("=")
                stringBuilder.append(commonParams[key])
            }
        }

        // The Authorization value comes from shared preferences and is empty when none is stored.
        return request.newBuilder()
            .url(stringBuilder.toString())
            .a("User-Agent", "EXAMPLE-android-StudyCenter")//设置User-Agent
            .a("Accept-Language", "zh-Hans-CN;q=1")//设置Accept-Language
            .a("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
            .build()
    }

    /**
     * post参数
     */
    fun addCommonParamsToPost(request: Request): Request {
        //拿到原有的请求体
        var newBody: RequestBody? = request.body()
        // A form body is rebuilt through FormBody.Builder, first from the old body and then from
        // each common entry.
        if (newBody is FormBody) {
            //重新构建一个FormBody
            val builder = FormBody.Builder()

            val oldBody = request.body() as FormBody?

            if (oldBody != null) {
                for (i in 0 until oldBody.size()) {
                    builder.a(oldBody.c(i), oldBody.d(i))
                }
            }
            if (commonParams.size > 0) {

                //执行写入公共参数
                for (key in commonParams.keys) {
                    builder.a(key, commonParams[key])
                }
            }

            newBody = builder.build()
        } else if(newBody !is okhttp3.d){
            try {
                // 获取之前的POST请求内容
                var oldJson:JSONObject = if(null != newBody && newBody.contentLength() == 0L) JSONObject() else JSONObject(bodyToString(newBody))
                if (commonParams.size > 0) {
                    //执行写入公共参数
                    for (key in commonParams.keys) {
                        // JSONObject.put replaces values, so common entries overwrite keys of the
                        // same name already in the JSON.
                        oldJson.put(key, commonParams[key])
                    }
                }
                // The rebuilt JSON body keeps the original content type.
                newBody = RequestBody.create(newBody?.contentType(), JSONObjectInstrumentation.toString(oldJson));
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            newBody=null
        }

        // Passing the method again attaches newBody, which may be null after the branch above.
        return request.newBuilder()
            .h("User-Agent", "EXAMPLE-android-StudyCenter")//设置User-Agent
            .h("Accept-Language", "zh-Hans-CN;q=1")//设置Accept-Language
            .a("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
            .method(request.method(), newBody)//写入新的请求体
            .build()

    }

    /**
     * 公共参数 将需要添加的公共参数添加到这里
     */
    @Throws(IOException::class)
    fun addCommonParams(original: Request): Request {

        // Method names are compared case-sensitively here, unlike in buildParamString. Methods
        // such as PUT pass through unchanged.
        val request: Request = if ("POST" == original.method()) {
            addCommonParamsToPost(original)
        } else if ("GET" == original.method()) {
            addCommonParamsToGet(original)
        } else {
            original
        }

        return request
    }

    /**
     * 请求耗时
     */
    @Throws(InterruptedIOException::class)
    fun proceedAndReport(chain: Interceptor.Chain, request: Request?): Response {
        // The !! makes a null request fail with NullPointerException before anything is sent.
        var urlString = request!!.url().toString()
        TraceLog.logInfo("First首次请求$urlString")

        var response: Response? = null

        val resultParam: MutableMap<String, String> = java.util.HashMap<String, String>()

        // If the first proceed throws, the message is stored as fail_msg and response stays null,
        // which starts the retry below.
        try {

            val st = System.currentTimeMillis()
            response = chain.proceed(request)
            val et = System.currentTimeMillis()
            // Errors while building the report are only printed. For example, a body that is not
            // JSON leaves the later fields unset but the response is still returned.
            try {
                var responseCode = response.code()
                val contentLength = response.body()
                if(contentLength!=null){
                    val source = contentLength.source()
                    if(source!=null){
                        // Requesting Long.MAX_VALUE buffers the whole body, and reading from a
                        // clone leaves that buffer intact so the caller can still read the
                        // response body.
                        source.request(Long.MAX_VALUE)
                        var buffer=source.buffer()
                        val strResult = buffer?.clone()?.readString(Charset.forName("UTF-8"))
                        val jsonObject = JSONObject(strResult)
                        resultParam["code"]= jsonObject.opt("code").toString()
                        if(responseCode != 200){
                            resultParam["msg"]= jsonObject.optString("msg")
                        }
                        resultParam["content_length"]= "${buffer?.J()}"
                    }
                }
                resultParam["host"] = request.url().p()
                resultParam["path"] = request.url().h()
                resultParam["param"] = buildParamString(request)
                resultParam["method"] = request.method()
                resultParam["status_code"] = responseCode.toString()
                // time is the wall-clock milliseconds of the first proceed: st 1000 and et 1250
                // give "250".
                resultParam["time"] = (et - st).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            resultParam["fail_msg"] = "${e.message}"
        }

        // The report is sent once per call and describes only the first attempt.
        SensorHelper.sensorsTrigger("study_center_net_request","网络请求",resultParam)
        TraceLog.logInfo("首次respon：$response")
        if(response != null){
            TraceLog.logInfo("首次responCODE："+ response.code())
        }
        var i = 0
        // In a debug environment no retry happens. Otherwise a null or non-200 response leads,
        // after a 1.5 second pause, to one attempt on the backup host. A 401 instead opens the
        // token reset route and stops.
        if (!ApplicationHelper.isDebugEnvironment()) {
            while (response == null || response.code() != 200) {
                if(response != null && response.code() == 401){
                    TraceLog.logInfo("token失效了：" + response.code())
                    Router.open("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                    TraceLog.logInfo("跳转重新登陆：")
                    break
                }
                try {
                    Thread.sleep(1500)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag and rethrows as InterruptedIOException, which
                    // fits the IOException contract of intercept.
                    Thread.currentThread().interrupt()
                    throw InterruptedIOException()
                }
                i++
                TraceLog.logInfo("第${i}次重试")
                urlString = replaceBackupHost(urlString)
                val request2: Request = request.newBuilder().url(urlString).build()
                // The previous response is closed before the retry so its resources are released.
                response?.close()
                response = try {
                    chain.proceed(request2)
                } catch (e: Exception) {
                    TraceLog.logInfo("第${i + 1}次重试过程中exception")
                    null
                }
                // i is 1 after the first pass, so the loop ends after a single retry.
                if (i >= 1) break
            }
        }

        TraceLog.logInfo("response $response   ")
        // A 401 from the backup host also opens the token reset route.
        if(i >= 1 && response != null && response.code() == 401){
            TraceLog.logInfo("token失效了（在备用域名重试中）：" + response.code())
            Router.open("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
            TraceLog.logInfo("跳转重新登陆：（在备用域名重试中）")
        }
        // If both attempts end in exceptions, or the first does in a debug environment, the caller
        // gets an IOException.
        return response ?: throw IOException("No response for $urlString")
    }

    /**
     * 将主域名替换为备用域名
     */
    fun replaceBackupHost(url: String?): String {

        // Assumes the URL begins with the main host: it cuts off that many characters and puts the
        // backup host in front. With a 13-character main host, a 20-character URL keeps its last 7
        // characters. A null URL, or one no longer than the main host, gives an empty string.
        val backupHost = UrlConfig.getBackupHost()
        val hostLength = UrlConfig.getMainHost().length
        var newUrlString = StringBuilder()
        if (url != null && url.length > hostLength) {
            //此时url最前面是主域名，将host部分截取掉，后拼接备用域名
            newUrlString.append(backupHost).append(url.substring(hostLength))
        }
        return newUrlString.toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Common parameters are added first, so the report and any retry use the changed request.
        var request = chain.request()
        request = addCommonParams(request)
        return proceedAndReport(chain, request)
    }


    companion object {
        /**
         * Shared by every instance and by the companion helpers. Its iteration order sets the
         * order of appended query entries and form fields.
         */
        private var commonParams: MutableMap<String, String> = HashMap()

        /**
         * Setting params swaps the whole map, so the entries from the init block are gone unless
         * the new map holds them. Instances created later write into the new map.
         */
        var params: MutableMap<String, String>
            get() = commonParams
            set(value) {
                commonParams = value
            }

        /**
         * Adds or replaces an entry that later requests carry.
         */
        fun addParam(key: String, ve: String) {
            params[key] = ve
        }

        fun removeParam(key: String) {
            params.remove(key)
        }
    }
}
