/*
 * Holds a background as read-only values: gradualColor wins when it has two or more entries,
 * bgColor is used otherwise, and the image is drawn on top.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.util.List;

/**
 * The room's background as the page configures it: a colour, a gradient (top to bottom) or an
 * image with its fill mode.
 */
public class Background {
    private String bgColor;
    private List<String> gradualColor;
    private Image image;

    public static class Image {
        private String resUrl;
        /**
         * 1 means crop to fill; any other value, including the default 0, fits the image inside.
         */
        private int fillMode;

        public String getResUrl() {
            return resUrl;
        }

        public int getFillMode() {
            return fillMode;
        }
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String toString() {
        // Leaves image out of the text.
        return "Background{bgColor=" + bgColor + ", gradualColor=" + gradualColor + "}";
    }
}
