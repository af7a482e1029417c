/*
 * No-op ReleaseInnerMonitor whose asset-copy, unzip and router-config callbacks do nothing.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public final class DefaultReleaseInnerMonitor implements ReleaseInnerMonitor {
    @Override
    public void onReleaseAssetsError(String path) {
    }

    @Override
    public void onUnZipFileError(String path) {
    }

    @Override
    public void onRouterConfigFileNoExist(String path) {
    }
}
