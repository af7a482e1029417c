/*
 * Gson fills these fields from the page's config JSON, the private ones by reflection; missing
 * keys stay null, and a missing fillMode stays 0, which means fit.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import java.util.List;

/**
 * The replay's background as the page configures it: an image (fill mode 1 stretch, 2 crop,
 * else fit), else a colour, else a gradient.
 */
public class PBBackground {
    public Image image;
    private String bgColor;
    private List<String> gradualColor;

    public static class Image {
        public String resUrl;
        public int fillMode;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }
}
