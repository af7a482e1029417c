/*
 * Logs how long each phase of an HTTP call takes. FACTORY builds one listener per call, tagged
 * with a process-wide call number and the request's seqId header, and OkHttp calls the overrides
 * as the call proceeds. Each start event stores a timestamp, and its matching end or failure event
 * logs the time elapsed since then. Start events log the time since callStart, and callStart logs
 * the time since the listener was created. Retries made by RetryInterceptor stay inside the same
 * call, so one listener sees every attempt, and later starts overwrite earlier timestamps.
 */
package com.tencent.taisdkinner.http;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tencent.taisdk.TAIManager;
import com.tencent.taisdkinner.log.Logger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Handshake;
import okhttp3.HttpUrl;

/**
 * 监听请求状态
 */
@Instrumented
public class CallTimingListener extends EventListener {

    /**
     * 监听客户端请求生命周期
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        // Shared by all calls of the client; getAndIncrement gives each call a distinct number
        // starting at 1, even when calls are created on several threads.
        final AtomicLong counter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = counter.getAndIncrement();

            // Null when the request has no seqId header; JSONObject.put then drops the key, so the
            // log entry has no seqId.
            String seqId = call.request().header("seqId");
            return new CallTimingListener(seqId, callId, call.request().url());
        }
    };

    /**
     * Wall-clock milliseconds; each start field stays 0 until its event fires, so an end event
     * with no prior start would log a cost close to the current epoch time.
     */
    private final long createdTime;
    private long callStartTime;
    private long connectStartTime;
    private long connectionAcquiredTime;
    private long secureConnectStartTime;
    private long dnsStartTime;
    private final long callId;
    private final String seqId;

    public CallTimingListener(String seqId, long callId, HttpUrl url) {
        this.callId = callId;
        this.seqId = seqId;
        this.createdTime = System.currentTimeMillis();
    }

    private void logEvent(String event, long startTime) {
        long endTime = System.currentTimeMillis();
        // For example, dnsStart at 1000 and dnsEnd at 1035 log a costTime of 35.
        long costTime = endTime - startTime;
        // The session id is read when the event fires, so it is the session current at that
        // moment, not at call creation.
        String sessionId = TAIManager.getInstance().getSessionId();

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("sessionId", sessionId);
            jsonParams.put("seqId", seqId);
            jsonParams.put("costTime", costTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.log("TAISDK", event, "", "callId: " + callId, JSONObjectInstrumentation.toString(jsonParams));
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        logEvent("callEnd", callStartTime);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        logEvent("callFailed", callStartTime);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartTime = System.currentTimeMillis();
        logEvent("callStart", createdTime);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd", connectStartTime);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed", connectStartTime);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartTime = System.currentTimeMillis();
        logEvent("connectStart", callStartTime);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        connectionAcquiredTime = System.currentTimeMillis();
        logEvent("connectionAcquired", callStartTime);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        // Measured from connectionAcquired, so the cost covers the whole time this call held the
        // connection.
        logEvent("connectionReleased", connectionAcquiredTime);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        logEvent("dnsEnd", dnsStartTime);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.currentTimeMillis();
        logEvent("dnsStart", callStartTime);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd", secureConnectStartTime);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnectStartTime = System.currentTimeMillis();
        logEvent("secureConnectStart", callStartTime);
    }
}
