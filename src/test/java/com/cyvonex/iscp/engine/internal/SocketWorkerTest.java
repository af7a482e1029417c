package com.cyvonex.iscp.engine.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.google.flatbuffers.FlatBufferBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;
import unnamed.AppConfig;
import unnamed.RequestTable;

/** The evaluation WebSocket client against a local evaluation server. */
@RunWith(RobolectricTestRunner.class)
public class SocketWorkerTest {

    /**
     * Reads a frame as a RequestTable and copies out its payload. The returned buffer's position
     * and limit bound the vector, so remaining() is the payload length.
     */
    private static byte[] payloadOf(byte[] frame) {
        ByteBuffer payload = RequestTable.getRootAsRequestTable(ByteBuffer.wrap(frame)).payloadAsByteBuffer();
        byte[] bytes = new byte[payload.remaining()];
        payload.get(bytes);
        return bytes;
    }

    /** The server's answer: a frame whose payload is a response table (code, message, data, time). */
    private static byte[] answer(String code, String message, String data) {
        // The response table is built in its own builder so its finished bytes can be nested as
        // the payload vector of the outer RequestTable.
        FlatBufferBuilder inner = new FlatBufferBuilder(0);
        // Strings must be created before startTable, because FlatBuffers cannot build another
        // object while a table is open.
        int c = inner.createString(code);
        int m = inner.createString(message);
        int d = inner.createString(data);
        // Four field slots are filled by index: the long time at slot 3, then data, message and
        // code at 2, 1 and 0.
        inner.startTable(4);
        inner.addLong(3, 1700000000000L, 0L);
        inner.addOffset(2, d, 0);
        inner.addOffset(1, m, 0);
        inner.addOffset(0, c, 0);
        inner.finish(inner.endTable());
        FlatBufferBuilder outer = new FlatBufferBuilder(0);
        // sizedByteArray takes just the finished bytes of the inner buffer, and these become the
        // outer table's payload vector.
        int payload = RequestTable.createPayloadVector(outer, inner.sizedByteArray());
        RequestTable.startRequestTable(outer);
        RequestTable.addPayload(outer, payload);
        outer.finish(RequestTable.endRequestTable(outer));
        return outer.sizedByteArray();
    }

    @Test
    public void sendsInitThenAudioAndParsesTheAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, which getPort reads back to build the worker's
        // address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // A copy-on-write list is used because frames are added on the server's thread and read on
        // the test thread.
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                frames.add(bytes.toByteArray());
                // Replies only once all three client frames have arrived, so the answer always
                // follows init, voice and last.
                if (frames.size() == 3) {
                    webSocket.send(ByteString.of(answer("0", "success", "{\"overall\":88}")));
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            }
        }));
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        String prefix = AppConfig.wsUrlPrefix;
        AppConfig.wsUrlPrefix = "ws://";
        SocketWorker worker = new SocketWorker(new Handler(Looper.getMainLooper()), "magic-1", "127.0.0.1:" + server.getPort() + "/ws/eval", "1.2");
        try {
            JSONObject init = new JSONObject().put("refText", "Hello world").put("coreType", "en.sent.score");
            // All packets are queued before connect, and the frame assertions below expect them
            // sent in enqueue order.
            worker.enqueue(new StructData(StructData.DataStatus.init, null, init));
            worker.enqueue(new StructData(StructData.DataStatus.voice, new byte[]{1, 2, 3, 4}, null));
            worker.enqueue(new StructData(StructData.DataStatus.last, new byte[]{5, 6}, null));
            worker.connect(new SocketWorker.SocketWorkerCallback() {
                @Override
                public void onMessage(int code, String message, String data, int pkgIndex) {
                    messages.add(code + " " + message + " " + data + " #" + pkgIndex);
                }

                @Override
                public void onError(int code, String message) {
                    messages.add("error " + code + " " + message);
                }
            });

            // Waits up to 20 s for the callback. The expected text has code 0, message and data
            // exactly as the server sent them, and package index 0.
            assertEquals("0 success {\"overall\":88} #0", messages.poll(20, TimeUnit.SECONDS));
            // The first frame's payload must be the init JSON's UTF-8 text, character for
            // character.
            assertEquals(init.toString(), new String(payloadOf(frames.get(0)), StandardCharsets.UTF_8));
            assertArrayEquals(new byte[]{1, 2, 3, 4}, payloadOf(frames.get(1)));
            assertArrayEquals(new byte[]{5, 6}, payloadOf(frames.get(2)));
        } finally {
            // Cleanup runs even when an assertion fails, so the global prefix is always restored
            // and the server stopped.
            worker.finishQueue();
            AppConfig.wsUrlPrefix = prefix;
            try {
                server.shutdown();
            } catch (java.io.IOException ignored) {
                // the server may still wait on the closing socket; the answer was already checked
            }
        }
    }
}
