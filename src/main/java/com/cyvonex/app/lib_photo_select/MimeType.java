/*
 * Each constant carries its MIME type string, read through getMimeTypeName.
 */
package com.cyvonex.app.lib_photo_select;

import java.util.EnumSet;
import java.util.Set;

/** The media types the photo picker offers. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    /** Every image type but GIF. */
    public static Set<MimeType> ofImageNoGif() {
        // Returns a new EnumSet on each call, so callers may change it freely.
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }
}
