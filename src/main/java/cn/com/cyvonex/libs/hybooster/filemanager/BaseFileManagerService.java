/*
 * Base class for IntentService workers that lay out per-module storage under the app's private
 * files directory. onCreate makes the hybooster root. The path helpers then build
 * hybooster/<module>/hybooster_offline/<version> for unpacked content and
 * hybooster/<module>/hybooster_baskup/base.back for the last accepted package. The offline and
 * backup helpers read mModuleName, so a subclass assigns it before calling them.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.IntentService;

import java.io.File;
import java.io.IOException;

public abstract class BaseFileManagerService extends IntentService {

    /**
     * Module subtree used by getUnZipDirRoot, getBaseBackFile and backupZip; it stays "default"
     * until a subclass assigns it.
     */
    public String mModuleName = "default";

    private void ensureHyBoosterDirSafe() {
        File hybooterDir = new File(getFilesDir(),"hybooster");
        if(hybooterDir.exists() && hybooterDir.isFile())
            hybooterDir.deleteOnExit();
        if(!hybooterDir.exists()){
            hybooterDir.mkdir();
        }
    }

    public BaseFileManagerService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any onHandleIntent, so the hybooster root exists before subclasses
        // build paths beneath it.
        ensureHyBoosterDirSafe();
    }


    /**
     * mkdirs creates the whole parent chain. The single-level mkdir for the version folder works
     * because that parent was just made.
     */
    public File getUnZipDirRoot(String version) {
        File rootDir = new File(getFilesDir(), "hybooster/"+mModuleName+"/hybooster_offline");
        ensureFileDirSafe(rootDir);
        File unZipDir = new File(rootDir, version);
        unZipDir.deleteOnExit();
        unZipDir.mkdir();
        return unZipDir;
    }


    /**
     * Returns null when no backup has been stored yet.
     */
    public File getBaseBackFile() {
        File baskupDir = new File(getFilesDir(), "hybooster/"+mModuleName+"/hybooster_baskup");
        ensureFileDirSafe(baskupDir);
        File backFile = new File(baskupDir, "base.back");
        return backFile.exists() ? backFile : null;
    }

    /**
     * The given file is moved by rename to base.back, where getBaseBackFile finds it later. The
     * result is renameTo's success flag.
     */
    public boolean backupZip(File file) {
        File baskupDir = new File(getFilesDir(), "hybooster/"+mModuleName+"/hybooster_baskup");
        ensureFileDirSafe(baskupDir);
        File[] files = baskupDir.listFiles();
        if(null != files){
            for (File oldBackup : files) {
                oldBackup.deleteOnExit();
            }
        }
        File backFile = new File(baskupDir, "base.back");
        return file.renameTo(backFile);
    }

    /**
     * Returns true when the path already exists; otherwise returns the result of a single-level
     * mkdir, which fails if the parent is missing.
     */
    public boolean ensureFileDir(File rootDir) {
        if(rootDir.isFile())
            rootDir.deleteOnExit();
        return rootDir.exists() ? true : rootDir.mkdir();
    }

    /**
     * Spawns rm -rf and does not wait for the process, so the tree may still exist when this
     * returns.
     */
    public void deleteFiles(String dir) {
        File file = new File(dir);
        if(file.exists()){
            // path passed as a single argument so it cannot be split into extra arguments
            String[] cmd = {"rm", "-rf", dir};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike ensureFileDir, this creates every missing ancestor and reports no result.
     */
    public void ensureFileDirSafe(File rootDir) {
        if(!rootDir.exists()){
            rootDir.mkdirs();
        }
    }
}
