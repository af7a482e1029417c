/*
 * Holds a download's total size, bytes done and file name, and derives a whole-number percentage
 * from them.
 */
package unnamed;

public class DownloadProgress {
    /**
     * 总大小
     */
    public long total;
    /**
     * 已用的大小
     */
    public long progress;
    /**
     * 下载文件名
     */
    public String name;

    public DownloadProgress(long total, long progress, String name) {
        this.total = total;
        this.progress = progress;
        this.name = name;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Multiplies before dividing to keep integer precision, e.g. 50 of 200 gives 5000/200 = 25. A
     * zero total returns 0 instead of dividing by zero.
     */
    public int getPercent() {
        if (total != 0) {
            return (int) (progress * 100 / total);
        } else {
            return 0;
        }
    }

    public long getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }
}
