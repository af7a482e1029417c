/*
 * Polls two endpoints every five seconds for a class session: a gossip request on the gossip host
 * and a star request on the noncore host. Each result is delivered on the main thread to the
 * matching callback. gossip() saves its arguments in fields, cancels any earlier poll, then builds
 * a fresh subscriber and polling observable, while stop() and start() pause and resume that same
 * observable. A failed star request may switch the noncore module to its standby domain and then
 * rebuild the whole poll through gossip() from the saved fields.
 */
package com.cyvonex.sdk.raptor.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;
import com.cyvonex.sdk.raptor.net.CommonParams;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.raptor.utils.SystemUtils;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.HostManager;

@Instrumented
public class GossipManager {

    private static GossipManager ins = new GossipManager();

    /**
     * Polling stream built by the last gossip() call; start() resubscribes to it, so a resume
     * keeps the hosts chosen at that time.
     */
    private Observable<Object> observable;
    private Subscriber<Object> subscriber;
    private IReqCallback<GossipResp> gossipCallback;
    private IReqCallback<StartResp> starCallback;
    private IGossip iGossip;

    /**
     * Copies of the last gossip() arguments, kept so the star error handler can rebuild the poll
     * after a domain switch.
     */
    private String studentId;
    private String classId;
    private String parentId;
    private int vendor;
    private int lineCode;
    private int containerType;
    private Context context;

    private GossipManager() {
    }

    private Observable<Object> createObserver(Context context, String studentId, String classId, String parentId, int vendor, int lineCode, int containerType) {
        // Both Retrofit clients get their base URL here, so a later domain switch only takes
        // effect once this method runs again.
        Retrofit gossipBuild = getBuild(HostManager.getInstance().getHost(JkGossipHost.model));
        Retrofit noncordBuild = getBuild(HostManager.getInstance().getHost(JKNoncordHost.model));

        Observable<GossipResp> gossipObservabel = gossipBuild.create(VkRoomService.class)
                .getGoosipInfo(classId,
                        parentId,
                        vendor,
                        lineCode,
                        containerType,
                        SystemUtils.getDeviceId(context),
                        CommonParams.getCommmonParams(context));
        Observable<StartResp> starObservable = noncordBuild.create(VkRoomService.class)
                .getStar(classId,
                        studentId,
                        CommonParams.getCommmonParams(context),
                        CommonParams.getCommmonHeader(context));


        // mergeDelayError lets one request's result through even if the other fails, holding the
        // error until both sources end.
        final Observable mergeObservable = Observable.mergeDelayError(getGossipObservable(gossipObservabel),
                getStarObs(starObservable));
        // Polls both requests every 5 seconds
        return Observable.interval(5, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Long aLong) {
                        // Each tick subscribes to the same merged observable again, and a Retrofit
                        // Rx call runs once per subscription, so both requests are sent on every
                        // tick. The retry() below resubscribes from the interval after any error,
                        // with no limit, so a failed round restarts the timer rather than ending
                        // the poll.
                        return mergeObservable;
                    }
                })
                .retry();
    }



    @NonNull
    private Retrofit getBuild(String url) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return Retrofit2Instrumentation.build(builder);
    }

    @NonNull
    private Observable<GossipResp> getGossipObservable(Observable<GossipResp> obs) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs for each failed gossip request before the error reaches the merge;
                        // the callback gets code 0 and polling carries on through retry().
                        L.i("gossip onError------->" + throwable.getLocalizedMessage());

                        if(gossipCallback != null){
                            gossipCallback.onError(0, throwable.getMessage());
                        }
                    }
                });
    }


    @NonNull
    private Subscriber<Object> getGossipSubscriber(final IGossip iGossip) {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                L.i("merge onError------->" + e.getLocalizedMessage());
            }

            @Override
            public void onNext(Object o) {

                // loop() is asked before every item. Once it returns false the subscriber cancels
                // itself and drops that item, and start() can later resume with a new subscriber.
                if(!iGossip.loop()){
                    unsubscribe();
                    return;
                }

                // Both callbacks must be non-null here, because unlike the error handlers these
                // calls do not check them.
                if (o instanceof GossipResp) {
                    gossipCallback.onResponse((GossipResp) o);
                } else if (o instanceof StartResp) {
                    starCallback.onResponse((StartResp) o);
                }


            }
        };
    }

    public static GossipManager getInstance() {
        return ins;
    }


    @NonNull
    private Observable<StartResp> getStarObs(Observable<StartResp> obs) {
        return obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        L.i("star onError------->" + throwable.getLocalizedMessage());

                        if(starCallback != null){
                            // Parse-type failures are reported with code 0, and so is any failure
                            // when the module cannot switch (not online, no standby, or already
                            // switched). Otherwise the first such failure flips the noncore module
                            // to standby, and the poll is rebuilt through gossip() with the saved
                            // fields so the new Retrofit client uses the standby URL.
                            if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof
                                    ParseException || throwable instanceof MalformedJsonException || !DomainManager.getInstance().switchDomain(JKNoncordHost.model)) {
                                starCallback.onError(0, throwable.getMessage());
                            } else {
                                stop();
                                gossip(context, studentId, classId, parentId, vendor, lineCode, containerType,  gossipCallback, starCallback,  iGossip);
                            }
                        }
                    }
                });
    }

    public void gossip(Context context,String studentId, String classId, String parentId, int vendor, int lineCode, int containerType, final IReqCallback<GossipResp> gossipCallback, final IReqCallback<StartResp> startRespCallback, final IGossip iGossip) {
        this.context = context;
        this.studentId = studentId;
        this.classId = classId;
        this.parentId = parentId;
        this.vendor = vendor;
        this.lineCode = lineCode;
        this.containerType = containerType;
        this.gossipCallback = gossipCallback;
        this.starCallback = startRespCallback;
        this.iGossip = iGossip;

        // Cancels the previous subscription before replacing it, so calling gossip() twice does
        // not leave two polls running.
        stop();
        subscriber = getGossipSubscriber(iGossip);
        observable = createObserver(context, studentId, classId, parentId, vendor, lineCode, containerType);

        observable.subscribe(subscriber);
    }

    public void start(){
        L.i("----start");
        // Resumes only after a stop(); if the subscriber is still active this does nothing, which
        // avoids a second subscription. An unsubscribed subscriber stays cancelled, so a fresh one
        // polls.
        if(subscriber != null && subscriber.isUnsubscribed()){
            L.i("----isUnsubscribed");
            subscriber = getGossipSubscriber(iGossip);
            observable.subscribe(subscriber);
        }
    }

    /**
     * Keeps all saved fields and the observable, so start() can resume with the same settings.
     */
    public void stop(){
        L.i("----stop");
        if(subscriber != null){
            subscriber.unsubscribe();
        }
    }

    /**
     * Lets the caller end polling: returning false from loop() stops delivery at the next item.
     */
    public interface IGossip{
        boolean loop();
    }
}
