package com.cyvonex.app.uicomponents;

import static org.junit.Assert.assertEquals;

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
    public void refusesWhatIsNotAPdf() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PdfPreView view = new PdfPreView(activity);
        activity.setContentView(view);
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
        assertEquals(1, errors[0]);
        assertEquals("文件格式错误", ShadowToast.getTextOfLatestToast());

        RecyclerView pages = view.findViewById(R.id.pdfRecyclerView);
        assertEquals(0, pages.getAdapter().getItemCount());
    }
}
