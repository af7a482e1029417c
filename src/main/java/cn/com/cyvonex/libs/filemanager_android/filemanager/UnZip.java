/*
 * Unpacks a zip archive into a destination folder entry by entry through a ZipInputStream, and
 * refuses any entry whose resolved path lies outside that folder. unzip returns true only when
 * every entry was written. An escaping entry or any exception yields false, possibly after earlier
 * entries were already written.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * UnZip tool to unzip Zip file to a folder.
 */

final class UnZip {
    public UnZip() {
    }

    public static boolean unzip(File inputZip, File destinationFolder) {
        int BUFFER = 4096;
        File sourceZipFile = inputZip;
        File unzipDestinationDirectory = destinationFolder;
        ZipInputStream zipInputStream;
        try {
            FileInputStream fileInputStream =
                    new FileInputStream(sourceZipFile);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry = null;
            try {
                // Entries arrive in archive order, so a file may come before its folder entry; for
                // this reason parent folders are also created for each file.
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    byte[] buffer = new byte[BUFFER];
                    String fileName = zipEntry.getName();
                    // Names ending in "/" are folder entries: the trailing slash is cut before the
                    // path is built, and no data is read for them.
                    if (fileName.endsWith("/")) {
                        File fmd = new File(unzipDestinationDirectory,
                                fileName.substring(0, fileName.length() - 1));
                        if (!isInside(unzipDestinationDirectory, fmd)) {
                            zipInputStream.close();
                            return false;
                        }
                        if (!fmd.exists()) {
                            fmd.mkdirs();
                        }
                        continue;
                    }

                    File file = new File(unzipDestinationDirectory, fileName);
                    // reject entries that would be written outside the destination folder
                    if (!isInside(unzipDestinationDirectory, file)) {
                        zipInputStream.close();
                        return false;
                    }

                    File pathFile = new File(file.getParent());
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                            fileOutputStream, BUFFER);
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each pass copies exactly one entry.
                    while ((count = zipInputStream.read(buffer, 0, BUFFER)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                zipInputStream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isInside(File dir, File target) throws IOException {
        // Both paths are canonical, which resolves ".." and symbolic links, and each gets a
        // trailing separator, so /data/out accepts /data/out/x but not /data/outside/x; an entry
        // such as "../a" resolves outside the folder and fails.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return (target.getCanonicalPath() + File.separator).startsWith(dirPath);
    }
}
