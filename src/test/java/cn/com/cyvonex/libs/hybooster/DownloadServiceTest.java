/*
 * Robolectric tests of HyBooster's offline package download, against a MockWebServer on loopback
 * that serves a small zip. The helper download() registers the module at 1.0.0, asks HyBooster for
 * version 1.1.0 and runs the started DownloadService intent synchronously. The tests then check
 * the range headers, the unpacked files, the stored versions, the URL mapping and the router table
 * database. HyBooster is a process singleton, so setUp initialises it again and clears any monitor
 * a previous test left.
 */
package cn.com.cyvonex.libs.hybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.com.cyvonex.libs.hybooster.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadService;
import cn.com.cyvonex.libs.hybooster.mapping.DaoCenter;
import cn.com.cyvonex.libs.hybooster.mapping.HyBoosterDbOpenHelper;
import cn.com.cyvonex.libs.hybooster.mapping.RouterTable;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import com.cyvonex.apm.bean.APMConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApmEngine;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; server.url() later builds URLs with it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        ApmEngine.getInstance().init(app, new APMConfig("vipenglish", "42"));
        HyBooster.getInstance().init(app);
        HyBooster.getInstance().setDownloadAndReleaseMonitor(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the download as HyBooster does and runs the service's intent. */
    private void download(String module, byte[] zip, String md5) {
        HyBooster.getInstance().addModule(module, "1.0.0");
        HyBooster.getInstance().download(new DownloadEntry(module + ".zip", server.url("/pkg/" + module + ".zip").toString(),
                md5, module, "1.1.0", false));
        // Robolectric records services that HyBooster starts instead of running them. The intent
        // is fetched here and handled on the test thread, so the work is finished before the
        // asserts.
        Intent intent = shadowOf(app).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    @Test
    public void downloadsChecksUnzipsAndStoresTheRouterTable() throws Exception {
        byte[] zip = zip();
        // 206 Partial Content, the status that answers a range request.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(zip)));

        download("course", zip, md5(zip));

        // A fresh download asks for the whole file, from byte 0.
        assertEquals("bytes=0-", server.takeRequest().getHeader("RANGE"));
        File page = new File(app.getFilesDir(), "hybooster/course/hybooster_offline/1.1.0/index.html");
        assertTrue(page.isFile());
        assertEquals("1.1.0", HyBooster.getInstance().getVersion("course"));
        assertEquals("file://" + page.getAbsolutePath() + "?id=7", UrlMapping.mapping("http://127.0.0.1/course/home?id=7"));
        // The router table is also read back from the database, with the new version and the same
        // route.
        RouterTable stored = storedTable("course");
        assertEquals("1.1.0", stored.version);
        assertEquals("index.html", stored.items.get("http://127.0.0.1/course/home"));
    }

    @Test
    public void aBrokenDownloadResumesFromItsLength() throws Exception {
        final byte[] zip = zip();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every non-digit is stripped from the header, so "bytes=0-" gives 0 and
                // "bytes=512-" gives 512, and the body starts at that offset.
                long from = Long.parseLong(request.getHeader("RANGE").replaceAll("\\D", ""));
                MockResponse response = new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(zip, (int) from, (int) (zip.length - from)));
                // Only the first request, from byte 0, is cut off during the body; any later
                // request gets the rest.
                return from == 0 ? response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : response;
            }
        });

        download("resume", zip, md5(zip));

        // The first request is the interrupted one; the second must resume from a non-zero offset.
        server.takeRequest();
        String range = server.takeRequest().getHeader("RANGE");
        assertTrue(range, range.matches("bytes=[1-9]\\d*-"));
        assertTrue(new File(app.getFilesDir(), "hybooster/resume/hybooster_offline/1.1.0/index.html").isFile());
    }

    @Test
    public void aBadMd5IsReportedAndNothingInstalls() throws Exception {
        final List<String> errors = new ArrayList<>();
        // A dynamic proxy stands in for the monitor and records the name of every method called on
        // it, so the test sees exactly which callbacks fire.
        HyBooster.getInstance().setDownloadAndReleaseMonitor((DownloadAndReleaseMonitor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadAndReleaseMonitor.class}, (proxy, method, args) -> {
                    errors.add(method.getName());
                    return null;
                }));
        byte[] zip = zip();
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(zip)));

        // Passes a checksum that differs from the package's own md5.
        download("broken", zip, "00000000000000000000000000000000");

        // Only the md5 failure may be reported; nothing is unpacked, and the module keeps the
        // version 1.0.0 given to addModule.
        assertEquals(Collections.singletonList("onMD5CheckError"), errors);
        assertFalse(new File(app.getFilesDir(), "hybooster/broken/hybooster_offline/1.1.0/index.html").exists());
        assertEquals("1.0.0", HyBooster.getInstance().getVersion("broken"));
    }

    @Test
    public void aHashRouteKeepsItsFragment() throws Exception {
        byte[] zip = zip();
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(zip)));

        download("route", zip, md5(zip));

        // A route with a #/unit/2 fragment after the query keeps both on the mapped file URL; only
        // the scheme and the tail are checked.
        String mapped = UrlMapping.mapping("http://127.0.0.1/course/home?id=7#/unit/2");
        assertTrue(mapped, mapped.startsWith("file://") && mapped.endsWith("/index.html?id=7#/unit/2"));
    }

    @Test
    public void anOlderDatabaseKeepsItsTablesAfterTheUpgrade() {
        // Builds a version 2 database that holds only router_entry, then opens it through
        // HyBoosterDbOpenHelper at version 3.
        SQLiteDatabase old = app.openOrCreateDatabase("older_router_table", 0, null);
        old.execSQL("create table router_entry (module_name text,origin_url text,target_url text)");
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = new HyBoosterDbOpenHelper(app, "older_router_table", null, 3).getReadableDatabase();
        // query throws if a table is missing, so both queries passing shows that the upgrade kept
        // router_entry and provided module_entry.
        db.query("router_entry", null, null, null, null, null, null).close();
        db.query("module_entry", null, null, null, null, null, null).close();
        db.close();
    }

    private RouterTable storedTable(String module) throws InterruptedException {
        final List<RouterTable> result = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        // getRouterTables answers through a callback, so a latch waits up to 20 seconds for it
        // before the tables are searched.
        DaoCenter.getInstance().getRouterTables(tables -> {
            result.addAll(tables);
            latch.countDown();
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        for (RouterTable table : result) {
            if (table.tableName.equals(module)) {
                return table;
            }
        }
        // If no table is named after the module, the test fails.
        throw new AssertionError("no table " + module);
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The package holds project.json, whose router maps the test route to index.html, and a
        // 4096-byte index.html of zeros.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("project.json"));
            out.write("{\"router\":{\"http://127.0.0.1/course/home\":\"index.html\"}}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(new byte[4096]);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Masking gives a value from 0 to 255, so each byte prints as two lower-case hex
            // digits; for example, -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
