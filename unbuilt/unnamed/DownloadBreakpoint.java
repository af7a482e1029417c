/*
 * Immutable snapshot of one download breakpoint row read from a database cursor, which can be
 * turned into a DownloadSegment.
 */
package unnamed;

import android.database.Cursor;

/**
 * 下载断点的信息
 *
 */
public class DownloadBreakpoint {

    public final int breakpointId;
    public final long startOffset;
    public final long contentLength;
    public final long currentOffset;

    /**
     * Reads the cursor's current row, so the caller must position it first; all four named columns
     * must be present, since getColumnIndex returns -1 for a missing one.
     */
    public DownloadBreakpoint(Cursor cursor) {
        breakpointId = cursor.getInt(cursor.getColumnIndex("breakpoint_id"));
        startOffset = cursor.getLong(cursor.getColumnIndex("start_offset"));
        contentLength = cursor.getLong(cursor.getColumnIndex("content_length"));
        currentOffset = cursor.getLong(cursor.getColumnIndex("current_offset"));
    }

    public int getBreakpointId() {
        return breakpointId;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public long getStartOffset() {
        return startOffset;
    }


    /**
     * Passes start, length and current offset in that order; the breakpoint id is not carried
     * over.
     */
    public DownloadSegment toDownloadSegment() {
        return new DownloadSegment(startOffset, contentLength, currentOffset);
    }

}
