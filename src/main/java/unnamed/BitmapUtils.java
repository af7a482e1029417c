/*
 * Measures images and bitmaps and reshapes them. The size helpers decode a raw resource, file
 * descriptor, file path or byte array into options from ImageIoUtils.createOptions through
 * BitmapFactoryInstrumentation. They return the reported width and height as a Pair, or null when
 * either is -1. The remaining methods compute a bitmap's memory footprint, rotate it in quarter
 * turns, and shrink its JPEG encoding under a byte limit.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Pair;
import android.util.TypedValue;

import com.rennoria.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.TinyException;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@Instrumented
public final class BitmapUtils {
    public static final int ALPHA_8_BYTES_PER_PIXEL = 1;
    public static final int ARGB_4444_BYTES_PER_PIXEL = 2;
    public static final int ARGB_8888_BYTES_PER_PIXEL = 4;
    public static final int RGB_565_BYTES_PER_PIXEL = 2;

    public static Pair<Integer, Integer> getResourceSize(int pResId) throws Exception {

        // Resources come from the application held by Tiny's singleton; the stream is closed in
        // finally and a failure to close is ignored.
        Resources res = Tiny.getInstance().getApplication().getResources();
        InputStream is = null;
        try {
            is = res.openRawResource(pResId, new TypedValue());
            BitmapFactory.Options options = ImageIoUtils.createOptions();
            BitmapFactoryInstrumentation.decodeStream(is, null, options);
            // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the data.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
            return Pair.create(options.outWidth, options.outHeight);
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Pair<Integer, Integer> getFileDescriptorSize(FileDescriptor pFd) {

        if (pFd == null) {
            return null;
        }

        BitmapFactory.Options options = ImageIoUtils.createOptions();
        BitmapFactoryInstrumentation.decodeFileDescriptor(pFd, null, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        return Pair.create(options.outWidth, options.outHeight);
    }

    public static Pair<Integer, Integer> getFilePathSize(String pPath) throws Exception {

        if (!FileUtils2.exists(pPath)) {
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(pPath);
            // The whole file is read into memory and measured by getByteArraySize; a missing path
            // returns null before any stream opens.
            return getByteArraySize(ImageIoUtils.toByteArray(in));
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Pair<Integer, Integer> getByteArraySize(byte[] pArray) {

        if (pArray == null || pArray.length == 0) {
            return null;
        }

        BitmapFactory.Options options = ImageIoUtils.createOptions();

        BitmapFactoryInstrumentation.decodeByteArray(pArray, 0, pArray.length, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        return Pair.create(options.outWidth, options.outHeight);
    }

    public static long getBitmapSizeInBytes(Bitmap pBitmap) {

        if (pBitmap == null || pBitmap.isRecycled()) {
            return 0;
        }

        Bitmap.Config config = pBitmap.getConfig();
        // The width is widened to long first, because 50000 by 50000 pixels is 2.5 billion, beyond
        // int range. Example: 100 by 50 in ARGB_8888 is 5000 pixels times 4, which is 20000 bytes.
        long pixelsCount = (long) pBitmap.getWidth() * pBitmap.getHeight();

        switch (config) {
            case ALPHA_8:
                return pixelsCount;

            case ARGB_4444:
                return pixelsCount * ARGB_4444_BYTES_PER_PIXEL;
            case RGB_565:
                return pixelsCount * RGB_565_BYTES_PER_PIXEL;

            case ARGB_8888:
                return pixelsCount * ARGB_8888_BYTES_PER_PIXEL;

            default:
                throw new TinyException.UnsupportedParamException("this bitmap config is not supported!");
        }
    }

    public static long getBitmapAllocationSize(Bitmap bitmap) {

        if (bitmap == null) {
            return 0;
        }

        // KITKAT is API 19, so API 20 and up use getAllocationByteCount. It counts the whole
        // buffer and can exceed getByteCount when a bitmap reuses a larger allocation. If it
        // throws, getByteCount is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception ignored) {
            }
        }

        return bitmap.getByteCount();
    }

    public static Bitmap rotateBitmap(Bitmap pBitmap, int pRotateDegree) {

        if (pBitmap == null || pBitmap.isRecycled()) {
            return pBitmap;
        }

        // Any other angle, such as 0, 360 or -90, returns the input unchanged and not recycled.
        if (pRotateDegree != 90
                && pRotateDegree != 180
                && pRotateDegree != 270) {
            return pBitmap;
        }

        final float halfWidth = pBitmap.getWidth() / 2;
        final float halfHeight = pBitmap.getHeight() / 2;

        Matrix matrix = new Matrix();
        matrix.setRotate(pRotateDegree, halfWidth, halfHeight);

        Bitmap targetBitmap = Bitmap.createBitmap(pBitmap, 0, 0, pBitmap.getWidth(),
                pBitmap.getHeight(), matrix, true);
        // The source is recycled once the rotated copy exists, so callers must use only the
        // returned bitmap.
        pBitmap.recycle();
        return targetBitmap;
    }

    /**
     * JPEG bytes of the bitmap no larger than maxSizeKb: the quality falls in steps of 10, and
     * below 10 the image is scaled down, until the bytes fit. The input bitmap is left as it is.
     */
    public static byte[] compressToByteArray(Bitmap pBitmap, int maxSizeKb) {
        if (pBitmap == null || pBitmap.isRecycled()) {
            return null;
        }
        // Example with maxSizeKb 100: the limit is 102400 bytes. Quality steps from 100 through 90
        // down to 10, and only then does each pass scale to four fifths, so 1000 by 800 becomes
        // 800 by 640.
        final int maxBytes = maxSizeKb * 1024;
        Bitmap current = pBitmap;
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The loop stops once the bytes fit, or at quality 10 with a side down to 1 pixel; in that
        // last case the result may still be over the limit.
        while (out.size() > maxBytes && (quality > 10 || current.getWidth() > 1 && current.getHeight() > 1)) {
            if (quality > 10) {
                quality -= 10;
            } else {
                Bitmap scaled = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() * 4 / 5),
                        Math.max(1, current.getHeight() * 4 / 5), true);
                // Scaled copies are recycled as they are replaced; the caller's bitmap never is.
                if (current != pBitmap) {
                    current.recycle();
                }
                current = scaled;
            }
            // The stream is emptied so each attempt measures only its own encoding.
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (current != pBitmap) {
            current.recycle();
        }
        return out.toByteArray();
    }
}
