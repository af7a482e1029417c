/*
 * Checks a downloaded APK off the main thread. doInBackground compares the MD5 of the file at the
 * path derived from the info's download URL with the expected value, and onPostExecute, on the
 * main thread, calls checkPass or checkError.
 */
package com.cyvonex.app.upgrade.api;

import android.os.AsyncTask;

import com.cyvonex.app.upgrade.model.UpgradeInfo;

import unnamed.ApkFileUtils;
import unnamed.AppContextHolder;
import unnamed.PathUtils;

public class ApkCheckTask extends AsyncTask<UpgradeInfo,Void,Boolean>{

    public ApkCheckCallback callback;

    public ApkCheckTask(ApkCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(UpgradeInfo... upgradeInfos) {
        // Only the first UpgradeInfo passed to execute is checked.
        return ApkFileUtils.verifyMd5(AppContextHolder.getContext(), PathUtils.getApkPath(upgradeInfos[0].getData()), upgradeInfos[0].getApkMD5());
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            if (callback != null) {
                callback.checkPass();
            }
        } else {
            if (callback != null) {
                callback.checkError();
            }
        }
    }

    public interface ApkCheckCallback {
        void checkPass();
        void checkError();
    }
}
