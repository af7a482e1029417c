/*
 * Builds the JSON request bodies and engine options for entering a pre-class room from a
 * ParamsConfig. getToken and getHost each serialize a request bean with a fresh Gson instance, and
 * getEngineOption returns a small string map. None of them keep state between calls.
 */
package cn.com.cyvonex.vkpreclass.manager;

import android.content.Context;

import cn.com.cyvonex.vkpreclass.bean.HostReq;
import cn.com.cyvonex.vkpreclass.bean.TokenReq;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;
import cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostManager;

import com.cyvonex.playbacksdk.utils.L;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

import java.util.IdentityHashMap;
import java.util.Map;

@Instrumented
public class RoomInfoManager {
    public static String getToken(ParamsConfig params){
        TokenReq tokenReq = new TokenReq();
        tokenReq.setToken(params.token);
        String json = GsonInstrumentation.toJson(new Gson(), tokenReq);
        return json;
    }

    /**
     * Gathers room and user fields from params, device, network and OS details from
     * CommonParamsUtils, and hosts from HostManager under the "pre_class" key. roomId fills both
     * the roomId and classId fields.
     */
    public static String getHost(ParamsConfig params,Context context){
        HostReq hostReq = new HostReq();
        hostReq.setAppid(params.appId);
        hostReq.setDeviceId(CommonParamsUtils.getDeviceId(context));
        hostReq.setHost(HostManager.getInstance().getHost("pre_class"));
        hostReq.setRole(params.role);
        hostReq.setRoomId(params.roomId);
        hostReq.setUserAgent(params.userAgent);
        hostReq.setUserId(params.userId);
        hostReq.setUserName(params.userName);
        hostReq.setGossipHost(HostManager.getInstance().getGossipHost("pre_class"));
        hostReq.setclientIp(CommonParamsUtils.getIpAddressString());
        hostReq.setClassId(params.roomId);
        hostReq.setUid(CommonParamsUtils.getUID(context));
        hostReq.setApp(CommonParamsUtils.getApp());
        hostReq.setTn(CommonParamsUtils.getTn(context));
        hostReq.setVn(CommonParamsUtils.getVN(context));
        hostReq.setVc(CommonParamsUtils.getVC(context));
        hostReq.setOs(CommonParamsUtils.getOS());
        hostReq.setOvn(CommonParamsUtils.getOVN());
        hostReq.setOvc(CommonParamsUtils.getOVC());
        hostReq.setMod(CommonParamsUtils.getMod());
        hostReq.setMan(CommonParamsUtils.getMan());
        hostReq.setDis(CommonParamsUtils.getDis(context));
        hostReq.setDen(CommonParamsUtils.getDen(context));
        hostReq.setNet(CommonParamsUtils.getNet(context));
        hostReq.setApn(CommonParamsUtils.getApn(context));
        hostReq.setSvn(CommonParamsUtils.getSVN());
        hostReq.setSvc(CommonParamsUtils.getSVC());
        // Overwrites the value set from CommonParamsUtils.getApp() above, so the serialized app
        // field is always "Androidpad".
        hostReq.setApp("Androidpad");
        String json = GsonInstrumentation.toJson(new Gson(), hostReq);
        // The full request JSON, including device and user fields, goes to the debug log.
        L.d("host",json);
        return json;
    }

    public static Map<String,String> getEngineOption(ParamsConfig params){
        // IdentityHashMap compares keys by reference, so equal text in distinct String objects
        // gives separate entries. A lookup must use the same key instance; the literal keys here
        // are interned constants.
        Map<String,String> options = new IdentityHashMap<>();
        options.put("role",String.valueOf(params.role));
        options.put("classroom","2");
        return options;
    }
}
