/*
 * Checks the counting stream wrappers. CountingInputStream must report one completion with the
 * total bytes read and stamp its NetworkTrace. CountingOutputStream must report one error that
 * carries the bytes written before the failure and the exact exception thrown. The listener logs
 * into calls and events, so each test can check both the sequence and the data.
 */
package com.rennoria.sdk.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.rennoria.sdk.event.StreamEvent;
import com.rennoria.sdk.event.StreamListener;
import com.rennoria.sdk.trace.NetworkTrace;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CountingStreamTest {

    private final List<String> calls = new ArrayList<>();
    private final List<StreamEvent> events = new ArrayList<>();
    private final StreamListener listener = new StreamListener() {
        @Override
        public void onComplete(StreamEvent e) {
            calls.add("complete");
            events.add(e);
        }

        @Override
        public void onError(StreamEvent e) {
            calls.add("error");
            events.add(e);
        }
    };

    @Test
    public void readingToEndReportsByteCountOnceAndStampsTrace() throws IOException {
        CountingInputStream in = new CountingInputStream(new ByteArrayInputStream("hello".getBytes()));
        NetworkTrace trace = new NetworkTrace();
        in.setMonitor(trace);
        in.addListener(listener);

        // A 3-byte buffer splits the 5 bytes into reads of 3 and 2, followed by -1. The total must
        // still be 5, and complete must fire once, not once per read and not again on close.
        byte[] buf = new byte[3];
        while (in.read(buf) != -1) {
        }
        in.close();

        assertEquals(List.of("complete"), calls);
        assertEquals(5L, events.get(0).getByteCount());
        // The first read time must have been stamped; 0 means it never was.
        assertNotEquals(0L, trace.getFirstReadTime());
    }

    @Test
    public void failedWriteReportsErrorWithBytesWrittenSoFar() throws IOException {
        IOException broken = new IOException("broken pipe");
        CountingOutputStream out = new CountingOutputStream(new OutputStream() {
            private int written;

            @Override
            public void write(int b) throws IOException {
                // Fails on the third byte: written goes 1, 2, then 3, which is greater than 2 and
                // throws.
                if (++written > 2) {
                    throw broken;
                }
            }
        });
        out.addListener(listener);

        out.write('a');
        out.write('b');
        try {
            out.write('c');
            fail();
        } catch (IOException expected) {
            // The wrapper rethrows the same exception object rather than wrapping it.
            assertSame(broken, expected);
        }
        // close after the failure adds no further callback, as the single "error" entry shows.
        out.close();

        assertEquals(List.of("error"), calls);
        assertEquals(2L, events.get(0).getByteCount());
        assertSame(broken, events.get(0).getError());
    }
}
