package unnamed;

import android.graphics.Bitmap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

/**
 * A Flowable of the bitmaps a file source emits (a video frame, an image; latest kept under
 * backpressure).
 */
public class FileFlowable {
    public static Flowable<Bitmap> create(FlowableOnSubscribe<Bitmap> source) {
        return Flowable.create(source, BackpressureStrategy.LATEST);
    }
}
