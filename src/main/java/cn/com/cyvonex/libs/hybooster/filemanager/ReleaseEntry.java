/*
 * Parcelable description of a bundled package to install: its asset path, module name and target
 * version. The private Parcel constructor and writeToParcel must keep the same field order, or the
 * values land in the wrong fields after a round trip.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offline package bundled in the app's assets: filePath is the asset path of the zip.
 */
public final class ReleaseEntry implements Parcelable {
    public String filePath;
    public String moduleName;
    public String targetVersion;

    public ReleaseEntry(String filePath, String moduleName, String targetVersion) {
        this.filePath = filePath;
        this.moduleName = moduleName;
        this.targetVersion = targetVersion;
    }

    /**
     * Reads in writeToParcel's order: filePath, moduleName, targetVersion.
     */
    private ReleaseEntry(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(moduleName);
        dest.writeString(targetVersion);
    }

    public static final Creator<ReleaseEntry> CREATOR = new Creator<ReleaseEntry>() {
        @Override
        public ReleaseEntry createFromParcel(Parcel in) {
            return new ReleaseEntry(in);
        }

        @Override
        public ReleaseEntry[] newArray(int size) {
            return new ReleaseEntry[size];
        }
    };
}
