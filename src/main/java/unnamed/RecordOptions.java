/*
 * Plain mutable holder; its fields stay null and zero until the caller sets them.
 */
package unnamed;

import java.io.File;

/**
 * Settings of one video recording: where it goes and its allowed length in milliseconds.
 */
public class RecordOptions {
    public File outputFile;
    public int maxDuration;
    public int minDuration;
}
