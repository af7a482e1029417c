/*
 * Data models for courseware signals. The outer class carries the opened courseware's ids, page
 * count, current page and slide addresses, and the nested classes carry the smaller page, line and
 * scroll signals. Container type and version are private and only have getters. toString leaves
 * out the hosts, the slide URLs and the container version, so a log shows identity and page state.
 */
package cn.com.cyvonex.room.model;

import java.util.List;

/**
 * The courseware a presentation signal opens, and the slide change / line / scroll signals.
 */
public class SigCourseInfo {
    public String id;
    public String uuid;
    public int slideCount;
    public int currentPage;
    public List<String> hosts;
    public String slideUrl;
    public List<String> slideUrls;
    private String containerType;
    private String containerVersion;

    public String getContainerType() {
        return containerType;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    @Override
    public String toString() {
        return "SigCourseInfo{id='" + id + "', uuid='" + uuid + "', slideCount=" + slideCount
                + ", currentPage=" + currentPage + ", containerType='" + containerType + "'}";
    }

    public static class SlideChange {
        public int pageindex;
    }

    public static class DrawLine {
        public String uid;
        public String LINECOLOR;
        public String PATH;
    }

    public static class SlideScroll {
        public float scroll;
    }
}
