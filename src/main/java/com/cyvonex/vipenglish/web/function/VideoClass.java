/*
 * Video controls exposed to H5 pages under the video module name. Every method except play builds
 * a fresh VideoParams, tags it with a VideoParamType code and posts it on the default EventBus.
 * The player subscriber switches on that code and reads only the fields that code uses. play
 * instead opens a separate video screen through the URL router, starting from the current context.
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.vipenglish.commonbus.router.RouterHelper;
import com.cyvonex.vipenglish.web.bean.VideoParams;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.UrlRouter;

@Module(forWebView = true, forWeex = false, name = "video")
@Keep
public class VideoClass extends HyperModule {

    /**
     * The medias string travels in the videoUrl field, and preloadMedias uses the same slot, so
     * for these two codes a subscriber reads that field as the media list.
     */
    @JSMethod
    public void cancelPreloadMedias(@Param(value = "medias") String medias) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.cancelPreloadMedias);
        videoParams.setVideoUrl(medias);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void pause() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videopause);
        EventBus.getDefault().post(videoParams);
    }

    /**
     * Only video_url, title, cover_url and videoType reach the router. videoType is sent as its
     * decimal string (for example 2 becomes "2") because the route parameters map holds strings.
     */
    @JSMethod
    public void play(@Param(value = "video_url") String videoUrl,
                     @Param(value = "title") String title,
                     @Param(value = "cover_url") String coverUrl,
                     @Param(value = "videoType") int videoType,
                     @Param(value = "start_time") long startTime,
                     @Param(value = "is_can_download") boolean isCanDownload,
                     @Param(value = "videoId") long videoId,
                     @Param(value = "isTimeUpdate") boolean isTimeUpdate,
                     @Param(value = "lesson_id") String lessonId) {
        Map<String, String> params = new HashMap<>();
        params.put("video_url", videoUrl);
        params.put("title", title);
        params.put("cover_url", coverUrl);
        params.put("videoType", String.valueOf(videoType));
        UrlRouter.open(RouterHelper.buildRouterUrl("/app/video", params), getContext());
    }

    /**
     * playMedia and prepareMedia set the same URL and time fields and differ only in the code, so
     * the subscriber alone decides what each one does.
     */
    @JSMethod
    public void playMedia(@Param(value = "url") String videoUrl,
                          @Param(value = "time") double time) {
        VideoParams videoParams = new VideoParams();
        videoParams.setVideoUrl(videoUrl);
        videoParams.setTime(time);
        videoParams.setCode(VideoParamType.playMedia);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void preloadMedias(@Param(value = "medias") String medias) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.preloadMedias);
        videoParams.setVideoUrl(medias);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void prepareMedia(@Param(value = "url") String videoUrl,
                             @Param(value = "time") double time) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.prepareMedia);
        videoParams.setVideoUrl(videoUrl);
        videoParams.setTime(time);
        EventBus.getDefault().post(videoParams);
    }

    /**
     * The float goes into videoRate unchanged and no range check happens here, so a value such as
     * 0 or a negative number reaches the subscriber as is.
     */
    @JSMethod
    public void rate(@Param(value = "rate") float rate) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videorate);
        videoParams.setVideoRate(rate);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void reset() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.reset);
        EventBus.getDefault().post(videoParams);
    }

    /**
     * seek takes a float time while playMedia and prepareMedia take a double, and each is stored
     * through its own setter.
     */
    @JSMethod
    public void seek(@Param(value = "time") float time) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videoSeek);
        videoParams.setVideoSeektime(time);
        EventBus.getDefault().post(videoParams);
    }

    /**
     * Posts only a URL under the setVideoUrl code, with no time attached.
     */
    @JSMethod
    public void setUrl(@Param(value = "url") String videoUrl) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.setVideoUrl);
        videoParams.setVideoUrl(videoUrl);
        EventBus.getDefault().post(videoParams);
    }
}
