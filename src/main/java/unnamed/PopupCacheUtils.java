package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class PopupCacheUtils {

    public static final String DEFAULT_ID = "-1";
    public static final String TAG = "BusinessPopupCache";

    /**
     * Keys are "<group>:<id>", where the group falls back to "-1" when empty.
     */
    public static boolean containsId(Context context,String defaultId,String id){

        boolean result = PreferenceUtils.getPreferences(context).contains(normalizeId(defaultId)+":" + id);

        LogUtils.e(TAG,"containsId " +result);

        return result;
    }

    public static String getData(Context context,String defaultId){

        return PreferenceUtils.getString(context,normalizeId(defaultId) + ":data","");
    }

    /**
     * Null and empty both map to "-1", so they share one set of keys.
     */
    public static String normalizeId(String defaultId){
        if(TextUtils.isEmpty(defaultId)){
            return DEFAULT_ID;
        }
        return defaultId;
    }

    public static int getIndex(Context context,String defaultId){

        // Returns -1 when no index has been stored.
        int result = PreferenceUtils.getInt(context,normalizeId(defaultId)+ ":index",-1);

        LogUtils.e(TAG,"getindex " + result);

        return result;

    }

    /**
     * This key has no ':' between group and id, so group "a" with id "1b" and group "a1" with id
     * "b" share one key.
     */
    public static long getLastShowTime(Context context,String defaultId,String id){

        long result = PreferenceUtils.getLong(context,normalizeId(defaultId)+id+":lastTime",0L);

        LogUtils.e(TAG,"getLastShowTmp " + result);

        return result;
    }

    public static String getPreId(Context context,String defaultId){

        // Returns "-1" when nothing is stored.
        return PreferenceUtils.getString(context,normalizeId(defaultId)+":preid",DEFAULT_ID);
    }

    public static void setData(Context context,String defaultId,String data){

        PreferenceUtils.putString(context,normalizeId(defaultId)+ ":data",data);
    }

    public static void setId(Context context,String defaultId,String id){

        LogUtils.e(TAG,"setId " + id);

        // Stores the id under its own key; containsId only checks that the key exists.
        PreferenceUtils.putString(context,normalizeId(defaultId)+":" + id,id);
    }

    public static void setIndex(Context context,String defaultId,int index){

        LogUtils.e(TAG,"setindex " +index);

        PreferenceUtils.putInt(context,normalizeId(defaultId)+ ":index",index);
    }

    public static void setLastShowTime(Context context,String defaultId,String id,long time){

        PreferenceUtils.putLong(context,normalizeId(defaultId)+id+":lastTime",time);
    }

    public static void setPreId(Context context,String defaultId,String preId){

        PreferenceUtils.putString(context,normalizeId(defaultId)+":preid",preId);
    }
}
