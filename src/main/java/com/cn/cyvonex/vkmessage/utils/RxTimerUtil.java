/*
 * Each instance holds at most one Disposable. timer and interval both go through start, which
 * cancels the previous subscription, moves ticks to the main thread, and ties them to the
 * activity's lifecycle through RxLifecycle before calling the callback.
 */
package com.cn.cyvonex.vkmessage.utils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One-shot and repeating timers on the main thread, bound to the activity's lifecycle (they stop
 * when it is destroyed). One timer per instance: starting another cancels the running one.
 */
public class RxTimerUtil {

    private final RxAppCompatActivity activity;
    private Disposable disposable;

    public RxTimerUtil(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls next once, after ms milliseconds.
     */
    public void timer(long ms, final IRxNext next) {
        start(Observable.timer(ms, TimeUnit.MILLISECONDS), next);
    }

    /**
     * Calls next every ms milliseconds, the first time after ms.
     */
    public void interval(long ms, final IRxNext next) {
        start(Observable.interval(ms, TimeUnit.MILLISECONDS), next);
    }

    private void start(Observable<Long> source, final IRxNext next) {
        // Cancelling first keeps a single live timer per instance: calling timer twice means only
        // the second one fires.
        cancel();
        disposable = source
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<Long>bindToLifecycle())
                .subscribe(tick -> {
                    // A null callback is accepted, and its ticks then do nothing.
                    if (next != null) {
                        next.doNext();
                    }
                });
    }

    public void cancel() {
        // With no timer started, or one already finished or disposed, cancel does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface IRxNext {
        void doNext();
    }
}
