/*
 * Each call returns a new set, so callers may change it freely; callNative is the only method, and
 * the inner set is always empty.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The methods of the AR effect service: the page's callNative (faceDetect, guestureDetect,
 * sticker, beautyFace); it answers no inner method.
 */
public class ServiceNames {
    public static Set<String> getServiceNames() {
        Set<String> set = new HashSet<>();
        set.add("callNative");
        return set;
    }

    public static Set<String> getInnerServiceNames() {
        return new HashSet<>();
    }
}
