/*
 * Turns debug on, logs one error, then reads logger/normalLogCat/app_0.csv from external storage
 * and checks that the saved text holds the level as its own comma-separated field and holds the
 * message.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A log line the app saves for itself names its level. */
@RunWith(RobolectricTestRunner.class)
public class SavedLogTest {

    @Test
    public void savedErrorLineNamesItsLevel() throws Exception {
        AppContextHolder.setDebug(true);
        try {
            LogUtils2.logErrorFull("socket closed", "net", true);
        } finally {
            // Reset in finally so a throwing log call cannot leave debug on for the tests that
            // follow.
            AppContextHolder.setDebug(false);
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "logger/normalLogCat/app_0.csv");
        String line = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(line, line.contains(",error,") && line.contains("socket closed"));
    }
}
