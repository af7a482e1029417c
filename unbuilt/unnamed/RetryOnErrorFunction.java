package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Retries the source after a delay as long as the error is retryable and the
 * retry limit has not been reached; otherwise the error is passed on.
 */
public class RetryOnErrorFunction
        implements Function<FileFlowable<Throwable>, ObservableSource<?>> {

    /**
     * Starts at -1 so the first ++ yields 0; with maxRetries 3 the counts 0, 1 and 2 pass,
     * allowing three retries.
     */
    public int retryCount = -1;
    public long maxRetries = ServiceConfig.getInstance().getMaxRetryCount();
    public long retryDelaySeconds = ServiceConfig.getInstance().getRetryDelaySeconds();

    @Override
    public FileFlowable apply(final FileFlowable<Throwable> error) throws Exception {
        return error.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public FileFlowable<Long> apply(Throwable throwable) throws Exception {
                // The counter grows for every error, retryable or not, and is never reset, so the
                // limit covers this instance's whole lifetime. isRetryable is only asked while
                // under the limit.
                boolean flag = ++retryCount < maxRetries && ServiceConfig.getInstance().isRetryable(throwable);
                if (flag) {
                    AppEnvironment.INSTANCE.setRetrying(true);
                    // A timer emission after the delay tells the caller to resubscribe.
                    return FileFlowable.timer(retryDelaySeconds, TimeUnit.SECONDS);
                }
                return FileFlowable.error(throwable);
            }
        });
    }
}
