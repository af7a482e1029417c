/*
 * Callback interface for offline package downloads, with one method per failure kind (patch, MD5,
 * unzip, missing router config, download), each given the package URL.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

/**
 * Failures of an offline package download, each with the package URL.
 */
public interface DownloadAndReleaseMonitor {
    void onBsPathError(String fileUrl);

    void onMD5CheckError(String fileUrl, String localMd5);

    void onUnZipFileError(String fileUrl);

    void onRouterConfigFileNoExist(String fileUrl);

    void onDownloadError(String fileUrl);
}
