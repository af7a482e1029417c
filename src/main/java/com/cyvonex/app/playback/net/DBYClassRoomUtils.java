/*
 * Fetches playback info for a recorded classroom in two asynchronous Retrofit steps.
 * obtainPlaybackInfo first downloads the classroom status from the AppEnvironment server override
 * or a fixed default URL. It maps each blocking status to a STATUS_CODE_ERROR_* value and passes
 * any other status, with its bean, to obtainPlaybackInfoWithClassRoomInfo. That step downloads an
 * encoded body from PlaybackHostManager's current media host, decodes it with the classroom id,
 * unzips it and parses the JSON into a PlaybackInfo. Results reach the caller only through
 * ObtainPlaybackInfoCallback, and failed media responses call PlaybackHostManager.rotateMediaHost
 * before reporting.
 */
package com.cyvonex.app.playback.net;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.app.dbyencrypt.DBDecoder;
import com.cyvonex.app.dbysdk.PlaybackHostManager;
import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.dbysdk.PlaybackInfoService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

import unnamed.AppEnvironment;
import unnamed.CourseStatusBean;
import unnamed.LogUtil;
import okhttp3.ResponseBody;

@Instrumented
public class DBYClassRoomUtils {

    public static final String LOG_TAG = "DBYClassRoomUtils";
    /**
     * Codes passed to onError: NET for transport failures in onFailure, NO_USER, BAD_RECORD and
     * RECORDING mapped from classroom statuses, and UNKNOWN for null responses, unfinished classes
     * and decode or parse failures.
     */
    public static final int STATUS_CODE_ERROR_NET = 1;
    public static final int STATUS_CODE_ERROR_NO_USER = 2;
    public static final int STATUS_CODE_ERROR_BAD_RECORD = 3;
    public static final int STATUS_CODE_ERROR_RECORDING = 4;
    public static final int STATUS_CODE_ERROR_UNKNOWN = 5;

    /**
     * onError's statusCode is one of the STATUS_CODE_ERROR_* constants, and errorMsg names the
     * step that failed.
     */
    public static interface ObtainPlaybackInfoCallback{
        void onSuccess(PlaybackInfo playbackInfo);
        void onError(int statusCode,String errorMsg);
    }

    /**
     * Pass-through to obtainPlaybackInfoWithClassRoomInfo. obtainPlaybackInfo calls it once the
     * status allows playback, and a caller that already holds a CourseStatusBean can call it
     * directly to skip the status request.
     */
    public static void requestPlaybackInfo(String classRoomId, CourseStatusBean classRoomInfo, ObtainPlaybackInfoCallback callback){
        obtainPlaybackInfoWithClassRoomInfo(classRoomId, classRoomInfo, callback);
    }

    public static void obtainPlaybackInfo(String classRoomUrl,final String classRoomId,final ObtainPlaybackInfoCallback callback){
        Retrofit.Builder builder = new Retrofit.Builder();
        // A non-null server override wins over the default base URL. A relative classRoomUrl is
        // resolved against this base, while an absolute one replaces it through @Url.
        builder.baseUrl(AppEnvironment.INSTANCE.getServerOverride() != null ? AppEnvironment.INSTANCE.getServerOverride() : "http://api.duobeiyun.com/");
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        Call<CourseStatusBean> call = retrofit.create(DBYAPIService.class).getClassRoomInfo(classRoomUrl);

        Callback<CourseStatusBean> statusCallback = new Callback<CourseStatusBean>() {
            @Override
            public void onResponse(Call<CourseStatusBean> call, Response<CourseStatusBean> response) {
                if (response == null){
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfo response == null");
                    return;
                }

                CourseStatusBean classRoomInfo = response.body();
                if (classRoomInfo == null){
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfo classRoomInfo == null");
                    return;
                }

                // For example, status 4 gives STATUS_CODE_ERROR_NO_USER and 6 gives
                // STATUS_CODE_ERROR_RECORDING, while null, 1 and 2 give STATUS_CODE_ERROR_UNKNOWN.
                // Any value not listed, including CLASS_ROOM_STATUS_CODE_CAN_RECORD, falls to the
                // else branch and goes on to the media request.
                Long status = classRoomInfo.getStatus();
                if (status == null ||
                        status.equals(Long.valueOf(CLASS_ROOM_STATUS_CODE_NOT_START)) ||
                        status.equals(Long.valueOf(CLASS_ROOM_STATUS_CODE_IS_RUNNING))){
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfo classRoomInfo status: " + (status == null ? "" : status));
                }else if (status.equals(Long.valueOf(CLASS_ROOM_STATUS_CODE_NO_USER))){
                    callback.onError(STATUS_CODE_ERROR_NO_USER,"obtainPlaybackInfo classRoomInfo status: " + status);
                }else if (status.equals(Long.valueOf(CLASS_ROOM_STATUS_CODE_RECORD_TRANS_ERROR))){
                    callback.onError(STATUS_CODE_ERROR_BAD_RECORD,"obtainPlaybackInfo classRoomInfo status: " + status);
                }else if (status.equals(Long.valueOf(CLASS_ROOM_STATUS_CODE_RECORD_IS_TRANS))){
                    callback.onError(STATUS_CODE_ERROR_RECORDING,"obtainPlaybackInfo classRoomInfo status: " + status);
                }else {
                    LogUtil.d(LOG_TAG,"classRoomInfo=" + classRoomInfo.toString());
                    requestPlaybackInfo(classRoomId,classRoomInfo,callback);
                }
            }

            @Override
            public void onFailure(Call<CourseStatusBean> call, Throwable t) {
                // Transport failures report STATUS_CODE_ERROR_NET, and the null check keeps the
                // message valid when no throwable is given.
                callback.onError(STATUS_CODE_ERROR_NET,"obtainPlaybackInfo onFailure: " + ((t == null) ? "" : t.toString()));
            }
        };

        if (!(call instanceof Call)) {
            call.enqueue(statusCallback);
        } else {
            Retrofit2Instrumentation.enqueue(call, statusCallback);
        }
    }

    /**
     * Each failure after a response arrives rotates the media host and reports
     * STATUS_CODE_ERROR_UNKNOWN; that covers a null response, body, byte array or decode result,
     * an IOException and a JSONException. A transport failure in onFailure reports
     * STATUS_CODE_ERROR_NET without rotating. classRoomInfo is not read here; it is handed to
     * PlaybackInfo.create with the parsed JSON.
     */
    public static void obtainPlaybackInfoWithClassRoomInfo(String classRoomId, final CourseStatusBean classRoomInfo, final ObtainPlaybackInfoCallback callback){
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit resolves relative paths against a base URL that ends in '/', so one is appended
        // to the host string.
        builder.baseUrl(PlaybackHostManager.currentMediaHost() + "/");
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        Call<ResponseBody> call = retrofit.create(PlaybackInfoService.class).getPlaybackInfo(classRoomId);

        Callback<ResponseBody> infoCallback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null){
                    PlaybackHostManager.rotateMediaHost();
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfoWithClassRoomInfo response == null");
                    return;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null){
                    PlaybackHostManager.rotateMediaHost();
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfoWithClassRoomInfo responseBody == null");
                    return;
                }

                ZipInputStream zipInputStream = null;
                ByteArrayOutputStream outputStream = null;
                try {
                    byte[] encryptData = responseBody.bytes();
                    if (encryptData == null){
                        PlaybackHostManager.rotateMediaHost();
                        callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfoWithClassRoomInfo encryptData == null");
                        return;
                    }
                    // classRoomId is passed to the decoder along with the bytes, and a null result
                    // is treated as a decode failure.
                    byte[] decryptData = new DBDecoder().decodeData(classRoomId,encryptData);
                    if (decryptData == null){
                        PlaybackHostManager.rotateMediaHost();
                        callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfoWithClassRoomInfo decryptData == null");
                        return;
                    }

                    // The decoded bytes are read as a zip archive. The bytes of every
                    // non-directory entry are appended in order into one buffer, so two files
                    // yield their contents joined together. An archive with no file entries yields
                    // an empty string, which JSONObject rejects with a JSONException.
                    zipInputStream = new ZipInputStream(new ByteArrayInputStream(decryptData));
                    outputStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    ZipEntry ze;
                    while ((ze = zipInputStream.getNextEntry()) != null) {
                        if (ze.isDirectory()) continue;
                        int num;
                        while ((num = zipInputStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, num);
                        }
                    }
                    outputStream.flush();
                    byte[] infoDataBytes = outputStream.toByteArray();
                    // Without a charset argument, the bytes are decoded with the platform default
                    // charset, which is UTF-8 on Android.
                    String infoData = new String(infoDataBytes);
                    final JSONObject playbackJson = new JSONObject(infoData);
                    PlaybackInfo playbackInfo = PlaybackInfo.create(classRoomInfo,playbackJson);
                    callback.onSuccess(playbackInfo);
                    // The finally block still runs on this return and closes both streams, and
                    // only this success path skips the rotate-and-error tail below.
                    return;

                } catch (IOException e) {
                    // reported as "end error" below
                } catch (JSONException e) {
                    // reported as "end error" below
                } finally {
                    if (zipInputStream != null) {
                        try {
                            zipInputStream.close();
                        } catch (IOException e) {}
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {}
                    }
                }
                // Reached only after an IOException or JSONException is caught; other runtime
                // exceptions propagate out of onResponse.
                PlaybackHostManager.rotateMediaHost();
                callback.onError(STATUS_CODE_ERROR_UNKNOWN,"obtainPlaybackInfoWithClassRoomInfo end error");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(STATUS_CODE_ERROR_NET,"obtainPlaybackInfoWithClassRoomInfo onFailure: " + ((t == null) ? "" : t.toString()));
            }
        };

        if (!(call instanceof Call)) {
            call.enqueue(infoCallback);
        } else {
            Retrofit2Instrumentation.enqueue(call, infoCallback);
        }

    }

    public static interface DBYAPIService {
        @GET
        Call<CourseStatusBean> getClassRoomInfo(@Url String classRoomUrl);
    }

    /**
     * Status values from CourseStatusBean.getStatus(). CAN_RECORD has no branch of its own in
     * obtainPlaybackInfo and proceeds like any unlisted value.
     */
    public static final int CLASS_ROOM_STATUS_CODE_NOT_START = 1;
    public static final int CLASS_ROOM_STATUS_CODE_IS_RUNNING = 2;
    public static final int CLASS_ROOM_STATUS_CODE_CAN_RECORD = 3;
    public static final int CLASS_ROOM_STATUS_CODE_NO_USER = 4;
    public static final int CLASS_ROOM_STATUS_CODE_RECORD_TRANS_ERROR = 5;
    public static final int CLASS_ROOM_STATUS_CODE_RECORD_IS_TRANS = 6;


}
