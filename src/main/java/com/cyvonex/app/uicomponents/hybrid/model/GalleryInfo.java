/*
 * Two plain holders with public fields: one image URL per entry, and a page index.
 */
package com.cyvonex.app.uicomponents.hybrid.model;

/**
 * What a page hands the "gallery" JS module: the images and the page to open at.
 */
public class GalleryInfo {

    public static class DataInfo {
        public String imageUrl;
    }

    public static class CurrentPage {
        public int index;
    }
}
