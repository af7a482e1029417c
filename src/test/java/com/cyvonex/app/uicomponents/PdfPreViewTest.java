/*
 * Exercises PdfPreView's checks before rendering, hosted in a plain Activity. A listener counts
 * load errors while the test gives it a non-PDF path and then a missing PDF. The test checks the
 * error count, the toast text and that no pages were added.
 */
package com.cyvonex.app.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.uicomponents.view.pdfview.PdfPreView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfPreViewTest {

    /**
     * Robolectric cannot render PDF pages (PdfRenderer's native PdfProcessor is not available on
     * the JVM host), so this checks what the view does before rendering: it takes only .pdf files
     * and tells its listener otherwise.
     */
    @Test
    public void refusesWhatIsNotAPdfOrIsMissing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PdfPreView view = new PdfPreView(activity);
        activity.setContentView(view);
        // One-element array so the anonymous listener can increment a count the test reads.
        final int[] errors = new int[1];
        view.setPdfLoadingListener(new PdfPreView.PdfLoadingListener() {
            @Override
            public void onPdfLoadingError() {
                errors[0]++;
            }

            @Override
            public void onPdfLoadingFinish() {
            }
        });

        view.setFilePath(new File(activity.getCacheDir(), "material.docx").getAbsolutePath());
        // The .docx path is refused on the calling thread, so the count is already 1 without
        // idling the looper.
        assertEquals(1, errors[0]);
        assertEquals("文件格式错误", ShadowToast.getTextOfLatestToast());

        RecyclerView pages = view.findViewById(R.id.pdfRecyclerView);
        assertEquals(0, pages.getAdapter().getItemCount());

        // A PDF that is not there (opened on a worker thread) is told on the main thread.
        view.setFilePath(new File(activity.getCacheDir(), "gone.pdf").getAbsolutePath());
        // Up to 100 tries of 50 ms, about 5 s, idling the main looper each time so the worker's
        // posted error can run; stops as soon as the count reaches 2.
        for (int i = 0; i < 100 && errors[0] < 2; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(2, errors[0]);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
