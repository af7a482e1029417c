package com.cyvonex.playbacksdk.player.controller;

import com.cyvonex.playbacksdk.cache.PlaybackCacheManager;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.track.TrackManager;

import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoUrlManager {

    private List<UrlManager> managers = new ArrayList<>();

    public void addUrls(List<String> urls, Role role) {
        if (urls != null && urls.size() > 0) {
            // size follows the longest list, so any role with a backup url can switch to it.
            size = Math.max(size, urls.size());
            managers.add(new UrlManager(urls, role));
        }
    }

    private int pos = 0;
    private int size;

    public boolean change() {
        // Moves to the next url first, so the first change selects the backup url[1]; with size 3
        // the calls return true twice, then false once the list is used up.
        pos++;
        for (UrlManager urlManager : managers) {
            urlManager.switchUrl(pos);
        }
        return pos < size;
    }

    public List<UrlManager> getUrlManagers() {
        return managers;
    }

    public static class UrlManager {
        public Role role;
        private String videoUrl;
        private List<String> videoUrls;

        private UrlManager(List<String> videoUrls, Role role) {
            this.videoUrls = videoUrls;
            this.role = role;
        }

        private void switchUrl(int pos) {
            TrackInfo trackInfo = TrackInfo.create(100);
            // The event records the url being left, which is null on the first call from
            // getVideoUrl.
            trackInfo.put("url", videoUrl);
            trackInfo.put("role", role.name);
            TrackManager.track(trackInfo);

            // A cached url anywhere in the list wins over the position only for the first
            // selection; later changes follow the position in the list.
            for(String url : videoUrls) {
                // 命中缓存，则切换video_url
                if(pos == 0 && PlaybackCacheManager.isCached(url)) {

                    TrackInfo info = TrackInfo.create(104);
                    info.put("url", videoUrl);
                    info.put("role", role.name);
                    TrackManager.track(info);

                    videoUrl = url;
                    return;
                }
            }

            // 未命中缓存，采用序列中指定位置的url
            if(videoUrls.size() > pos) {
                videoUrl = videoUrls.get(pos);
            }
        }

        public String getVideoUrl() {
            // The url is resolved lazily on first read, preferring a cached entry and otherwise
            // falling back to index 0.
            if (videoUrl == null) {
                switchUrl(0);
            }
            return videoUrl;
        }
    }
}
