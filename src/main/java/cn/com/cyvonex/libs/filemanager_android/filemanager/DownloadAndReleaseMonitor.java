/*
 * Callback interface for a file manager download, reporting skips, download and unzip progress as
 * percentages, and MD5, download and unzip failures.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

/**
 * Progress and failures of a file manager download.
 */
public interface DownloadAndReleaseMonitor {
    void onSkipDownLoad(String fileUrl);

    void onDownloadProgress(int percent);

    void onMD5CheckError(String fileUrl, String nowMd5);

    void onDownloadError(int statusCode, String statusDesc);

    void onUnZipFileError(String fileUrl);

    void onUnZipFileProgress(int percent);
}
