/*
 * Builds and prepares the directory layout under the app's internal files folder that the intent
 * services share: fileManager/<mModuleName>/, with fileManager_offline/<SN> for unpacked archives
 * and fileManager_baskup for the single base.back backup. onCreate creates the top fileManager
 * folder before any intent is handled. Subclasses then resolve per-module paths through
 * getUnZipDirRoot, getBaseBackFile and backupZip, and remove whole trees with deleteFiles.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.app.IntentService;

import java.io.File;
import java.io.IOException;

public abstract class BaseFileManagerService extends IntentService {

    /**
     * Module segment of every per-module path built here, so a subclass that keeps "default" works
     * under files/fileManager/default/.
     */
    public String mModuleName = "default";

    public boolean ensureFileDir(File dir) {
        boolean mkdir = true;
        if (dir.isFile()) {
            dir.deleteOnExit();
        }
        if (!dir.exists()) {
            mkdir = dir.mkdir();
        }
        return mkdir;
    }

    /**
     * Uses mkdirs, so missing parent folders are created too; the result is not checked.
     */
    public void ensureFileDirSafe(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void ensureHyBoosterDirSafe() {
        File dir = new File(getFilesDir(), "fileManager");
        if (dir.exists() && dir.isFile()) {
            dir.deleteOnExit();
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    // 尝试查找到缓存文件夹base.back文件
    public File getBaseBackFile() {
        // The backup folder is created either way, and null is returned when no base.back exists
        // in it.
        File backupDirFile = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_baskup");
        ensureFileDirSafe(backupDirFile);
        File back = new File(backupDirFile, "base.back");
        if (back.exists()) {
            return back;
        } else {
            return null;
        }
    }

    public boolean backupZip(File oldZip) {
        File backupDirFile = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_baskup");
        ensureFileDirSafe(backupDirFile);
        File[] childs = backupDirFile.listFiles();
        if (childs != null) {
            for (File child : childs) {
                child.deleteOnExit();
            }
        }
        File newBase = new File(backupDirFile, "base.back");
        // The result is that of renameTo, which is false when the move cannot be done, for example
        // across file systems.
        return oldZip.renameTo(newBase);
    }

    public File getUnZipDirRoot(String SN) {
        File baseFile = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_offline/" + SN);
        // ensureFileDir - baseFile - fileManager_offline
        ensureFileDirSafe(baseFile);
        // base - fileManager_offline - zipFileName
        baseFile.deleteOnExit();
        baseFile.mkdir();
        return baseFile;
    }

    public void deleteFiles(String file) {
        File oldBase = new File(file);
        if (!oldBase.exists()) {
            return;
        }
        // pass the path as a single argument so it is never split or reinterpreted
        String[] command = {"rm", "-rf", file};
        Runtime runtime = Runtime.getRuntime();
        try {
            // exec starts rm as a separate process and returns without waiting for it, so the tree
            // may still exist when this method returns; a failure to start the process is only
            // printed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public BaseFileManagerService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureHyBoosterDirSafe();
    }
}
