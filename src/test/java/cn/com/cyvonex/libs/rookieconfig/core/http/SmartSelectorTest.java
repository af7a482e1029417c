/*
 * Robolectric test of SmartSelector's choice between HTTP and the long chain. Ten requests are
 * sent per group, each timed at 100 ms over HTTP or 900 ms over the long chain. After the first
 * group, the selector must report a new strategy through HttpEngine's ChainMonitor and send nine
 * of the next ten requests over HTTP.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartSelectorTest {

    /** Sends one group; HTTP answers in 100 ms, the long chain in 900 ms. Returns the HTTP count. */
    private int sendGroup(SmartSelector selector, int first) {
        int http = 0;
        for (int i = first; i < first + 10; i++) {
            // Each request is routed by shouldUseHttp and then reported with its time, so the
            // selector has seen every result before it makes the next choice.
            boolean useHttp = selector.shouldUseHttp(i);
            http += useHttp ? 1 : 0;
            selector.calculateTime(i, useHttp, useHttp ? 100 : 900);
        }
        return http;
    }

    @Test
    public void theNextGroupGoesMostlyToTheFasterChain() throws Exception {
        final CountDownLatch adjusted = new CountDownLatch(1);
        HttpEngine.getInstance().setChainMonitor(new HttpEngine.ChainMonitor() {
            @Override
            public void onAdjustStrategy(int longChain, int http, String freezeChain, String onlyChain) {
                // Only an adjustment that gives HTTP 9 releases the latch; other reports are
                // ignored.
                if (http == 9) {
                    adjusted.countDown();
                }
            }

            @Override
            public void onGetTime(long httpTime, long longChainTime) {
            }
        });
        SmartSelector selector = SmartSelector.getInstance();
        selector.setChainStrategy(new ChainStrategy(10, 5, 0.5f, 0.1f, 0.5f, 0.2f));

        // With this strategy, the first group splits evenly, five requests each way.
        assertEquals(5, sendGroup(selector, 0));
        // The test waits up to 20 seconds for that adjustment before sending the second group.
        assertTrue(adjusted.await(20, TimeUnit.SECONDS));
        assertEquals(9, sendGroup(selector, 10));
    }
}
