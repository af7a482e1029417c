/*
 * Streams recognition requests over a WebSocket as FlatBuffers frames and forwards the server's
 * FlatBuffers replies to a callback. connect() opens the socket on its own thread; once it
 * connects, onConnected starts a single DataSendThread that takes StructData items from dataQueue
 * and turns them into an init frame, voice frames, a final frame, or a stop. Any thread may
 * produce items through enqueue(), and finishQueue() or resetQueue() push a clear item that ends
 * the send thread and detach the callback. After the init and last frames are sent, the handler
 * gets delayed messages 1001 and 1002, and a clear item removes any pending 1002.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.libraryeva.core.Constants;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

import unnamed.TimeUtils;
import unnamed.KeyValueBuilder;
import unnamed.RequestTable;
import unnamed.ResponseParser;
import unnamed.Logger3;
import unnamed.AppConfig;

@Instrumented
public class SocketWorker {
    public static final String TAG = SocketWorker.class.getName();

    /**
     * Receives message 1001 three seconds after an init frame is sent and 1002 ten seconds after
     * the last frame is sent.
     */
    public Handler handler;
    public SocketWorkerCallback callback;
    public Gson gson;

    public WebSocket webSocket;
    public String host;
    public String scoreCoeff;
    /**
     * Index of each received reply, passed to the callback as pkgIndex; it only advances while a
     * callback is set, and nothing shown here resets it.
     */
    public int messageCounter = 0;
    /**
     * Sent as the magicNumber header of every frame and passed as the id for every tracking call.
     */
    public String magicNumber;

    // voice package count
    public int voiceIndex = 0;
    /**
     * Time the last frame was sent; with messageCounter it gives the wait time reported for reply
     * index 1.
     */
    public long lastSendTime = 0;
    /**
     * Per-package send records, batched into one tracking step by flushVoiceLogs().
     */
    public HashMap<String, String> voiceLogs;
    public HashMap<String, String> receiveLogs;
    public SimpleDateFormat dateFormat;

    /**
     * Unbounded, so offer() in enqueue() and the other queue methods never blocks; DataSendThread
     * is its only consumer.
     */
    public LinkedBlockingQueue<StructData> dataQueue = new LinkedBlockingQueue<>();

    public SocketWorker(Handler handler, String magicNumber, String host, String scoreCoeff) {
        this.handler = handler;
        this.magicNumber = magicNumber;
        this.host = host;
        this.scoreCoeff = scoreCoeff;
        this.gson = new Gson();
        this.voiceLogs = new HashMap<>();
        this.receiveLogs = new HashMap<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    }

    public interface SocketWorkerCallback {
        void onMessage(int code, String message, String data, int pkgIndex);

        void onError(int code, String message);
    }

    public WebSocketAdapter wsListener = new WebSocketAdapter() {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            Logger3.info(TAG, "onSocketConnected");
            // A new send thread is started for each successful connection, and it is the only
            // place queued items are sent from.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        readLoop:
                        while (true) {
                            // Waits up to AppConfig.queueTimeout milliseconds for the next item;
                            // null means nothing arrived within that time.
                            StructData data = dataQueue.poll(AppConfig.queueTimeout, TimeUnit.MILLISECONDS);
                            if (data == null) {
                                // keep the callback, resetQueue() clears it
                                SocketWorkerCallback timeoutCallback = callback;
                                // On a timeout, pending items are dropped, the error is reported
                                // as -1004, and the thread ends so that the socket is closed
                                // below.
                                SocketWorker.this.resetQueue();
                                Logger3.debug(TAG,"read null from queue, time out");
                                Constants.trackStep("read null from queue","");
                                if (timeoutCallback != null) {
                                    timeoutCallback.onError(-1004, "read null from queue, time out");
                                }
                                break;
                            }
                            switch (data.status) {
                                case init:
                                    sendInitFrame(data.initParams);
                                    break;

                                case voice:
                                    sendAudioFrame(data.audioData, false);
                                    String voiceKey = "voice packageIndex " + voiceIndex;
                                    String time = dateFormat.format(new Date());
                                    String packageSize = String.valueOf(data.audioData.length);
                                    voiceLogs.put(voiceKey, "data size: " + packageSize + " ,time : " + time);
                                    // Writes the collected logs in batches of five rather than
                                    // once per frame.
                                    flushVoiceLogs(false);
                                    voiceIndex++;
                                    break;

                                case last:
                                    // Any remaining voice logs are written before the stop frame
                                    // goes out.
                                    flushVoiceLogs(true);
                                    Constants.trackStep("last package send and size is " + data.audioData.length,magicNumber);
                                    sendAudioFrame(data.audioData, true);
                                    break;

                                case clear:
                                    // Posts one more clear item and detaches the callback, so
                                    // replies that arrive after this point are not forwarded.
                                    SocketWorker.this.finishQueue();
                                    handler.removeMessages(1002);
                                    Logger3.debug(TAG,"read clear from queue");
                                    Constants.trackStep("read finish from queue", magicNumber);
                                    // The label is needed because a plain break would only leave
                                    // the switch and the loop would keep polling.
                                    break readLoop;

                                default:
                                    Logger3.error(TAG, "unknown status");
                            }
                        }
                        // Reached after a clear item or a timeout; setting the field to null makes
                        // sendFrame() refuse any later frames.
                        if (webSocket != null) {
                            webSocket.sendClose();
                            Logger3.debug(TAG, "ws sendClose");
                            webSocket = null;
                        }
                        Logger3.info(TAG, "DataSendThread finish ");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.setName("DataSendThread");
            AsynchronousInstrumentation.threadStart(thread);
        }

        @Override
        public void onBinaryMessage(WebSocket websocket, byte[] binary) {
            Logger3.verbose(TAG, "onBinaryMessage:" + new String(binary));
            // The outer frame is a RequestTable, and its payload bytes are parsed again as the
            // ResponseParser reply.
            RequestTable requestTable = RequestTable.getRootAsRequestTable(ByteBuffer.wrap(binary));
            ResponseParser response = ResponseParser.getRootAsResponseParser(requestTable.payloadAsByteBuffer());

            if (callback != null) {
                // Measures the time from sending the last frame to receiving the reply with index
                // 1.
                if (messageCounter == 1 && lastSendTime != 0) {
                    long waitTime = System.currentTimeMillis() - lastSendTime;
                    Constants.trackResponseTime(waitTime, magicNumber);
                    Logger3.debug(TAG,"wait_time: " + waitTime);
                }
                String logKey = "receive packages" + messageCounter;
                String time = dateFormat.format(new Date());
                // Reply index 0 is forwarded but not added to receiveLogs.
                if (messageCounter != 0) {
                    receiveLogs.put(logKey, "local time: " + time + " ,server time: " + TimeUtils.formatTime(response.time()));
                }
                // The code must be a decimal string, or Integer.parseInt throws; the
                // post-increment gives the first reply index 0.
                callback.onMessage(Integer.parseInt(response.code()), response.message(), response.data(), messageCounter++);
            }
            Logger3.info(TAG, "onBinaryMessage: code=" + response.code() +
                    "  message=" + response.message() +
                    "  data=" + response.data() +
                    "  time=" + response.time());
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            Constants.trackError("onWSError" + cause, magicNumber);
            Logger3.error(TAG, "onWSError:" + cause);
            super.onError(websocket, cause);
            if (callback != null) {
                callback.onError(-1003, cause.toString());
            }
        }

        @Override
        public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
            Constants.trackError("onWSSendError" + cause, magicNumber);
            Logger3.warn(TAG, "onWSSendError:" + cause);
            super.onSendError(websocket, cause, frame);
            if (callback != null) {
                callback.onError(-1003, cause.toString());
            }
        }
    };

    /**
     * Writes either when forced and something is pending, or once five entries have built up; e.g.
     * after five voice frames, one step with five keyed entries is written and the map is emptied.
     */
    public final void flushVoiceLogs(boolean forceFlush) {
        if ((forceFlush && voiceLogs.size() > 0) || voiceLogs.size() >= 5) {
            Constants.trackStep("send voice data: " + GsonInstrumentation.toJson(gson, voiceLogs), magicNumber);
            voiceLogs.clear();
        }
    }

    /**
     * Socket creation runs on the caller's thread and connect() runs on a new thread; both failure
     * paths report -1003. Items enqueued before the connection completes wait in the queue, and
     * the send thread starts only from onConnected.
     */
    public void connect(SocketWorkerCallback callback) {
        this.callback = callback;
        try {
            WebSocketFactory wsf = new WebSocketFactory();
            wsf.setVerifyHostname(false);
            webSocket = wsf.createSocket(AppConfig.wsUrlPrefix + host, AppConfig.connectTimeout);
            try {
                // set the TLS server name through reflection
                Method hostNameMethod = ((SSLSocket) webSocket.getSocket()).getClass().getMethod("setHostname", String.class);
                hostNameMethod.invoke(webSocket.getSocket(), "ws.service.example");
            } catch (Exception e) {
            }
            webSocket.addListener(wsListener);
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The extension must be added before connect(), since the opening
                        // handshake is where it is negotiated.
                        webSocket.addExtension("permessage-deflate");
                        Logger3.info(TAG, "to connect");
                        webSocket.connect();
                    } catch (WebSocketException e) {
                        Constants.trackError("WebSocketException:" + e.getMessage(),magicNumber);
                        Logger3.error(TAG, "WebSocketException" + e.getMessage());
                        if (SocketWorker.this.callback != null) {
                            SocketWorker.this.callback.onError(-1003,e.getMessage());
                        }
                    }
                }
            });
            AsynchronousInstrumentation.threadStart(thread);
        } catch (IOException e) {
            Constants.trackError("IOException:" + e.getMessage(), magicNumber);
            Logger3.error(TAG, "IOException" + e.getMessage());
            if (SocketWorker.this.callback != null) {
                SocketWorker.this.callback.onError(-1003,e.getMessage());
            }
        }
    }

    /**
     * Never blocks or rejects, because the queue has no capacity limit.
     */
    public void enqueue(StructData data) {
        this.dataQueue.offer(data);
    }

    /**
     * Unlike resetQueue(), this keeps items already queued, so they are sent before the clear item
     * stops the thread.
     */
    public void finishQueue() {
        this.dataQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        this.callback = null;
    }

    /**
     * Build a flatbuffers request frame
     * @param data data to send
     * @param isLast if is recognizing finished
     * @param isInit if is init request
     * @return flatbuffer builder
     */
    @NonNull
    public final FlatBufferBuilder buildFrame(byte[] data, boolean isLast, boolean isInit) {
        // Every string and both vectors are created before startRequestTable, because FlatBuffers
        // needs nested objects finished before the table that refers to them is started. The nine
        // headers are key/value pairs; contentLength is the payload length in decimal, stop is "1"
        // only for the last frame, and method and type switch between init/json and stream/binary.
        FlatBufferBuilder builder = new FlatBufferBuilder(0);

        int appIdHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("appId"), builder.createString(AppConfig.appId));
        int methodHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("method"), builder.createString(isInit ? "init" : "stream"));
        int typeHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("type"), builder.createString(isInit ? "json" : "binary"));
        int versionHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("version"), builder.createString("v1.7.7"));
        int magicNumberHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("magicNumber"), builder.createString(magicNumber));
        int verifyCodeHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("verifyCode"), builder.createString(""));
        int contentLengthHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("contentLength"), builder.createString(String.valueOf(data.length)));
        int stopHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("stop"), builder.createString(isLast ? "1" : "0"));
        int scoreCoeffHeader = KeyValueBuilder.createKeyValue(builder, builder.createString("scoreCoeff"), builder.createString(TextUtils.isEmpty(this.scoreCoeff) ? "" : this.scoreCoeff));
        int headers = RequestTable.createHeadersVector(builder, new int[] {appIdHeader, methodHeader, typeHeader, versionHeader, magicNumberHeader, verifyCodeHeader, contentLengthHeader, stopHeader, scoreCoeffHeader});

        int payload = RequestTable.createPayloadVector(builder,data);
        RequestTable.startRequestTable(builder);
        RequestTable.addHeaders(builder, headers);
        RequestTable.addPayload(builder, payload);
        int requestTable = RequestTable.endRequestTable(builder);

        builder.finish(requestTable);
        return builder;
    }

    /**
     * Drops every unsent item, so the clear item is the next thing the send thread reads.
     */
    public void resetQueue() {
        this.dataQueue.clear();
        this.dataQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        this.callback = null;
    }

    /**
     * The 1002 timeout and lastSendTime are set only when the last frame was actually handed to
     * the socket and a handler exists.
     */
    public final void sendAudioFrame(byte[] byteData, boolean isLast) {
        FlatBufferBuilder builder = buildFrame(byteData, isLast, false);

        Logger3.info(TAG, "sendAudio, length:" + byteData.length + "\tisLast:" + isLast);
        if (sendFrame(builder) && isLast) {
            if (handler != null) {
                Message message = Message.obtain(handler, 1002);
                handler.sendMessageDelayed(message, 10000);
                this.lastSendTime = System.currentTimeMillis();
                Logger3.debug(TAG,"last package sent");
            }
        }
        return;
    }

    /**
     * Sends the finished bytes of the builder; returns false when there is no socket, either
     * before connect() creates it or after the send thread has closed it.
     */
    public final boolean sendFrame(FlatBufferBuilder builder) {
        if (webSocket != null) {
            webSocket.sendBinary(builder.sizedByteArray());
            return true;
        } else {
            Logger3.error(TAG, "could not send when ws is null");
        }
        return false;
    }

    /**
     * The config's JSON text becomes the payload bytes in the platform default charset, and a
     * successful send schedules message 1001 three seconds later.
     */
    public final void sendInitFrame(JSONObject config) {
        FlatBufferBuilder builder = buildFrame(JSONObjectInstrumentation.toString(config).getBytes(), false, true);

        Logger3.debug(TAG, "sendBinaryInit");
        if (sendFrame(builder)) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(1001), 3000);
            }
        }
        return;
    }

    /**
     * Uses the same batching rule as flushVoiceLogs(), applied to the reply timing entries.
     */
    public void flushReceiveLogs(boolean forceFlush) {
        if ((forceFlush && receiveLogs.size() > 0) || receiveLogs.size() >= 5) {
            Constants.trackStep("receive packages: " + GsonInstrumentation.toJson(gson, receiveLogs), magicNumber);
            receiveLogs.clear();
        }
    }
}
