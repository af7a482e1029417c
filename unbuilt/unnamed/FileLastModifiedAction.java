/*
 * Returns a File's last-modified time, boxed as a Long, when run as a PrivilegedAction; the stored
 * object must be a File, or run throws ClassCastException.
 */
package unnamed;

import java.io.File;
import java.security.PrivilegedAction;

public class FileLastModifiedAction implements PrivilegedAction {

    public final Object file;
    public final FileHelper owner;

    public FileLastModifiedAction(FileHelper owner, Object file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public Object run() {
        return new Long(((File) file).lastModified());
    }
}
