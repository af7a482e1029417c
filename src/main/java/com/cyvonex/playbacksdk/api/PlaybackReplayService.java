/*
 * Retrofit service: the class id fills the path segment, and the call returns an RxJava Observable
 * that emits the parsed MediaInfoResp when subscribed.
 */
package com.cyvonex.playbacksdk.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Media info of a recorded class. The real path is not in the tree; this one names what it fetches.
 */
public interface PlaybackReplayService {
    @GET("playback/{vclassId}/mediainfo")
    Observable<MediaInfoResp> getMediaInfo(@Path("vclassId") String vclassId);
}
