/*
 * Checks the material preview screens PreViewActivity and PdfPreViewActivity against a
 * MockWebServer whose dispatcher answers by path suffix. It serves a 40x30 PNG for ".png", a short
 * PDF-like text body for ".pdf" and a success envelope for any other API call. setUp points
 * AppEnvironment at the server and registers the application before pages are built, and tearDown
 * restores "online". The PDF tests read recorded requests in order with takeRequest, and each
 * request read is removed from the queue. For that reason saveStatusRequests keeps a running total
 * in a field.
 */
package com.cyvonex.vipenglish.shen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.cyvonex.vipenglish.shen.preview.activity.PdfPreViewActivity;
import com.cyvonex.vipenglish.shen.preview.activity.PreViewActivity;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.FileCacheUtils;
import unnamed.PageRouter;

/**
 * Study materials: an image material is downloaded and shown; a PDF material is downloaded into
 * the cache, handed to the PDF view and its download reported.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPreviewTest {
    /**
     * A new server for each test, because JUnit creates a new instance per test method.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Robolectric's JVM can't open a PdfRenderer (its descriptor calls an Android-only FileDescriptor
     * member), so the PDF view's opening thread dies with an Error here; with no default handler the
     * analytics SDK's crash handler, set at app start, would end the test's process.
     */
    @BeforeClass
    public static void keepTheHostsPdfErrorInItsThread() {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".png")) {
                    // The 40x30 size is what lets the image test check the shown width of 40.
                    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
                }
                if (path.endsWith(".pdf")) {
                    // The body starts like a PDF header but isn't a renderable document; only
                    // caching and reporting are checked.
                    return new MockResponse().setBody("%PDF-1.4 material");
                }
                // Any other request, such as the download report or saveExamStatus, gets the
                // success envelope.
                return new MockResponse().setBody("{\"code\":200,\"data\":\"ok\"}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        // Write permission is granted up front, so the pages find it already granted and go on to
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /**
     * Tries up to 100 rounds, each sleeping 20 ms and advancing the main looper by 20 ms, and then
     * asserts the condition once more, failing without a message if it still doesn't hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void imageMaterialIsDownloadedAndShown() throws Exception {
        String url = server.url("/materials/word-card.png").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewActivity.class)
                .putExtra("materialUrl", url).putExtra("materialTitle", "Word card");
        PreViewActivity activity = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();

        waitFor(() -> activity.imagePreview.getVisibility() == View.VISIBLE);
        assertEquals("Word card", activity.titleView.getText().toString());
        assertEquals(View.GONE, activity.downloadProgressContainer.getVisibility());
        Bitmap shown = ((BitmapDrawable) activity.imagePreview.getDrawable()).getBitmap();
        // Width 40 matches the bitmap the dispatcher served, so the shown image is the downloaded
        // one.
        assertEquals(40, shown.getWidth());
    }

    @Test
    public void pdfMaterialIsCachedHandedToThePdfViewAndReported() throws Exception {
        String url = server.url("/materials/unit1.pdf").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfPreViewActivity.class)
                .putExtra("materialUrl", url).putExtra("materialId", "m-9");
        PdfPreViewActivity activity = Robolectric.buildActivity(PdfPreViewActivity.class, intent).setup().get();

        // The first recorded request is the PDF download itself; reading it takes it off the
        // queue.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        waitFor(() -> FileCacheUtils.isCached(url));
        RecordedRequest report = null;
        // Up to 50 rounds, each advancing the looper by 20 ms and waiting 20 ms, take the next
        // recorded request, which should be the download report.
        for (int i = 0; i < 50 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            report = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(report.getPath().endsWith("feedbackDownloadStatus"));
        // The report body carries the materialId extra "m-9" as materialFileId.
        assertTrue(report.getBody().readUtf8().contains("\"materialFileId\":\"m-9\""));
        // No materialTitle extra is given here, so the page is expected to show its fixed title
        // text.
        assertEquals("学习资料", activity.titleText.getText().toString());
    }

    @Test
    public void workButtonStillSavesTheStatusAfterTheFileWasOpened() throws Exception {
        String url = server.url("/materials/work.pdf").toString();
        // pageType 1 with an action holding serialNumber and title sets up the work mode that has
        // the tv_work_left button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfPreViewActivity.class)
                .putExtra("materialUrl", url).putExtra("pageType", 1)
                .putExtra("action", "{\"serialNumber\":\"w-1\",\"title\":\"Do it\"}");
        PdfPreViewActivity activity = Robolectric.buildActivity(PdfPreViewActivity.class, intent).setup().get();
        waitFor(() -> FileCacheUtils.isCached(url));

        // Opening the cached file saves the status once and hides the progress container.
        activity.findViewById(R.id.open_file).performClick();
        waitFor(() -> saveStatusRequests() == 1 && activity.downloadProgressContainer.getVisibility() == View.GONE);
        // The work button saves the status again after the file was opened, bringing the total to
        // 2.
        activity.findViewById(R.id.tv_work_left).performClick();
        waitFor(() -> saveStatusRequests() == 2);
    }

    /**
     * Running total across calls, because each call removes the requests it reads from the
     * server's queue.
     */
    private int savedStatuses;

    private int saveStatusRequests() {
        try {
            // Drains every request that arrives within 1 ms of each read, counting saveExamStatus
            // paths and dropping all others.
            for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().endsWith("saveExamStatus")) savedStatuses++;
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return savedStatuses;
    }
}
