/*
 * Reports playback quality: a static RxJava interval timer sends a heartbeat bean every 10 seconds
 * with the player's current position and duration, and reportEvent sends one-off event beans.
 * heartbeatSubscription and heartbeatPresenter are shared static state: startHeartbeat creates the
 * timer, stopHeartbeat unsubscribes it but keeps the reference, and resumeHeartbeat restarts only
 * when that reference is non-null, that is once startHeartbeat has created a timer before. Results
 * of both kinds of report are only logged under TAG, and failed sends are not retried.
 */
package unnamed;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class EventReporter {

    public static final String TAG = "QualityTrack";

    /**
     * 质量心跳
     */
    public static Subscription heartbeatSubscription;

    /** The player the heartbeat reports. */
    public static VKPresenter heartbeatPresenter;


    /**
     * 恢复心跳（仅当之前开启过心跳时）
     */
    public static void resumeHeartbeat(final VKPresenter presenter) {
        // After stopHeartbeat the subscription is unsubscribed but not null, so it passes this
        // check and startHeartbeat builds a new timer.
        if (heartbeatSubscription == null){
            return;
        }
        startHeartbeat(presenter);
    }

    /**
     * 开启质量心跳
     */
    public static void startHeartbeat(final VKPresenter presenter) {
        // A null presenter is ignored and leaves any running heartbeat as it is.
        if (presenter == null){
            return;
        }
        // Prevents a second timer. A new presenter stops the running one, so the heartbeat
        // reports the player now shown.
        if (presenter != heartbeatPresenter && heartbeatSubscription != null && !heartbeatSubscription.isUnsubscribed()) {
            heartbeatSubscription.unsubscribe();
        }
        heartbeatPresenter = presenter;
        // With the same presenter and a live timer nothing new is started, so repeated calls keep
        // a single timer.
        if (heartbeatSubscription == null || heartbeatSubscription.isUnsubscribed()) {
            // interval waits one full period before its first tick, so the first heartbeat goes
            // out 10 seconds after start; ticks arrive on RxJava's computation scheduler.
            heartbeatSubscription = Observable.interval(10, TimeUnit.SECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long tick) {
                            // Reads the presenter captured when this timer was created; a
                            // different presenter gets a fresh timer through the checks above.
                            final QualityHeartBean bean = QualityBeanFactory.createHeartBean(String.valueOf(presenter.getCurrentPosition()), String.valueOf(presenter.getDuration()));
                            QualityReporter.reportHeart(bean, new IReqCallback<Object>() {
                                @Override
                                public void onResponse(Object response) {
                                    LogUtil.log(TAG, "心跳succ:" + bean.toString());
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    LogUtil.log(TAG, "心跳error:" + bean.toString());
                                    LogUtil.log(TAG, "心跳error:" + code + "--" + msg);
                                }
                            });

                        }
                    });
        }
    }

    /**
     * 结束心跳
     */
    public static void stopHeartbeat() {
        // heartbeatPresenter is not cleared here, and the subscription reference stays set for
        // resumeHeartbeat.
        if (heartbeatSubscription != null && !heartbeatSubscription.isUnsubscribed()) {
            heartbeatSubscription.unsubscribe();
        }
    }

    /**
     * 上报质量事件
     */
    public static void reportEvent(String eventId, String pos, String msg, String api, String command, String tsvalue) {
        // Each call builds and sends a single event bean from the six strings as given.
        final QualityEventBean bean = QualityBeanFactory.createEventBean(eventId, pos, msg, api, command, tsvalue);
        QualityReporter.reportEvent(bean, new IReqCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                LogUtil.log(TAG, "质量事件succ:" + bean.toString());
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.log(TAG, "质量事件error:" + bean.toString());
                LogUtil.log(TAG, "质量事件error:" + code + "--" + msg);
            }
        });
    }

}
