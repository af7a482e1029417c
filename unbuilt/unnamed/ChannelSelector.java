/*
 * Wraps a channel registered for reads with its own Selector and waits for read readiness until an
 * absolute deadline. The constructor makes the channel non-blocking and registers it; on any
 * failure it closes the selector and the channel and rethrows. selectWithTimeout turns the
 * deadline into remaining time and throws SocketTimeoutException when nothing is ready. close2
 * closes the selector, then the channel.
 */
package unnamed;

import com.rennoria.sdk.ba.br;
import com.rennoria.sdk.ba.bu;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public class ChannelSelector {
    public static bu sink;

    public SelectionKey selectionKey;
    public long timeoutMillis;

    public ChannelSelector(SelectableChannel channel, long timeoutMillis) throws IOException {
        this.timeoutMillis = timeoutMillis;
        Selector selector = null;

        try {
            selector = Selector.open();

            channel.configureBlocking(false);
            selectionKey = channel.register(selector, SelectionKey.OP_READ);
        } catch (Throwable throwable) {
            // Cleanup the selector if we got an exception
            if (selector != null) {
                selector.close();
            }
            channel.close();
            throw throwable;
        }

    }

    public final void close2() throws IOException {
        selectionKey.selector().close();
        selectionKey.channel().close();
    }

    public static void ignoreSink(bu s) {
    }

    //VERBOSE
    public static void printVerbose(String direction, SocketAddress remoteAddress, SocketAddress localAddress, byte[] buffer) {
        if (br.a("verbosemsg")) {
            System.err.println(com.rennoria.sdk.bb.e.a(direction, buffer));
        }
    }

    public static void selectWithTimeout(SelectionKey key, long timeoutMillis) throws IOException {
        Selector selector = key.selector();
        // The argument is a deadline in epoch milliseconds. With a deadline of now + 500, select
        // waits up to 500 ms; a deadline of exactly now uses selectNow; a past deadline skips
        // selecting and throws.
        long deadlineMillis = timeoutMillis - System.currentTimeMillis();

        int selected = deadlineMillis > 0 ? selector.select(deadlineMillis) : (deadlineMillis == 0 ? selector.selectNow() : 0);
        if(selected == 0) {
            throw new SocketTimeoutException();
        }
    }
}
