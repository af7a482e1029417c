package unnamed;

/**
 * Normalises a server-given URL before it is opened: trimmed, protocol-relative ("//host/...")
 * made https; null becomes "".
 */
public class ImageUrlHelper {

    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }
}
