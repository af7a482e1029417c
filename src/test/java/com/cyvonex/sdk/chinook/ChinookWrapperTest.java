/*
 * Builds a ChinookWrapper from an Agora LiveConfig, joins room-1, then injects room signals
 * through ChinookApi.receiveAppData and checks what the wrapper reports to its listener. The
 * listener appends one string per auth, chat, state or course callback, so the assertions check
 * both content and order by index. Idling the main looper after start and after exitRoom runs the
 * callbacks posted there. The wrapper is driven in the order init, start, exitRoom, release,
 * releaseApi.
 */
package com.cyvonex.sdk.chinook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.chinook.ChinookApi;
import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.config.LiveVendor;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.wrapper.IWrapperListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

/** The RTC wrapper joins a classroom and reports the room's signalling through its listener. */
@RunWith(RobolectricTestRunner.class)
public class ChinookWrapperTest {

    /**
     * Callback results in arrival order; indices 0 to 5 are asserted below.
     */
    private final List<String> events = new ArrayList<>();

    private final IWrapperListener listener = new IWrapperListener() {
        @Override
        public boolean onSignalData(String cmd, int length, String data) {
            return false;
        }

        @Override
        public void onAuthInfo(String json) {
            events.add("auth " + json);
        }

        @Override
        public void onAuthInfo(AppData appData) {
        }

        @Override
        public void onChatList(List<ChatMsg> msgs) {
            // Only the first message of each chat batch is recorded, and the test sends batches of
            // one.
            events.add("chat " + msgs.get(0).username + ": " + msgs.get(0).msg);
        }

        @Override
        public void onOnLine(UserEnterRoom user) {
        }

        @Override
        public void onStateChanged(int state) {
            events.add("state " + state);
        }

        @Override
        public void onCourseUpdate(PPTInfo info) {
            events.add("course " + info.type + " " + info.uuid);
        }

        @Override
        public void onLineChanged(LineChangeModel model) {
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
        }

        @Override
        public void onVideoOnline(String uid) {
        }

        @Override
        public void onVideoOffline(String uid) {
        }
    };

    @Test
    public void joinsTheRoomAndReportsItsSignalling() {
        LiveConfig config = new LiveConfig();
        config.url = "auth-url";
        config.line = "1";
        config.liveVendor = LiveVendor.AGORA;
        ChinookWrapper wrapper = new ChinookWrapper(config, listener);
        wrapper.init();
        wrapper.start("room-1");
        shadowOf(Looper.getMainLooper()).idle();
        // The auth JSON must carry the configured url under the AUTHOR_URL key.
        assertTrue(events.get(0), events.get(0).startsWith("auth ") && events.get(0).contains("\"AUTHOR_URL\":\"auth-url\""));
        // Entering the room is reported only after auth, as index 1.
        assertEquals("state " + IWrapperListener.STATE_ENTERED, events.get(1));

        // Only the username and message text of this chat are checked; the role and timestamp
        // strings are not.
        ChinookApi.receiveAppData("CHAT_MESSAGE", "[{\"role\":\"1\",\"msg\":\"Hello\",\"username\":\"Amy\",\"timestamp\":\"1700000000.5\"}]");
        // A presentation signal becomes a course update of type 10 that keeps the signal's uuid.
        ChinookApi.receiveAppData("BOARD_PPT_PRESENTATION", "{\"uuid\":\"u1\",\"slideCount\":0,\"slideUrl\":\"s\"}");
        ChinookApi.receiveAppData("USER_ROOM_KICKOFF", "{}");
        wrapper.exitRoom();
        shadowOf(Looper.getMainLooper()).idle();
        // The signals are reported in the order they were sent, after the two join events.
        assertEquals("chat Amy: Hello", events.get(2));
        assertEquals("course 10 u1", events.get(3));
        // The kick-off signal's state comes before the exit state that exitRoom reports.
        assertEquals("state " + IWrapperListener.STATE_KICKED_OFF, events.get(4));
        assertEquals("state " + IWrapperListener.STATE_EXITED, events.get(5));
        wrapper.release();
        wrapper.releaseApi();
    }
}
