/*
 * Segments sort by startTime, earliest first; two segments with the same start compare as equal.
 */
package com.cyvonex.app.dbysdk;

/**
 * One recorded segment of a DBY stream: video or audio, its stream, its time range (absolute ms)
 * and its path on the media host.
 */
public class PlaybackMediaInfo implements Comparable<PlaybackMediaInfo> {

    public enum Type {
        VIDEO, AUDIO
    }

    public Type type;
    public String streamId;
    public long startTime;
    public long endTime;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The segment's URL on the given host ("http://host"). */
    public String getPlayUrl(String host) {
        // Example: host "media/" and url "/v/1.mp4" give "media/v/1.mp4"; only one trailing slash
        // is removed and url is appended unchanged, so url needs its own leading slash.
        if (url == null) {
            return null;
        }
        if (host == null) {
            return url;
        }
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + url;
    }

    @Override
    public int compareTo(PlaybackMediaInfo other) {
        return Long.compare(startTime, other.startTime);
    }
}
