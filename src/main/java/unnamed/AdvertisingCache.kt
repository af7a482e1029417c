/*
 * Caches the fetched launch-ad list as Gson JSON under one preference key, with each ad's image
 * stored in the cache directory's advertising folder. Saving records which images already exist,
 * stores the list, then downloads the rest on a background thread and stores the list again.
 * Reading picks the lowest-sort ad whose image file exists.
 */
package unnamed

import android.content.Context
import com.cyvonex.vipenglish.advertising.bean.AdvertisingBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The launch ads last fetched (AdvertisingManager), kept in the app's preferences until the next
 * launch, with their images saved as files (the launch screen shows a file, not a url); the one to
 * show is the first by sort order whose image is on disk.
 */
object AdvertisingCache {
    private const val TAG = "AdvertisingCache"
    private const val KEY = "launch_advertising_list"
    private val client by lazy { OkHttpClient() }

    /**
     * Keeps the list at once and fetches the images not on disk yet off the main thread; the list
     * is kept again with each image's file path once its image is saved. An empty list clears the
     * cache.
     */
    @JvmStatic
    fun saveAdvertisingList(context: Context, list: List<AdvertisingBean>?) {
        val appContext = context.applicationContext
        if (list.isNullOrEmpty()) {
            SpUtils.putString(appContext, KEY, "")
            return
        }
        val dir = File(appContext.cacheDir, "advertising")
        // A path is kept only when its file exists now, so stale paths from an earlier save are
        // cleared.
        list.forEach { bean -> bean.imageFilePath = imageFile(dir, bean)?.takeIf { it.isFile }?.absolutePath }
        SpUtils.putString(appContext, KEY, Gson().toJson(list))
        val missing = list.filter { it.imageFilePath == null && !it.imageUrl.isNullOrEmpty() }
        if (missing.isEmpty()) {
            return
        }
        Thread({
            // The filter kept only non-empty urls, so imageFile is non-null here; the beans change
            // in place, so the second save holds the new paths, with null where a download failed.
            missing.forEach { bean -> bean.imageFilePath = download(bean.imageUrl, imageFile(dir, bean)!!) }
            SpUtils.putString(appContext, KEY, Gson().toJson(list))
        }, TAG).start()
    }

    /**
     * The file name is the url's hash in hex, an underscore and the url's length, e.g. hash 255
     * and 40 characters give ff_40, so the same url always maps to the same file.
     */
    private fun imageFile(dir: File, bean: AdvertisingBean): File? =
        bean.imageUrl?.takeIf { it.isNotEmpty() }?.let { File(dir, Integer.toHexString(it.hashCode()) + "_" + it.length) }

    private fun download(url: String, file: File): String? = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                null
            } else {
                file.parentFile?.mkdirs()
                // The image is written to a .temp file and renamed only once it is complete, so a
                // half-written image is never taken as ready.
                val temp = File(file.path + ".temp")
                temp.outputStream().use { out -> body.byteStream().copyTo(out) }
                if (temp.renameTo(file)) file.absolutePath else null
            }
        }
    } catch (e: Exception) {
        Logger3.error(TAG, "image $url: $e")
        null
    }

    @JvmStatic
    fun getAdvertisingList(context: Context): List<AdvertisingBean>? {
        val json = SpUtils.getString(context, KEY, "")
        // An empty value reads as null; an empty save stores exactly that.
        if (json.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson(json, object : TypeToken<List<AdvertisingBean>>() {}.type)
    }

    /**
     * The lowest sort wins among ads whose image file exists; the result is null when none does.
     */
    @JvmStatic
    fun getAdvertisingBean(context: Context): AdvertisingBean? =
        getAdvertisingList(context)
            ?.filter { !it.imageFilePath.isNullOrEmpty() && File(it.imageFilePath).isFile }
            ?.minByOrNull { it.sort }

    /** An ad is ready when one is cached with its image. */
    @JvmStatic
    fun isReady(): Boolean = getAdvertisingBean(AppContextHolder.getContext()) != null
}
