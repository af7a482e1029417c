package unnamed

import android.content.Context
import com.cyvonex.vipenglish.advertising.bean.AdvertisingBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The launch ads last fetched (AdvertisingManager), kept in the app's preferences until the next
 * launch; the one to show is the first by sort order.
 */
object AdvertisingCache {
    private const val KEY = "launch_advertising_list"

    @JvmStatic
    fun saveAdvertisingList(context: Context, list: List<AdvertisingBean>?) {
        SpUtils.putString(context, KEY, if (list.isNullOrEmpty()) "" else Gson().toJson(list))
    }

    @JvmStatic
    fun getAdvertisingList(context: Context): List<AdvertisingBean>? {
        val json = SpUtils.getString(context, KEY, "")
        if (json.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson(json, object : TypeToken<List<AdvertisingBean>>() {}.type)
    }

    @JvmStatic
    fun getAdvertisingBean(context: Context): AdvertisingBean? =
        getAdvertisingList(context)?.minByOrNull { it.sort }

    /** An ad is ready when one is cached. */
    @JvmStatic
    fun isReady(): Boolean = getAdvertisingBean(AppContextHolder.getContext()) != null
}
