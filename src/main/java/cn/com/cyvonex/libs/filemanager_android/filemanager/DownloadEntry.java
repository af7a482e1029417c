/*
 * Parcelable value holding a zip's URL, MD5 and SN so it can be passed across Android component
 * boundaries, for example to DownloadService.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A zip to download: its URL, MD5 and the serial number (SN) naming its unpacked directory.
 */
public final class DownloadEntry implements Parcelable {
    public String fileUrl;
    public String md5;
    public String SN;

    public DownloadEntry(String fileUrl, String md5, String SN) {
        this.fileUrl = fileUrl;
        this.md5 = md5;
        this.SN = SN;
    }

    private DownloadEntry(Parcel in) {
        // Reads the three strings in the same order writeToParcel writes them; changing one order
        // without the other swaps the fields after a round trip.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileUrl);
        dest.writeString(md5);
        dest.writeString(SN);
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
