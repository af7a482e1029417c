/*
 * Parcelable description of one offline package download: file name, URL, expected MD5, module,
 * target version and whether the file is a patch. isValid lets callers reject an entry with an
 * empty text field before any work starts. All fields are public and mutable, so a change made
 * after validation goes unchecked.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One offline package to download: the zip (or a bsdiff patch onto the last package) at fileUrl,
 * its MD5, and the module and version it installs.
 */
public final class DownloadEntry implements Parcelable {
    public String fileName;
    public String fileUrl;
    public String md5;
    public String moduleName;
    public String targetVersion;
    public boolean isPatch;

    public DownloadEntry(String fileName, String fileUrl, String md5, String moduleName, String targetVersion, boolean isPatch) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.md5 = md5;
        this.moduleName = moduleName;
        this.targetVersion = targetVersion;
        this.isPatch = isPatch;
    }

    private DownloadEntry(Parcel in) {
        // Reads the fields in writeToParcel's order. isPatch travels as an int, and any value
        // other than 1 is read back as false.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt() == 1);
    }

    public boolean isValid() {
        // isPatch is not checked, so a full package and a patch pass the same test. A single null
        // or empty string, such as an md5 of "", makes the entry invalid.
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(md5)
                && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(targetVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileUrl);
        dest.writeString(md5);
        dest.writeString(moduleName);
        dest.writeString(targetVersion);
        dest.writeInt(isPatch ? 1 : 0);
    }

    public static final Creator<DownloadEntry> CREATOR = new Creator<DownloadEntry>() {
        @Override
        public DownloadEntry createFromParcel(Parcel in) {
            return new DownloadEntry(in);
        }

        @Override
        public DownloadEntry[] newArray(int size) {
            return new DownloadEntry[size];
        }
    };
}
