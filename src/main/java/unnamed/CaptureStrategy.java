/*
 * Immutable settings for where a captured photo goes: whether it is public, the FileProvider
 * authority to share it under, and the folder name.
 */
package unnamed;

/**
 * Where the picker's camera option writes a photo: a folder shared through the FileProvider
 * authority (isPublic: in the public pictures folder).
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
