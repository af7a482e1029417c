/*
 * Public fields with no accessors, so a JSON mapper fills them directly. Any of data, words, pages
 * or images can be absent and left null, and readers must check for that; VKPreMediaView.setWords
 * already treats null words as an empty list.
 */
package cn.com.cyvonex.vkpreclass.bean;

import java.util.List;

/**
 * The pre-class room's course: its pages in tag order (type "video", "dynamic", "html" or
 * "static"), the words of the lesson, and when the class starts (ms).
 */
public class PreCourseResp {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public long startTime;
        public List<String> words;
        public List<Page> pages;
    }

    public static class Page {
        public String id;
        public String type;
        public String name;
        public String icon;
        public String url;
        public String thumbnail;
        /** A video that earns a stone once watched past 80 %. */
        public boolean receiveStone;
        /** The images of a static page. */
        public List<String> images;
    }
}
