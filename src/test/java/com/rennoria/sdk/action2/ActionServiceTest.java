/*
 * Tests how ActionService gathers action events and passes them to RumAgent in batches. Each test
 * starts the agent with a loopback config address and drains any batch already queued. It then
 * feeds events through the SDK's own entry points and idles the looper of RUM-Action-Thread, so
 * queued messages run before pollBatch is read. Stopping the agent after each test keeps its state
 * from leaking into the next one.
 */
package com.rennoria.sdk.action2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.rennoria.sdk.agent.RennoRia;
import com.rennoria.sdk.agent.business.entity.ActionEventInfoBean;
import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.agent.engine.webview.WebviewListenerRegistry;
import com.rennoria.sdk.bridge.BridgeMessage;
import com.rennoria.sdk.core.RumAgent;
import com.rennoria.sdk.methoddata.MethodData;
import com.rennoria.sdk.methoddata.MethodDataManager;
import com.rennoria.sdk.service.AbstractService;
import com.rennoria.sdk.service.LooperManager;
import com.rennoria.sdk.webviewdata.WebviewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionServiceTest {

    @Before
    public void startAgent() {
        RennoRia.withAppID("test-app").withConfigAddress("http://127.0.0.1/RUM/config")
                .start(RuntimeEnvironment.getApplication());
        // Empties any batches produced during start, so each test sees only its own events.
        while (RumAgent.getInstance().pollBatch() != null) {
        }
    }

    @After
    public void stopAgent() {
        RumAgent.getInstance().stop();
    }

    private static void idleActionThread() {
        // Events are handled on this named looper; idling it runs everything queued there on the
        // test thread before returning.
        shadowOf(LooperManager.getInstance().getLooper("RUM-Action-Thread")).idle();
    }

    @Test
    public void nativeClickAndWebActionAreFlushedAsOneBatch() {
        MethodData click = new MethodData();
        click.setType(5);
        click.setMethodName("onClick");
        click.setViewId("btn_start");
        MethodDataManager.getInstance().dispatch(click);
        // The web action arrives as a bridge message of kind "action", the same way a page in a
        // web view sends it.
        WebviewListenerRegistry.getInstance().notifyWebviewData(new WebviewData(new BridgeMessage("action",
                "{\"eventTime\":1700000000000,\"type\":0,\"name\":\"play\",\"viewName\":\"lesson\"}")));

        // The result shows what message 7 does: both pending events come out together as one
        // batch.
        ActionService.getInstance().sendMessage(7, null);
        idleActionThread();

        List<EventBean> batch = RumAgent.getInstance().pollBatch();
        // The web action is first in the batch and the native click second. The page sent type 0,
        // yet the web event carries 1 as both mType and mSourceAction.
        assertEquals(2, batch.size());
        ActionEventInfoBean web = (ActionEventInfoBean) batch.get(0).mEventInfo;
        assertEquals("play", web.mName);
        assertEquals(1, web.mType);
        assertEquals(1, web.mSourceAction);
        assertTrue(batch.get(0).mEventTime > 0);
        ActionEventInfoBean nativeAction = (ActionEventInfoBean) batch.get(1).mEventInfo;
        assertEquals("onClick", nativeAction.mName);
        assertEquals("btn_start", nativeAction.mViewName);
    }

    @Test
    public void networkEventsAreSentWhenTheBatchIsFull() {
        // Nine network events stay buffered and produce no batch. The tenth brings the count to 10
        // and sends the batch with no explicit flush.
        for (int i = 0; i < 9; i++) {
            AbstractService.dispatchEvent(AbstractService.EventSource.NETWORK, new EventBean());
        }
        idleActionThread();
        assertNull(RumAgent.getInstance().pollBatch());

        AbstractService.dispatchEvent(AbstractService.EventSource.NETWORK, new EventBean());
        idleActionThread();

        assertEquals(10, RumAgent.getInstance().pollBatch().size());
    }
}
