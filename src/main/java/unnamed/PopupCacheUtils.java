/*
 * Stores per-group popup state in preferences through PreferenceUtils, with every key prefixed by
 * the group id, or by "-1" when the group id is null or empty. Each group keeps a data string, an
 * index, a previous id, a marker entry per shown id and a last-show time per id. Getters and
 * setters build the same key formats, so a format change must be made on both sides.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class PopupCacheUtils {

    public static final String DEFAULT_ID = "-1";
    public static final String TAG = "BusinessPopupCache";

    public static boolean containsId(Context context,String groupId,String id){

        // Only the key's presence is checked; setId creates it by storing the id under "group:id",
        // e.g. group "g1" and id "7" give "g1:7".
        boolean result = PreferenceUtils.getPreferences(context).contains(normalizeId(groupId)+":" + id);

        LogUtils.e(TAG,"containsId " +result);

        return result;
    }

    public static String getData(Context context,String groupId){

        return PreferenceUtils.getString(context,normalizeId(groupId) + ":data","");
    }

    public static String normalizeId(String groupId){
        if(TextUtils.isEmpty(groupId)){
            return DEFAULT_ID;
        }
        return groupId;
    }

    public static int getIndex(Context context,String groupId){

        int result = PreferenceUtils.getInt(context,normalizeId(groupId)+ ":index",-1);

        LogUtils.e(TAG,"getindex " + result);

        return result;

    }

    public static long getLastShowTime(Context context,String groupId,String id){

        // Unlike the other keys, group and id are joined with no colon, e.g. "g1" and "7" give
        // "g17:lastTime"; 0 is returned when nothing was saved.
        long result = PreferenceUtils.getLong(context,normalizeId(groupId)+id+":lastTime",0L);

        LogUtils.e(TAG,"getLastShowTmp " + result);

        return result;
    }

    public static String getPreId(Context context,String groupId){

        return PreferenceUtils.getString(context,normalizeId(groupId)+":preid",DEFAULT_ID);
    }

    public static void setData(Context context,String groupId,String data){

        PreferenceUtils.putString(context,normalizeId(groupId)+ ":data",data);
    }

    public static void setId(Context context,String groupId,String id){

        LogUtils.e(TAG,"setId " + id);

        PreferenceUtils.putString(context,normalizeId(groupId)+":" + id,id);
    }

    public static void setIndex(Context context,String groupId,int index){

        LogUtils.e(TAG,"setindex " +index);

        PreferenceUtils.putInt(context,normalizeId(groupId)+ ":index",index);
    }

    public static void setLastShowTime(Context context,String groupId,String id,long time){

        PreferenceUtils.putLong(context,normalizeId(groupId)+id+":lastTime",time);
    }

    public static void setPreId(Context context,String groupId,String preId){

        PreferenceUtils.putString(context,normalizeId(groupId)+":preid",preId);
    }
}
