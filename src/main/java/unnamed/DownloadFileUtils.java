/*
 * Maps a URL to a file in a fixed download folder under the app's files directory, and reads such
 * files back as text. getDownloadFile names the file with toFileName, and isDownloaded checks
 * whether that file exists; nothing here writes the file.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * 下载的文件工具类
 */
public class DownloadFileUtils {
    /**
     * Resolved once when the class loads, so AppContextHolder must already hold a context by then.
     */
    public static final String fileDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath().concat(File.separator).concat("com/cyvonex/studypad/download");

    public static boolean isDownloaded(String url) {
        File downloadFile=getDownloadFile(url);
        return downloadFile!=null && downloadFile.exists();
    }

    /**
     * 获取url对应的下载文件
     */
    @NonNull
    public static File getDownloadFile(String url){
        return new File(fileDir, toFileName(url));
    }

    /**
     * 截取文件名，截取不成功会用Base64编码
     */
    @NonNull
    public static String toFileName(String url) {
        // The Base64 fallback is computed up front, before the split is tried.
        String fileName=Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
        try {
            String[] split = url.split("/");
            if(split!=null && split.length>1){
                return split[split.length-1];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 读取文件内容
     * @param filePath 文件路径
     * @return 文件内容
     */
    @NonNull
    public static String readFileToString(String filePath) {
        FileReader reader = null;
        String readContent = "";
        try {
            reader = new FileReader(filePath);
            readContent = readAll(reader);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, yields the empty string instead of an
            // exception.
            return readContent;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readContent;
    }

    public static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int count;
        char[] chars = new char[4096];
        // read returns -1 at end of stream, which ends the loop; each pass appends only the count
        // chars actually read.
        for (count = reader.read(chars); count >= 0; count = reader.read(chars)) {
            sb.append(chars, 0, count);
        }
        return sb.toString();
    }
}
