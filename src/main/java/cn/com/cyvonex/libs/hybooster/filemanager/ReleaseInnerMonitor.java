/*
 * Callback interface for installing bundled packages from assets, reporting asset copy, unzip and
 * missing router config failures by asset path.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

/**
 * Failures of installing a bundled offline package, each with the asset path.
 */
public interface ReleaseInnerMonitor {
    void onReleaseAssetsError(String path);

    void onUnZipFileError(String path);

    void onRouterConfigFileNoExist(String path);
}
