package unnamed;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import retrofit2.Response;

/**
 * Observable that emits the body of each successful {@link Response} and turns an
 * unsuccessful one into an {@link HttpException} error. Other errors are passed through.
 */
public final class ResponseBodyObservable<T> extends FileFlowable<T> {
  public final FileFlowable<Response<T>> source;

  public ResponseBodyObservable(FileFlowable<Response<T>> source) {
    this.source = source;
  }

  @Override public void subscribeActual(Observer<? super T> observer) {
    source.subscribe(new BodyObserver(observer));
  }

  /**
   * Forwards at most one terminal event downstream, even if the source sends more after an HTTP
   * error.
   */
  public static class BodyObserver<R> implements Observer<Response<R>> {
    public boolean hasError;
    public final Observer<? super R> downstream;

    public BodyObserver(Observer<? super R> downstream) {
      this.downstream = downstream;
    }

    @Override public void onNext(Response<R> response) {
      if (response.isSuccessful()) {
        downstream.onNext(response.body());
      } else {
        // Set before forwarding, so a later onComplete or onError from the source is suppressed
        // instead of reaching downstream a second time.
        hasError = true;
        HttpException t = new HttpException(response);
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          // If downstream throws while handling the error, there is no one left to deliver to, so
          // both errors are reported together.
          RxErrorHandler.handle(inner);
          ErrorHandler.report(new CompositeException(t, inner));
        }
      }
    }

    @Override public void onComplete() {
      // Completion after an already forwarded HTTP error is dropped.
      if (!hasError) {
        downstream.onComplete();
      }
    }

    @Override public void onError(Throwable throwable) {
      if (!hasError) {
        downstream.onError(throwable);
      } else {
        // An HTTP error was already forwarded from onNext, so a further error is unexpected.
        Throwable broken = new AssertionError(
            "This should never happen! Report as a bug with the full stacktrace.");
        broken.initCause(throwable);
        ErrorHandler.report(broken);
      }
    }

    @Override public void onSubscribe(Disposable disposable) {
      downstream.onSubscribe(disposable);
    }
  }
}
