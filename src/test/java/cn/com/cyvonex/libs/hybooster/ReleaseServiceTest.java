/*
 * Robolectric test of installing a bundled package. release() asks HyBooster to release the asset
 * hybooster/course-1.0.0.zip as module bundled at version 1.0.0, then runs the started
 * ReleaseService intent on the test thread. The module is registered at 0.9.0 first, so 1.0.0 is
 * newer. After the first release the page is unpacked, the version is recorded and the route is
 * mapped without a query. A second release of the same version does not restore a deleted page.
 */
package cn.com.cyvonex.libs.hybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseService;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReleaseServiceTest {

    private void release(Application app) {
        HyBooster.getInstance().release(new ReleaseEntry("hybooster/course-1.0.0.zip", "bundled", "1.0.0"));
        Intent intent = shadowOf(app).getNextStartedService();
        ReleaseService service = Robolectric.buildService(ReleaseService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    @Test
    public void installsTheBundledPackageOnce() {
        Application app = RuntimeEnvironment.getApplication();
        HyBooster.getInstance().init(app);
        HyBooster.getInstance().addModule("bundled", "0.9.0");

        release(app);

        File page = new File(app.getFilesDir(), "hybooster/bundled/hybooster_offline/1.0.0/index.html");
        assertTrue(page.isFile());
        assertEquals("1.0.0", HyBooster.getInstance().getVersion("bundled"));
        assertEquals("file://" + page.getAbsolutePath(), UrlMapping.mapping("http://127.0.0.1/course/home"));

        // Deleting the page makes a repeated install visible: if the package were unpacked again,
        // the file would come back.
        page.delete();
        release(app);
        assertFalse(page.exists());
    }
}
