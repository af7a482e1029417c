/*
 * Checks a downloaded APK against the running app, removes other files from the download
 * directory, and opens the system installer on a file. verifyApkFile reads the archive's signature
 * and two meta-data values. It then compares the archive's MD5, signer, package code and version
 * code with the installed app, and gets the installed signer from getInstalledSignature.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ApkInstallUtils {

    public static final String TAG = "AppUtils";

    /**
     * 校验原因为空时，说明是可用版本
     */
    public static boolean verifyApkFile(Context context, String path, String md5) {
        String signature = ApkFileUtils.getApkSignature(context, path);
        String[] metaValues = ApkFileUtils.getMetaDataValues(context, path, "version_code", "package_code");
        // Without meta values the package is rejected: a fixed non-empty message goes through the
        // same isEmpty test that is used on reason below.
        if(CollectionUtils.isEmpty(metaValues))
            return StringUtils.isEmpty("无效的安装包");
        // metaValues[0] is version_code and metaValues[1] is package_code, in the order of the keys
        // requested above.
        int versioncode = VersionUtils.parseInt(metaValues[0]);
        String packagecode = metaValues[1];

        String fileMd5 = Md5Utils.getFileMd5(path);
        // Passes the running app's own package name, so the APK must carry the same signer as the
        // installed app, and a null result here fails the signature check.
        String installSignature = getInstalledSignature(context, PackageVersions.getPackageName(context));
        int installVersion = PackageVersions.getVersionCode(context);
        String builtinPackageName = PackageVersions.getPackageName(context);

        // The checks run in order and the first failure sets reason, so an empty reason means the
        // APK passed. For example, a matching MD5, signer and package with version code 120
        // against installed 120 gives "versioncode:120/120" and false, because the new version
        // must be strictly greater.
        String reason = "";
        if (TextUtils.isEmpty(md5))
            reason = "md5: fileMd5 is empty.";
        else if (!TextUtils.equals(md5.toLowerCase(), fileMd5.toLowerCase()))
            reason = "md5:" + md5 + "/" + fileMd5;
        else if (TextUtils.isEmpty(signature) || !TextUtils.equals(signature, installSignature))//签名必须存在，且需与已安装版本一致
            reason = "signature:" + signature + "/" + installSignature;
        else if (!TextUtils.equals(packagecode, builtinPackageName))
            reason = "packagename:" + packagecode + "/" + builtinPackageName;
        else if (versioncode <= installVersion)
            reason = "versioncode:" + versioncode + "/" + installVersion;

        Logger3.info(TAG, "reason:" + reason);
        return StringUtils.isEmpty(reason);
    }

    /**
     * 删除旧版本apk文件
     */
    public static void clearOldApkFiles(String fileName) {
        File apkDir = new File(FileConstants.DIR_APK_DOWNLOAD);
        if (!apkDir.exists())
            return;
        File[] files = apkDir.listFiles();
        // Deletes each entry whose absolute path does not contain fileName, so only files that
        // match the name being kept survive.
        for (File f : files) {
            if (!f.getAbsolutePath().contains(fileName))
                f.delete();
        }
    }


    public static String getInstalledSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package and returns the first signer of the one whose name
        // matches, or null when none matches.
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName))
                return packageInfo.signatures[0].toCharsString();
        }
        return null;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a FileProvider content URI with read and write grants is used, and its
        // authority must match a provider declared for this package or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".upgrade.apkFileProvider", new File(path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
