/*
 * Locates downloaded study materials through DownloadManager.getFile(url) and hands them to other
 * apps: it checks whether a file is cached, guesses the MIME type from the URL's extension, opens
 * files, folders or URLs with an ACTION_VIEW intent, and copies images into the public Pictures
 * folder. Files go out as content URIs of this app's FileProvider, and every launch passes through
 * start, which adds the intent flags and shows a toast when no app can handle it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The study-material file cache: a material downloaded by DownloadManager lives at
 * DownloadManager.getFile(url). Files are handed to other apps through the MaterialFileProvider.
 */
public final class FileCacheUtils {
    public static final String SAVE_EXISTED = "exited";
    public static final String SAVE_SUCCEEDED = "successed";
    public static final String SAVE_FAILED = "failed";
    /**
     * Lower-case extensions accepted by isImageFile; extension lower-cases its result, so "PNG"
     * matches too.
     */
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    private FileCacheUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static File getCacheFile(String url) {
        return DownloadManager.getFile(url);
    }

    public static String getLocalPath(String url) {
        return getCacheFile(url).getAbsolutePath();
    }

    public static boolean isCached(String url) {
        // A null or empty URL answers false before DownloadManager is asked for a path; a
        // directory at that path also counts as not cached.
        return !TextUtils.isEmpty(url) && getCacheFile(url).isFile();
    }

    public static boolean isFileExists(String url) {
        return isCached(url);
    }

    /** A downloaded, non-empty file. */
    public static boolean isDocumentAvailable(String url) {
        return isCached(url) && getCacheFile(url).length() > 0;
    }

    public static void deleteCache(String url) {
        if (!TextUtils.isEmpty(url)) {
            getCacheFile(url).delete();
        }
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    public static boolean isImageFile(String url) {
        String extension = extension(url);
        for (String type : IMAGE_TYPES) {
            if (type.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    private static String mimeType(String url) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(url));
        return type == null ? "*/*" : type;
    }

    private static Uri contentUri(Context context, File file) {
        // The authority is the package name plus ".materialprovider" and must match the
        // FileProvider declared for this app; getUriForFile throws IllegalArgumentException for a
        // file outside that provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".materialprovider", file);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
        // receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "没有可以打开此文件的应用");
        }
    }

    private static void view(Context context, File file, String mimeType) {
        // Checked before contentUri so a missing download shows a toast instead of handing out a
        // URI to nothing.
        if (!file.isFile()) {
            ToastUtils.showToast(context, "文件不存在");
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri(context, file), mimeType));
    }

    /** Opens the downloaded material with an app that shows its type. */
    public static void openLocalFile(Context context, String url) {
        view(context, getCacheFile(url), mimeType(url));
    }

    public static void openFile(Context context, String url) {
        openLocalFile(context, url);
    }

    public static void openFile(Context context, File file) {
        view(context, file, mimeType(file.getName()));
    }

    public static void openImage(Context context, String url) {
        view(context, getCacheFile(url), "image/*");
    }

    public static void openWithBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The folder the material of that URL is kept in. */
    public static String getParentPath(String url) {
        return getCacheFile(url).getParent();
    }

    public static void openDirectory(Context context, String path) {
        // Shows the folder through the same FileProvider with the "resource/folder" type; when no
        // app handles it, start shows its toast.
        start(context, new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri(context, new File(path)), "resource/folder"));
    }

    /**
     * Copies the downloaded image into the gallery (Pictures). Answers SAVE_EXISTED when it was
     * saved before, SAVE_SUCCEEDED, or SAVE_FAILED.
     */
    public static String saveImageToGallery(Context context, String url) {
        File source = getCacheFile(url);
        if (!source.isFile()) {
            return SAVE_FAILED;
        }
        // The name comes from the URL's hash code in hex plus its extension, so saving the same
        // URL again finds the same file and answers SAVE_EXISTED.
        String name = "material_" + Integer.toHexString(url.hashCode()) + "." + extension(url);
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        if (target.isFile()) {
            return SAVE_EXISTED;
        }
        // Creates Pictures if needed; the result is not checked, and a folder that still is
        // missing surfaces as an IOException when the output is opened.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A partial copy is removed so a later save tries again instead of answering
            // SAVE_EXISTED.
            target.delete();
            return SAVE_FAILED;
        }
        ContentValues values = new ContentValues();
        // Registers the saved file with the media store by its path and the MIME type guessed from
        // the URL, so the gallery lists it.
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType(url));
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ignored) {
            // the file is saved; the gallery finds it on its next scan
        }
        return SAVE_SUCCEEDED;
    }
}
