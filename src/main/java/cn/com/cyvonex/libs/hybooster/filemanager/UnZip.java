/*
 * Extracts a zip archive into a target directory, rejecting any entry whose canonical path falls
 * outside it. unzip reads the entries in order, creating folders for names ending in "/" and
 * parent folders for files. It returns false on the first error or escaping entry, leaving earlier
 * entries written, and both callers then delete the directory.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class UnZip {

    public static boolean unzip(File zipFile,File targetDir){
        ZipInputStream inZip;
        try {
            inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        ZipEntry zipEntry = null;
        String szName;
        while (true) {
            try {
                // getNextEntry positions the stream at the next entry's data; null ends the loop.
                if (!((zipEntry = inZip.getNextEntry()) != null)) break;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            try {
                byte buffer[] = new byte[4096];
                szName = zipEntry.getName();
                // For a directory entry, the trailing slash is stripped, containment is checked,
                // the folder is created if missing, and the loop moves to the next entry.
                if(szName.endsWith("/")){
                    File folder = new File(targetDir, szName.substring(0, szName.length() - 1));
                    if(!isInside(targetDir, folder)){
                        return false;
                    }
                    if(!folder.exists()){
                        folder.mkdirs();
                    }
                    continue;
                }
                File file = new File(targetDir, szName);
                // For example, with targetDir /a/v1, an entry "../x" resolves to /a/x and aborts
                // the whole extraction.
                if(!isInside(targetDir, file)){
                    return false;
                }
                File fileParentDir = new File(file.getParent());
                if(!fileParentDir.exists()){
                    fileParentDir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
                int len;
                // read returns -1 at the end of the current entry, not the end of the archive.
                while ((len = inZip.read(buffer, 0, 4096)) != -1) {
                        bos.write(buffer, 0, len);
                }
                bos.flush();
                bos.close();
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }


        }
        try {
            inZip.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Canonical paths resolve "." and ".." and follow symlinks. The appended separator stops a
     * sibling such as /a/v10 from matching the base /a/v1.
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

}
