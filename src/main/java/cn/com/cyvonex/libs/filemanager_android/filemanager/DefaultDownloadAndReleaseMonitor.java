/*
 * Implements DownloadAndReleaseMonitor with empty methods, so every download, checksum and unzip
 * event is accepted and ignored.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

public class DefaultDownloadAndReleaseMonitor implements DownloadAndReleaseMonitor {
    @Override
    public void onSkipDownLoad(String fileUrl) {
    }

    @Override
    public void onDownloadProgress(int percent) {
    }

    @Override
    public void onMD5CheckError(String fileUrl, String nowMd5) {
    }

    @Override
    public void onDownloadError(int statusCode, String statusDesc) {
    }

    @Override
    public void onUnZipFileError(String fileUrl) {
    }

    @Override
    public void onUnZipFileProgress(int percent) {
    }
}
