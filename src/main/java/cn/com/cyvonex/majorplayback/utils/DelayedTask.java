/*
 * Runs a callback once on the Android main thread after a delay, tied to an activity's lifecycle.
 * The caller can cancel the pending run through the stored subscription.
 */
package cn.com.cyvonex.majorplayback.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;


public class DelayedTask {
  /**
   * Holds the subscription of the most recent postDelayed call only, because each new call
   * overwrites it.
   */
  private Disposable disposable;

  /**
   * The context must be an RxAppCompatActivity because it is cast to one. bindToLifecycle then
   * ends the timer together with that activity's lifecycle.
   */
  public void postDelayed(long delay, final Callback2 callback, final Context context) {
    Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(((RxAppCompatActivity) context).bindToLifecycle())
            .subscribe(new Observer<Object>() {
              @Override
              public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
              }

              @Override
              public void onNext(Object o) {
                if (callback != null) {
                  // Observable.timer emits a single 0L, which reaches the callback as its tag.
                  callback.onResult(o);
                }
              }

              @Override
              public void onError(@NonNull Throwable e) {
                cancel();
              }

              @Override
              public void onComplete() {
                cancel();
              }
            });
  }

  public void cancel() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  public interface Callback2 {
    void onResult(Object tag);
  }
}
