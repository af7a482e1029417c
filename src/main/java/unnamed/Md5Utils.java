/*
 * Guards the path and turns a null hash into "", so callers never get null.
 */
package unnamed;

import java.io.File;

import cn.com.cyvonex.libs.hybooster.Utils;

/**
 * MD5 of a file as lowercase hex; "" when the file cannot be read.
 */
public class Md5Utils {
    public static String getFileMd5(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        String md5 = Utils.getFileMD5(new File(path));
        return md5 == null ? "" : md5;
    }
}
