/*
 * No-op DownloadAndReleaseMonitor: each failure callback the download pipeline raises is accepted
 * and ignored.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public final class DefaultDownloadAndReleaseMonitor implements DownloadAndReleaseMonitor {

    @Override
    public void onBsPathError(String fileUrl) {
    }

    @Override
    public void onMD5CheckError(String fileUrl, String localMd5) {
    }

    @Override
    public void onUnZipFileError(String fileUrl) {
    }

    @Override
    public void onRouterConfigFileNoExist(String fileUrl) {
    }

    @Override
    public void onDownloadError(String fileUrl) {
    }
}
