/*
 * Issues one-off classroom requests, each through a Retrofit client built at call time against the
 * host currently resolved for the gateway or noncore module. Every method follows the same path:
 * run the call on an IO thread, resubscribe up to three times on error, and deliver on the main
 * thread. On a final error it either reports the error or, once per module, switches to the
 * standby domain and calls itself again. The recursive call rebuilds the client so it reaches the
 * new host, and since switchDomain returns true only the first time, this happens at most once per
 * module.
 */
package com.cyvonex.sdk.raptor.api;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.api.model.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.PDResp;
import com.cyvonex.sdk.raptor.net.CommonParams;

import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.HostManager;

@Instrumented
public class VKRoomReq {

    public static void getClassInfo(final String token, final String classId, final String parentId, final IReqCallback<ClassInfoResp> callback) {
        // Authorization value in the form "parent <parentId> <token>"; parentId "7" and token
        // "abc" give "parent 7 abc".
        final String parent = "parent " + parentId + " " + token;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HostManager.getInstance().getHost(JkGatewayHost.model))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        // The service call only describes the request; nothing is sent until subscribe at the end
        // of the chain.
        retrofit.create(VkRoomService.class).getClassInfo(classId, parent)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClassInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error, retry once on the standby domain
                        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof
                                ParseException || e instanceof MalformedJsonException || !DomainManager.getInstance().switchDomain(JkGatewayHost.model)) {
                            // Parsing failures are reported without switching. Other errors are
                            // reported only when switchDomain returns false, for example outside
                            // the online environment or after the module has already switched. The
                            // code passed is always 0.
                            callback.onError(0, e.getMessage());
                        } else {
                            // Re-enters with the same arguments; this call gets its own three
                            // retries on the standby host, and its final failure is reported
                            // because the switch cannot happen twice.
                            getClassInfo(token, classId, parentId, callback);
                        }
                    }

                    @Override
                    public void onNext(ClassInfoResp classInfoResp) {
                        // Delivered on the main thread because of observeOn above.
                        callback.onResponse(classInfoResp);
                    }
                });
    }

    /**
     * Same flow as getClassInfo on the gateway host. Here auth is the third argument, but it is
     * passed last to the service, after requestId, clientIp and clientUa.
     */
    public static void getClassRoom(final String id, final Map<String, String> data, final String auth, final String requestId, final String clientIp, final String clientUa, final IReqCallback<ClassRoomResp> callback) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HostManager.getInstance().getHost(JkGatewayHost.model))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        retrofit.create(VkRoomService.class).getClassRoom(id, data, requestId, clientIp, clientUa, auth)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClassRoomResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof
                                ParseException || e instanceof MalformedJsonException || !DomainManager.getInstance().switchDomain(JkGatewayHost.model)) {
                            // Same error rule as getClassInfo; the re-call repeats all six inputs
                            // unchanged on the switched host.
                            callback.onError(0, e.getMessage());
                        } else {
                            getClassRoom(id, data, auth, requestId, clientIp, clientUa, callback);
                        }
                    }

                    @Override
                    public void onNext(ClassRoomResp classRoomResp) {
                        callback.onResponse(classRoomResp);
                    }
                });
    }

    /**
     * Fetches the help list from the noncore host, with common query parameters and headers from
     * CommonParams. A successful switch here also moves GossipManager's star requests to standby
     * the next time their poll is rebuilt.
     */
    public static void getHelpList(final Context context, String parentId, final String role, final IReqCallback<HelpListResp> calback) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HostManager.getInstance().getHost(JKNoncordHost.model))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        retrofit.create(VkRoomService.class).getHelplist(role, parentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HelpListResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Switches the noncore module, which getStudentPD, postHelpStatus and
                        // GossipManager share, so after one switch none of them can switch again.
                        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof
                                ParseException || e instanceof MalformedJsonException || !DomainManager.getInstance().switchDomain(JKNoncordHost.model)) {
                            calback.onError(0, e.getMessage());
                        } else {
                            // Re-enters with the same role and parentId, building a client against
                            // the switched host.
                            getHelpList(context, parentId, role, calback);
                        }
                    }

                    @Override
                    public void onNext(HelpListResp helpListResp) {
                        calback.onResponse(helpListResp);
                    }
                });


    }

    /**
     * Requests PDResp data for a class and student from the noncore host, with the same retry and
     * standby fallback as getHelpList.
     */
    public static void getStudentPD(final Context context, final String classId, final String studentId,final IReqCallback<PDResp> calback) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HostManager.getInstance().getHost(JKNoncordHost.model))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        retrofit.create(VkRoomService.class).getStudentPD(classId, studentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PDResp>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof
                                ParseException || e instanceof MalformedJsonException || !DomainManager.getInstance().switchDomain(JKNoncordHost.model)) {
                            calback.onError(0, e.getMessage());
                        } else {
                            // The re-call reads CommonParams again from the same context.
                            getStudentPD(context, classId,  studentId,  calback);
                        }
                    }
                    @Override
                    public void onNext(PDResp pdResp) {
                        calback.onResponse(pdResp);
                    }
                });


    }


    /**
     * Posts a status with a HelpReqBody to the noncore host. With retry(3) the same body may be
     * sent up to four times, and up to four more after a standby switch.
     */
    public static void postHelpStatus(final Context context, String classId, String status, HelpReqBody helpBody,final IReqCallback<HelpResp> calback) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HostManager.getInstance().getHost(JKNoncordHost.model))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = Retrofit2Instrumentation.build(builder);
        retrofit.create(VkRoomService.class).postHelpStatus(classId, status, helpBody, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HelpResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof
                                ParseException || e instanceof MalformedJsonException || !DomainManager.getInstance().switchDomain(JKNoncordHost.model)) {
                            calback.onError(0, e.getMessage());
                        } else {
                            postHelpStatus(context, classId, status,  helpBody, calback);
                        }
                    }

                    @Override
                    public void onNext(HelpResp helpResp) {
                        calback.onResponse(helpResp);
                    }
                });



    }
}
