package unnamed;

import okhttp3.MediaType;

public class MediaTypeUtil {

    /**
     * Null when the string is no media type.
     */
    public static MediaType parse(String mediaType) {
        return MediaType.parse(mediaType);
    }
}
