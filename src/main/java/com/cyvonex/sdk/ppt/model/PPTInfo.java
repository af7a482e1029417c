/*
 * Mutable record of one courseware update, whose public fields are read by the room's views; only
 * the fields that matter to a type are set. It also keeps per-user lines and works out the slide
 * image URLs, falling back from explicit URLs to host-based ones.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One courseware update of the room. {@code type}: 0 courseware by slide count (uuid, page),
 * 3 page change, 4 clear, 5 scroll, 6 line drawn, 10 courseware by slide URLs, 11..14 courseware
 * script messages ({@code courseJs}).
 */
@Keep
public class PPTInfo {
    public int type;
    public String uuid;
    public int slideCount;
    public int pageId;
    public String pptId;
    public List<String> hosts;
    public String containerType;
    public String containerVersion;
    public String slideUrl;
    public List<String> slideUrls;
    public String courseJs;
    public float scrolledHeight;
    /**
     * The vendor matters only when there is no slide URL and fewer than two hosts.
     */
    public int vendor = SlideUrlHelper.VENDOR_VK;
    /**
     * Keyed by user id in insertion order; a new line for the same user replaces the old one but
     * keeps its position.
     */
    private final Map<String, Line> lines = new LinkedHashMap<>();

    public static PPTInfo create(int type) {
        PPTInfo info = new PPTInfo();
        info.type = type;
        return info;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setSlideCount(int slideCount) {
        this.slideCount = slideCount;
    }

    /**
     * The line of user {@code uid}: its colour ("#rrggbb") and path (the stroke's points as
     * numbers x,y,x,y,... in fractions of the slide's width and height).
     */
    public void setLines(String uid, String color, String path) {
        lines.put(uid, new Line(uid, color, path));
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up here.
     */
    public Map<String, Line> getLines() {
        return lines;
    }

    public float getScrolledHeight() {
        return scrolledHeight;
    }

    /**
     * The slide image's URLs, primary first then its backups: the given slide URL(s), else the
     * page's image on the courseware hosts (two or more), else on the vendor's image hosts.
     */
    public String[] getUrls() {
        // With slideUrl "a" and slideUrls ["b","c"], the result is ["a","b","c"]; with only
        // slideUrl, it is ["a"].
        if (slideUrl != null && !slideUrl.isEmpty()) {
            if (slideUrls == null || slideUrls.isEmpty()) {
                return new String[]{slideUrl};
            }
            String[] urls = new String[slideUrls.size() + 1];
            urls[0] = slideUrl;
            for (int i = 0; i < slideUrls.size(); i++) {
                urls[i + 1] = slideUrls.get(i);
            }
            return urls;
        }
        // Without a slideUrl, a non-empty slideUrls list is returned on its own, in its order.
        if (slideUrls != null && !slideUrls.isEmpty()) {
            return slideUrls.toArray(new String[0]);
        }
        // One host is not enough for this branch; a single host falls through to the vendor
        // lookup.
        if (hosts != null && hosts.size() >= 2) {
            return SlideUrlHelper.getUrls(hosts, uuid, pageId);
        }
        return SlideUrlHelper.getUrls(uuid, pageId, vendor);
    }

    @Override
    public String toString() {
        // Lines are summarised by count rather than printed.
        return "PPTInfo{type=" + type + ", uuid=" + uuid + ", pageId=" + pageId + ", slideCount=" + slideCount
                + ", scrolledHeight=" + scrolledHeight + ", lines=" + lines.size() + "}";
    }

    /**
     * One user's line on the slide.
     */
    @Keep
    public static class Line {
        public String uid;
        public String color;
        public String path;

        public Line(String uid, String color, String path) {
            this.uid = uid;
            this.color = color;
            this.path = path;
        }
    }
}
