/*
 * Retrofit returns the raw body so that the caller can unpack it; classRoomId fills the path
 * segment and is URL-encoded.
 */
package com.cyvonex.app.dbysdk;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The DBY media host's packed recording info of a classroom (encrypted zip of the playback JSON).
 */
public interface PlaybackInfoService {

    @GET("playback/{classRoomId}/info")
    Call<ResponseBody> getPlaybackInfo(@Path("classRoomId") String classRoomId);
}
