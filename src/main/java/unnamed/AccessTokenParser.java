/*
 * Builds and reads a dot-separated app token whose middle segment is URL-safe Base64 of a JSON
 * payload, and maps an OSS token JSON string to a model. buildToken writes requestId, client and a
 * clouds array naming the OSS and KODO factories, encodes that JSON, and joins it between the
 * prefix and suffix. parseAccessToken reverses this by decoding the second segment and mapping it
 * with Gson. Both parse methods log and return null when the JSON is malformed.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;

/**
 * 构造/解析token工具类
 */
@Instrumented
public class AccessTokenParser {

    /**
     * This field is not final, but parseAccessToken always splits on a literal dot, so a different
     * separator would stop built tokens from parsing.
     */
    public static String TOKEN_SEPARATOR = ".";
    public static final String TAG = "TokenUtils";

    /**
     * 根据requestId和assetId拼接appToken
     *
     * @return 规范定义好的[xxx.yyy.zzz]格式的appToken
     */
    public static String buildToken(String requestId, String assetId) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
            json.put("client", assetId);
            JSONArray clouds = new JSONArray();
            clouds.put(SupportFactory.OSS.getFactory());
            clouds.put(SupportFactory.KODO.getFactory());
            json.put("clouds", clouds);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put yields null rather than a token.
            return null;
        }
        // Prefix and suffix are both empty, so a built token looks like ".payload."; split("\\.")
        // drops the trailing empty piece and leaves ["", payload], which puts the payload at index
        // 1.
        String tokenPrefix = getTokenPrefix();
        String tokenMiddle = UrlSafeBase64.encodeToString(JSONObjectInstrumentation.toString(json));
        String tokenSuffix = getTokenSuffix();
        return tokenPrefix + TOKEN_SEPARATOR + tokenMiddle + TOKEN_SEPARATOR + tokenSuffix;
    }

    public static String getTokenPrefix() {
        return "";
    }
    public static String getTokenSuffix() {
        return "";
    }

    public static AccessTokenModel parseAccessToken(String accessToken) {
        String[] accessTokens = accessToken.split("\\.");
        // A token with no dot throws ArrayIndexOutOfBoundsException here, which the
        // JsonSyntaxException handler below does not catch.
        byte[] tokenBytes = UrlSafeBase64.decode(accessTokens[1]);
        // Decodes with the platform default charset.
        String tokenBytesStr = new String(tokenBytes);
        Gson gson = GsonProvider.get();
        try {
            return (AccessTokenModel) (!(gson instanceof Gson) ? gson.fromJson(tokenBytesStr, AccessTokenModel.class)
                    : GsonInstrumentation.fromJson(gson, tokenBytesStr, AccessTokenModel.class));
        } catch (JsonSyntaxException e) {
            LogUtils.logVerbose(TAG, "解析accessToken错误");
        }
        return null;
    }

    public static OssTokenModel parseOssToken(String ossTokenStr) {
        Gson gson = GsonProvider.get();
        try {
            return (OssTokenModel) (!(gson instanceof Gson) ? gson.fromJson(ossTokenStr, OssTokenModel.class)
                    : GsonInstrumentation.fromJson(gson, ossTokenStr, OssTokenModel.class));
        } catch (JsonSyntaxException e) {
            LogUtils.logVerbose(TAG, "解析ossToken错误");
        }
        return null;
    }
}
