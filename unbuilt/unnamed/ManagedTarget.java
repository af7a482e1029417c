package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

/**
 * A target that clears itself from its {@link com.bumptech.glide.b} on the main thread
 * once its resource is ready.
 *
 * @param <Z> The type of resource that will be delivered to this target.
 */
public final class ManagedTarget<Z> extends FixedSizeTarget<Z> {
    /**
     * The callback runs on the main looper, so clearing happens there whatever thread delivered
     * the resource. Other message codes return false and get default handling.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_RESOURCE_READY) {
                ((ManagedTarget<?>) msg.obj).clearFromManager();
                return true;
            }
            return false;
        }
    });
    public static final int MSG_RESOURCE_READY = 1;

    public final com.bumptech.glide.b requestManager;
    private ManagedTarget(com.bumptech.glide.b requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    public static <Z> ManagedTarget<Z> create(com.bumptech.glide.b requestManager, int width, int height) {
        return new ManagedTarget<>(requestManager, width, height);
    }

    public void clearFromManager() {
        requestManager.i(this);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // The clear is posted instead of made here, so it runs on the main thread after
        // onResourceReady returns. The resource itself is not kept.
        MAIN_HANDLER.obtainMessage(MSG_RESOURCE_READY, this).sendToTarget();
    }
}
