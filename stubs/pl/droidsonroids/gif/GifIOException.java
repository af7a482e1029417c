/* Stand-in for android-gif-drawable (pl.droidsonroids.gif): the served AAR decodes only in native code
   (libpl_droidsonroids_gif.so for Android ABIs), which the JVM host cannot load. Called members only. */
package pl.droidsonroids.gif;

import java.io.IOException;

/** The data could not be read as a GIF. */
public class GifIOException extends IOException {
    public GifIOException(String message) {
        super(message);
    }
}
