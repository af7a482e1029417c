/*
 * Keeps static, process-wide host state for replay playback: rotating indices into fixed playback
 * and media host lists, a set of allowed hosts and a set of hosts that have failed. Media file
 * names from the server are parsed into PlaybackMediaInfo records whose URLs are paths with no
 * host. When allowed hosts are set, rewriteUrl and pickAllowedUri swap a URL's scheme and
 * authority for an allowed host that has not failed, and remember that host as pendingHost.
 * blacklistPendingHost marks it failed, so the next pick moves on. A server override in the app
 * environment takes precedence over the rotating lists.
 */
package com.cyvonex.app.dbysdk;

import unnamed.AppEnvironment;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 管理回放主机.
 */
public class PlaybackHostManager {
    public static String[] apiHosts = new String[]{
            "https://api.duobeiyun.com",
            "https://api.duobeicloud.cn",
    };

    public static String[] playbackHosts = new String[]{
            "http://playback2.duobeiyun.com",
            "http://playback3.duobeiyun.com",
            "http://playback.duobeiyun.com",
    };

    public static String[] mediaHosts = new String[]{
            "http://playback2.duobeiyun.com",
            "http://playback3.duobeiyun.com",
    };

    /**
     * These only grow through the rotate methods; readers take them modulo the list length, so
     * index 4 over the three playback hosts picks the second entry.
     */
    public static int playbackHostIndex = 0;
    public static int mediaHostIndex = 0;

    public static Set<String> allowedHosts = new HashSet<>();
    /**
     * Hosts marked bad by blacklistPendingHost; pickAllowedUri clears the whole set once every
     * allowed host is in it.
     */
    public static Set<String> failedHosts = new HashSet<>();

    public static Pattern pattern;
    /**
     * Group 1 is the media type, group 2 the stream id, and groups 3 and 4 the digit runs after
     * "_f_" and "_t_", read as start and end times.
     */
    public static String mediaNamePattern = ".*-(video|audio)-([a-zA-z0-9]+)_f_([0-9]+)_t_([0-9]+)\\.flv";
    /**
     * Scheme and authority of the host last handed out by pickAllowedUri; rewriteUrl reuses it
     * until it is blacklisted or is no longer allowed.
     */
    public static String pendingHost;
    /**
     * Classroom status URLs of the replay, the newest first; the replay tries them in order.
     */
    public static List<String> urlList = new ArrayList<>();
    private PlaybackHostManager() {
    }

    /**
     * Does nothing when no host is pending; otherwise the next rewriteUrl has to pick a new
     * allowed host.
     */
    public static void blacklistPendingHost() {
        if (!TextUtils.isEmpty(pendingHost)) {
            failedHosts.add(pendingHost);
            pendingHost = null;
        }
    }

    public static void rotateMediaHost() {
        mediaHostIndex++;
    }

    public static void rotatePlaybackHost(){
        playbackHostIndex++;
    }

    /**
     * decode media name to obtain mediaInfos for playlist.
     * <p>
     * e.g. streaming_04_ud-0100b7905-44894588-video-A_f_1568775027780_t_1568776422745.flv
     */
    public static PlaybackMediaInfo parseMediaInfo(String appId, String mediaName) {
        // Compiled once on first use and cached in the static field.
        if (pattern == null) {
            pattern = Pattern.compile(mediaNamePattern);
        }
        Matcher matcher = pattern.matcher(mediaName);
        // find() rather than matches(), so text after the ".flv" suffix still lets the name parse.
        if (matcher.find()) {
            PlaybackMediaInfo mediaInfo = new PlaybackMediaInfo();
            String mediaType = matcher.group(1);
            if (TextUtils.equals(mediaType, "video")) {
                mediaInfo.type = PlaybackMediaInfo.Type.VIDEO;
            } else {
                mediaInfo.type = PlaybackMediaInfo.Type.AUDIO;
            }
            mediaInfo.streamId = matcher.group(2);
            // The pattern allows only digits, but a run too long for a long makes parseLong throw
            // NumberFormatException.
            mediaInfo.startTime = Long.parseLong(matcher.group(3));
            mediaInfo.endTime = Long.parseLong(matcher.group(4));
            // No host is added here; for the name in the doc comment and appId "x" the URL is
            // "/x/streams/streaming_04_...flv".
            String mediaUrl = String.format("/%s/streams/%s", appId, mediaName);
            mediaInfo.setUrl(mediaUrl);
            return mediaInfo;
        }
        // Names that don't match the pattern give null, and callers skip them.
        return null;
    }

    public static String currentMediaHost() {
        if (AppEnvironment.INSTANCE.getServerOverride() != null) {
            return serverOverrideHost();
        }
        // For example, mediaHostIndex 3 over two media hosts gives index 1, the second host.
        return mediaHosts[mediaHostIndex % mediaHosts.length];
    }

    public static String currentPlaybackHost() {
        if (AppEnvironment.INSTANCE.getServerOverride() != null) {
            return serverOverrideHost();
        }
        return playbackHosts[playbackHostIndex % playbackHosts.length];
    }

    /**
     * 从allowedHosts中选择一个没有发生过错误的host.
     */
    /** The app's server override (debug environment) as "scheme://authority". */
    private static String serverOverrideHost() {
        Uri uri = Uri.parse(AppEnvironment.INSTANCE.getServerOverride());
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * Returns the first allowed host, in HashSet iteration order, that is not in failedHosts, and
     * records it as pendingHost. If every allowed host has failed, failedHosts is cleared and the
     * search runs again; allowedHosts is not empty at that point, so the second pass always
     * returns.
     */
    public static Uri pickAllowedUri(@NonNull Uri streamUri) {

        //允许的host<host@port>为0说明没有被解析到,所以直接返回
        if (allowedHosts.size() == 0) {
            return streamUri;
        }
        for (String allowedHost : allowedHosts) {
            if (failedHosts.contains(allowedHost)) {
                continue;
            }
            Uri uri = replaceHost(streamUri, allowedHost);
            pendingHost = uri.getScheme() + "://" + uri.getAuthority();

            return uri;
        }

        failedHosts.clear();
        return pickAllowedUri(streamUri);
    }

    /**
     * Returns rawUrl unchanged when no hosts are allowed. Otherwise it reuses the pending host, or
     * picks one, which also sets pendingHost for later calls.
     */
    public static String rewriteUrl(String rawUrl) {
        if (allowedHosts.size() == 0) {
            return rawUrl;
        }

        Uri uri = Uri.parse(rawUrl);
        if (uri == null) {
            return rawUrl;
        }

        if (!TextUtils.isEmpty(pendingHost)) {
            return replaceHost(uri, pendingHost).toString();
        }
        return pickAllowedUri(uri).toString();
    }

    public static List<String> getUrlList() {
        return urlList;
    }

    public static void setUrlList(List<String> urls) {
        // A null list becomes an empty one, so getUrlList never returns null.
        urlList = urls == null ? new ArrayList<String>() : urls;
    }

    /**
     * Builds a new list on each call, so callers can change it without touching apiHosts.
     */
    public static List<String> getApiHosts() {
        List<String> hosts = new ArrayList<>();
        for (String apiHost : apiHosts) {
            hosts.add(apiHost);
        }
        return hosts;
    }

    public static Uri replaceHost(@NonNull Uri origin, @NonNull String target) {
        //use new scheme and authority to rebuild a [uri].
        Uri appHost = Uri.parse(target);
        Uri.Builder builder = origin.buildUpon();
        builder.scheme(appHost.getScheme());
        builder.authority(appHost.getAuthority());
        return builder.build();
    }

    public static void setAllowedHosts(List<String> hosts) {
        Set<String> cleanedHosts = new HashSet<>();
        if (hosts != null) {
            for (String host : hosts) {
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                Uri uri = Uri.parse(host);
                if (uri == null) {
                    continue;
                }
                String cleanedUrl = uri.getScheme()+"://"+uri.getAuthority();
                cleanedHosts.add(cleanedUrl);
            }
        }

        allowedHosts = cleanedHosts;

        // A pending host that is no longer allowed is blacklisted, so rewriteUrl stops reusing it.
        if (!TextUtils.isEmpty(pendingHost)
                && !allowedHosts.contains(pendingHost)) {
            blacklistPendingHost();
        }
    }
}
