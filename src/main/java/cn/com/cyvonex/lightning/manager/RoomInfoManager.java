/*
 * Builds request payloads for the room connection. getHost fills a HostReq from the ParamsConfig,
 * the HostManager lookups and the imported device helpers, then serializes it to JSON. getToken
 * wraps the config token the same way, and getEngineOption returns the engine option pairs. All
 * three methods are static and keep no state: each call reads the config and the device afresh and
 * creates its own Gson.
 */
package cn.com.cyvonex.lightning.manager;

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
	public static String getHost(ParamsConfig config,Context context){
		HostReq hostReq = new HostReq();
		hostReq.setAppid(config.appId);
		// config.roomId fills both classId and roomId.
		hostReq.setClassId(config.roomId);
		hostReq.setDeviceId(CommonParamsUtils.getDeviceId(context));
		// Both the host and the gossip host are looked up under the "lightning" key from the
		// shared HostManager singleton.
		hostReq.setHost(HostManager.getInstance().getHost("lightning"));
		hostReq.setRole(config.role);
		hostReq.setRoomId(config.roomId);
		hostReq.setUserAgent(config.userAgent);
		hostReq.setUserId(config.userId);
		hostReq.setUserName(config.userName);
		hostReq.setGossipHost(HostManager.getInstance().getGossipHost("lightning"));
		// 增加设备信息
		hostReq.setclientIp(CommonParamsUtils.getIpAddressString());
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
		Gson gson = new Gson();
		// The Gson instance is handed to GsonInstrumentation for serialization. The resulting
		// JSON, device fields included, is also written to the "host" debug log.
		String json =
		GsonInstrumentation.toJson(gson,hostReq);
		L.d("host",json);
		
		return json;
	}
	
	public static String getToken(ParamsConfig config){
		TokenReq tokenReq=new TokenReq();
		tokenReq.setToken(config.token);
		Gson gson =new Gson();
		String json =
		GsonInstrumentation.toJson(gson,tokenReq);
		// the token itself is kept out of the log
		L.d("token","token request created");
		return json;
	}
	public static Map<String, String> getEngineOption(ParamsConfig config) {
        // IdentityHashMap compares keys by reference, so the two distinct literals give two
        // entries. The role is stored as text; for example, role 1 becomes "1".
        Map<String, String> options = new IdentityHashMap<>();
        options.put("role", String.valueOf(config.role));
		options.put("classroom", "2");
        return options;
    }
}
