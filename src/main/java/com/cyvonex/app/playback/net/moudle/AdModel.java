/*
 * Response envelope with getters only: code and message report the call's outcome and data carries
 * the ad, so every field is set by whatever deserializes the response.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * The after-class ad of a replay: an image (jpg/png/gif) or a text, with a link.
 */
public class AdModel {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read through isIsShow, the getter name that follows from a boolean field called isShow.
         */
        private boolean isShow;
        private String resourceId;
        /** "jpg", "png", "gif" or "txt". */
        private String resourceType;
        /** The image URL, or the text of a text ad. */
        private String resourceData;
        /**
         * The ad's link, kept apart from resourceData, which for an image ad holds the image URL
         * rather than the link.
         */
        private String actionUrl;

        public boolean isIsShow() {
            return isShow;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceData() {
            return resourceData;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}
