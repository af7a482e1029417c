/*
 * Wraps the WeChat open SDK for sending shares and opening mini programs from a process-wide
 * singleton. configWeChat must run first, because it sets up the lateinit SDK handle and context
 * that every other call reads. Share requests are built as SendMessageToWX.Req objects and pass
 * through sendRequest, which sets the friend or timeline scene, sends the request and records a
 * tracking event. Thumbnails are fetched with Glide on a worker thread, compressed, and handed to
 * a LoadImageDataCallback, with a bundled asset used if the download fails.
 */
package com.cyvonex.vipenglish.share.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.content.ContextCompat

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyvonex.vipenglish.share.callback.LoadImageDataCallback
import com.cyvonex.vipenglish.share.model.ShareType

import java.io.IOException
import java.lang.ref.WeakReference

import unnamed.BitmapUtils
import com.bumptech.glide.Glide
import unnamed.LogUtils
import unnamed.Logger3
import unnamed.ShareTrackRecord
import unnamed.ShareTracker

@Suppress("DEPRECATION")
object WeChatWrapper {
    private const val TAG = "WeChatWrapper"

    // WeChatWrapper.APP_ID 填应用从微信官方开放平台申请到的 APPID
    const val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Accepted values for the `to` argument of the share methods; sendRequest rejects any other
     * value.
     */
    const val WX_TO_FRIEND = 0
    const val WX_TO_TIMELINE = 1

    /**
     * Size limits passed to BitmapUtils.compressToByteArray by loadThumbnail, with the larger one
     * used for mini program covers.
     */
    const val MAX_SIZE_LINK = 32
    const val MAX_SIZE_MINI_PROGRAM = 128

    /**
     * Both are set only in configWeChat, and reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var weakReference: WeakReference<Context>
    private lateinit var api: IWXAPI
    // The app id the app's init hands over from its setting (R.string.lib_share_wechat_app_id).
    private var appId = APP_ID
    /**
     * One record is shared by all sends and passed to ShareTracker after each request that does
     * not throw.
     */
    private val trackRecord = ShareTrackRecord()

    /**
     * Nougat is API level 24.
     */
    fun isApiLevelNougatOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * Calling this again replaces the SDK handle and registers a further receiver, because earlier
     * receivers are never unregistered.
     */
    @JvmOverloads
    fun configWeChat(context: Context, appId: String = APP_ID) {
        Logger3.log(TAG, "configWeChat")
        weakReference = WeakReference(context)
        this.appId = appId
        api = WXAPIFactory.createWXAPI(context, appId, true)

        /**
         * 将该app注册到微信
         */
        api.registerApp(appId)
        // The broadcast action is WeChat's refresh signal, and on each one the app is registered
        // again under the same appId.
        ContextCompat.registerReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger3.log(TAG, "onReceive refresh wx app.")
                api.registerApp(appId)
            }
            // WeChat (another app) sends the refresh, so the receiver is exported (required from API 34).
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * Returns null once the configured context has been garbage collected.
     */
    fun getContext(): Context? {
        return weakReference.get()
    }

    /**
     * Returns sendRequest's result, so false means the scene was invalid or sending threw.
     */
    fun shareByType(to: Int, imageData: ByteArray?, url: String?, title: String?, description: String?, shareType: ShareType?): Boolean {
        return sendRequest(to, buildRequest(imageData, url, title, description, shareType))
    }

    /**
     * Fills in the request's message and transaction according to the share type, and the caller
     * then sets the scene.
     */
    fun buildRequest(imageData: ByteArray?, url: String?, title: String?, description: String?, shareType: ShareType?): SendMessageToWX.Req {
        val req = SendMessageToWX.Req()
        when (shareType) {
            // MiniProgram content is sent here as an ordinary web page, and real mini program
            // cards go through shareMiniProgram.
            ShareType.Link, ShareType.MiniProgram -> {
                val webPage = WXWebpageObject()
                webPage.webpageUrl = url
                val msg = WXMediaMessage(webPage)
                msg.title = title
                msg.description = description
                msg.thumbData = imageData
                req.transaction = buildTransaction("webPage")
                req.message = msg
            }
            ShareType.Audio -> {
                val music = WXMusicObject()
                music.musicUrl = url
                val msg = WXMediaMessage()
                msg.mediaObject = music
                msg.title = title
                msg.description = description
                msg.thumbData = imageData
                req.transaction = buildTransaction("music")
                req.message = msg
            }
            ShareType.Video -> {
                val video = WXVideoObject()
                video.videoUrl = url
                val msg = WXMediaMessage()
                msg.mediaObject = video
                msg.title = title
                msg.description = description
                msg.thumbData = imageData
                req.transaction = buildTransaction("video")
                req.message = msg
            }
            // An image message carries only the image bytes, with no title, description or
            // thumbnail.
            ShareType.Img -> {
                //初始化一个WXImageObject对象
                val imgObj = WXImageObject(imageData)
                //初始化一个WXMediaMessage对象
                val msg = WXMediaMessage()
                msg.mediaObject = imgObj
                req.transaction = buildTransaction("img")
                req.message = msg
            }
            // A null type returns a request with no message or transaction.
            null -> {}
        }
        return req
    }

    /**
     * Appends the current time in milliseconds to the type, giving "img" followed by the digits,
     * so each transaction string differs by the time it was built.
     */
    fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis().toString()
    }

    /**
     * Compares the installed WeChat's supported API level with the required minimum.
     */
    fun isTimelineSupported(): Boolean {
        // 要求的最低微信 SDK 版本
        return if (api.wxAppSupportAPI >= 654314752) {
            true
        } else false
    }

    /**
     * The true result means only that no exception was thrown, because the Boolean returned by
     * api.sendReq is ignored.
     */
    private fun sendRequest(chooseFlag: Int, req: SendMessageToWX.Req): Boolean {
        return try {
            when (chooseFlag) {
                WX_TO_FRIEND -> req.scene = SendMessageToWX.Req.WXSceneSession
                WX_TO_TIMELINE -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                else -> throw RuntimeException("Not support value to == $chooseFlag")
            }
            api.sendReq(req)
            // Tracking runs only after sendReq returns without throwing.
            ShareTracker.track(trackRecord)
            true
        } catch (e: Exception) {
            LogUtils.logError(TAG, "ShareModuleForWeb message to WeiXin error!", e)
            false
        }
    }

    fun loadThumbnailAndShare(context: Context, imgUrl: String,
            callback: LoadImageDataCallback?, type: ShareType) {
        LogUtils.log(TAG, "loadThumbnailImgAndShare(Context, String, LoadImageDataCallback)")
        LogUtils.log(TAG, "param[imgUrl]: $imgUrl")
        // Using the application context keeps the background thread from holding an Activity.
        val appContext = context.applicationContext
        // loadThumbnail blocks on a Glide future, so it runs on a new thread, and the callback is
        // also invoked on that thread.
        Thread {
            loadThumbnail(type, appContext, imgUrl, callback)
        }.start()
    }

    /**
     * Waits for the image, compresses it and reports the bytes, and falls back to a bundled asset
     * if loading fails.
     */
    fun loadThumbnail(shareType: ShareType, context: Context, imgUrl: String, callback: LoadImageDataCallback?) {
        var miniProgram = false
        var defaultThumbnail = "share/default_icon.png"
        // Mini program covers load at full size with no fallback asset path, while other types are
        // scaled to fit 150 by 150.
        val thumbnailFuture = if (shareType == ShareType.MiniProgram) {
            miniProgram = true
            defaultThumbnail = ""
            Glide.with(context).asBitmap()
                .load(imgUrl)
                .fitCenter().submit()
        } else {
            Glide.with(context).asBitmap()
                .load(imgUrl)
                .fitCenter().submit(150, 150)
        }
        try {
            // get() blocks until Glide finishes and throws if loading fails, which sends control
            // to the fallback.
            callback?.onResult(BitmapUtils.compressToByteArray(thumbnailFuture.get(), if (miniProgram) MAX_SIZE_MINI_PROGRAM else MAX_SIZE_LINK))
        } catch (e: Exception) {
            try {
                // If the fallback asset cannot be opened, the callback is never called.
                callback?.onResult(BitmapUtils.compressToByteArray(BitmapFactory.decodeStream(context.assets.open(defaultThumbnail)), if (miniProgram) MAX_SIZE_MINI_PROGRAM else MAX_SIZE_LINK))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            e.printStackTrace()
        }
    }

    /**
     * Passes a WeChat callback intent to the SDK, which dispatches it to the handler and needs
     * configWeChat to have run first.
     */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler) {
        api.handleIntent(intent, handler)
    }

    /**
     * 分享图片
     *
     * @param to 分享给朋友：0 分享到朋友圈：1
     * @param bitmap 图片
     * @param thumbData 图片的缩略图byte[]
     * @param path 通过路径直接获取图片byte[]
     * @return 总是 false
     */
    fun shareImage(to: Int, bitmap: Bitmap?, thumbData: ByteArray?, path: String?): Boolean {
        //初始化一个WXImageObject对象
        val imgObj = WXImageObject(bitmap)
        //imagePath是图片的本地路径
        if (path != null) {
            //设置IMG的Path
            imgObj.setImagePath(path)
        }
        //初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        // The bitmap and the optional local path both describe the same image object.
        msg.mediaObject = imgObj

        //设置消息的缩略图
        if (thumbData != null) {
            msg.thumbData = thumbData
        }

        //构造Req
        val req = SendMessageToWX.Req()
        //唯一识别码
        req.transaction = buildTransaction("img")
        // Unlike buildRequest's image case, this path can also attach a thumbnail.
        req.message = msg
        //设置是好友还是朋友圈
        sendRequest(to, req)

        // The result of sendRequest is discarded.
        return false
    }

    /**
     * 分享微信小程序
     */
    fun shareMiniProgram(to: Int, url: String?, id: String?, path: String?, withShareTicket: Boolean, title: String?, description: String?,
            thumbData: ByteArray?): Boolean {
        //初始化WXMiniProgramObject
        val miniProgramObject = WXMiniProgramObject()
        miniProgramObject.webpageUrl = url
        // Only the release build of the mini program is targeted here.
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版
        miniProgramObject.userName = id     // 小程序原始id
        miniProgramObject.path = path            //小程序页面路径
        miniProgramObject.withShareTicket = withShareTicket

        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(miniProgramObject)
        msg.title = title                    // 小程序消息title
        msg.description = description               // 小程序消息desc
        msg.thumbData = thumbData                      // 小程序消息封面图片

        val req = SendMessageToWX.Req()
        // The transaction prefix is "webpage", the same kind of prefix buildTransaction gives any
        // web-page share.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        //设置是好友还是朋友圈
        sendRequest(to, req)

        // As in shareImage, the send result is not passed back to the caller.
        return false
    }

    /**
     * 打开微信小程序
     *
     * @param path 打开的路径
     * @param userName 小程序的原始id
     * @return 请求是否发送成功
     */
    fun launchMiniProgram(path: String, userName: String): Boolean {
        // This bypasses sendRequest, so no scene is set and no tracking event is recorded.
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        // Returns the SDK's own send result directly.
        return api.sendReq(req)
    }
}
