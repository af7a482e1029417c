package unnamed;

import android.graphics.Bitmap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

import java.util.concurrent.TimeUnit;

/**
 * A Flowable of the bitmaps a file source emits (a video frame, an image; latest kept under
 * backpressure).
 */
public class FileFlowable {
    public static Flowable<Bitmap> create(FlowableOnSubscribe<Bitmap> source) {
        return Flowable.create(source, BackpressureStrategy.LATEST);
    }

    /** Ticks 0, 1, 2, ... after initialDelay, then every period (on the computation scheduler). */
    public static Flowable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return Flowable.interval(initialDelay, period, unit);
    }
}
