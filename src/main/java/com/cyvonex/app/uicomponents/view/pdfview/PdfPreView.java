/*
 * Shows a PDF as a vertical list of page images. setFilePath checks the extension and starts a
 * worker thread that opens the file with PdfRenderer, renders every page into a Bitmap and
 * collects the pages in a local list. That list is handed to the main thread and appended to
 * mData, the same list the adapter reads. Message 1 on the main-looper handler then refreshes the
 * adapter and reports finish to the listener. A wrong extension, a missing file or an exception
 * while opening all end in onPdfLoadingError.
 */
package com.cyvonex.app.uicomponents.view.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.uicomponents.R;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtils;
import unnamed.ToastUtils;

/**
 * @TODO: pdf预览视图
 */
@Instrumented
public class PdfPreView extends LinearLayout {

    /**
     * 屏幕信息
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Size of the most recently rendered page; each loop pass overwrites it, so after loading it
     * holds the last page's size.
     */
    private int pageWidth;
    private int pageHeight;

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Descriptor the renderer reads from, opened read-only on the file passed to openRenderer.
     */
    private ParcelFileDescriptor mDescriptor;

    /** 管理pdf文件的对象,通过该类打开pdf文件 */
    private PdfRenderer mRenderer;

    /** 单个pdf页解析后的bitmap对象 */
    private List<Bitmap> mData;
    private PdfViewAdapter mAdapter;
    private PdfLoadingListener mPdfLoadingListener;

    public PdfPreView(Context context) {
        this(context, null);
    }

    public PdfPreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; initView must run before initData, because initData
     * attaches the layout manager and adapter to the RecyclerView that initView looks up.
     */
    public PdfPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        initView(context);
        initData();
    }

    private void initData() {
        // Index 0 of the returned size is taken as the width and index 1 as the height, here and
        // in the render loop.
        screenWidth = unnamed.DeviceUtils.getScreenSize(mContext)[0];
        screenHeight = unnamed.DeviceUtils.getScreenSize(mContext)[1];

        mData = new ArrayList<>();

        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        // The adapter gets this same list object, so pages later added to mData appear once the
        // adapter is notified.
        mAdapter = new PdfViewAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_pdf_view, this);
        mRecyclerView = view.findViewById(R.id.pdfRecyclerView);
    }

    /**
     * Runs on the worker thread started by setFilePath and renders every page before anything is
     * shown; any exception it throws is turned into onPdfLoadingError by the caller.
     */
    private void openRenderer(String filePath) throws Exception {
        File file = new File(filePath);
        if (!file.exists()) {
            // This runs on the opening thread: the toast and the listener are handed to the main one.
            handler.post(() -> {
                ToastUtils.showToast(mContext, "文件不存在");
                if (mPdfLoadingListener != null) {
                    mPdfLoadingListener.onPdfLoadingError();
                }
            });
            return;
        }
        //解析指定目录下的pdf文件
        mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (mDescriptor == null) {
            return;
        }

        mRenderer = new PdfRenderer(mDescriptor);
        //获取pdf的总页数，pdf页数是从0开始的，最后一页的index是getPageCount()-1
        int count = mRenderer.getPageCount();
        // Pages gather in a local list so that mData, which the adapter reads on the main thread,
        // is changed only there.
        final List<Bitmap> pages = new ArrayList<>();
        for (int currentPageIndex = 0; currentPageIndex < count; currentPageIndex++) {
            //解析每个pdfPage
            PdfRenderer.Page page = mRenderer.openPage(currentPageIndex);
            pageWidth = page.getWidth();
            pageHeight = page.getHeight();
            Bitmap bitmap;
            // Pages narrower than the screen keep their own size; wider ones are scaled to screen
            // width with the height kept in proportion, e.g. a 1240x1754 page on a 1080-wide
            // screen gives 1080 x (int)(1080*1754/1240) = 1080x1527.
            if (pageWidth < unnamed.DeviceUtils.getScreenSize(mContext)[0]) {
                bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(screenWidth, (int)(screenWidth * ((float)pageHeight/pageWidth)), Bitmap.Config.ARGB_8888);
            }
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // Each page is closed before the next openPage, since PdfRenderer allows only one open
            // page at a time.
            page.close();

            // Bitmaps are kept uncompressed only on API 26 and up with at most 20 pages; otherwise
            // every page goes through Tiny's synchronous compression and the compressed bitmap is
            // stored instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && count <= 20) {
                pages.add(bitmap);
            } else {
                pages.add(Tiny.getInstance().source(bitmap).asBitmap().compressSync().bitmap);
            }
        }
        mRenderer.close();
        // The posted addAll and message 1 both go to the same main-looper handler, the addAll
        // first, so the list is filled before notifyDataSetChanged runs.
        handler.post(() -> mData.addAll(pages));
        AsynchronousInstrumentation.sendEmptyMessage(handler, 1);
    }

    /**
     * Bound to the main looper, so handleMessage and the posted runnables run on the UI thread;
     * only what == 1 does anything.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    if (mPdfLoadingListener != null) {
                        mPdfLoadingListener.onPdfLoadingFinish();
                    }
                    break;
                default:
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Only the extension is checked here, case-insensitively: a path such as report.PDF passes,
     * and whether the file exists is checked later on the worker thread.
     */
    public void setFilePath(final String path) {
        if (!path.toLowerCase().endsWith(".pdf")) {
            ToastUtils.showToast(mContext, "文件格式错误");
            if (mPdfLoadingListener != null) {
                mPdfLoadingListener.onPdfLoadingError();
                return;
            } else {
                return;
            }
        }
        // A new thread is made on every call, and each run appends its pages to mData.
        Thread openTask = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    openRenderer(path);
                } catch (Exception e) {
                    handler.post(() -> {
                        if (mPdfLoadingListener != null) {
                            mPdfLoadingListener.onPdfLoadingError();
                        }
                    });
                }
            }
        });
        AsynchronousInstrumentation.threadStart(openTask);
    }

    public void setPdfLoadingListener(PdfLoadingListener pdfLoadingListener) {
        this.mPdfLoadingListener = pdfLoadingListener;
    }

    public void setTabBarHeight(int tabBarHeight) {
        // Each call subtracts from the current value, so calling it twice removes the tab bar
        // height twice.
        this.screenHeight = screenHeight - tabBarHeight;
    }

    /**
     * Callbacks reach the listener on the main thread through the handler, except the
     * wrong-extension error in setFilePath, which runs on the caller's thread.
     */
    public interface PdfLoadingListener {
        void onPdfLoadingError();

        void onPdfLoadingFinish();
    }
}
