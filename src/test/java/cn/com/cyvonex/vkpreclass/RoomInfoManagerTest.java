/*
 * Checks the JSON and options two RoomInfoManager classes build from one ParamsConfig. With
 * AppEnvironment set to the local server's URL, both host documents name that URL and the room id;
 * the pre-class one also carries the role, the app name and the same URL as gossipHost. Switching
 * the environment to "online" removes the host key.
 */
package cn.com.cyvonex.vkpreclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import cn.com.cyvonex.vkpreclass.config.ParamsConfig;
import cn.com.cyvonex.vkpreclass.manager.RoomInfoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** The room SDKs' host and token requests: the room, the user and the hosts of the local server. */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoManagerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment(null);
        server.shutdown();
    }

    @Test
    public void hostRequestsCarryTheRoomAndTheLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/").toString();
        AppEnvironment.INSTANCE.setEnvironment(url);
        ParamsConfig config = new ParamsConfig();
        config.appId = "app1";
        config.roomId = "r9";
        // Role 2 shows up as an int in the host JSON and as the string "2" under "classroom" in
        // the engine options.
        config.role = 2;
        config.userId = "u1";
        config.userName = "Kid";
        config.token = "t0k";

        JSONObject pre = new JSONObject(RoomInfoManager.getHost(config, app));
        assertEquals(url, pre.getString("host"));
        assertEquals(url, pre.getString("gossipHost"));
        assertEquals("r9", pre.getString("classId"));
        assertEquals(2, pre.getInt("role"));
        assertEquals("Androidpad", pre.getString("app"));
        assertEquals("t0k", new JSONObject(RoomInfoManager.getToken(config)).getString("token"));
        assertEquals("2", RoomInfoManager.getEngineOption(config).get("classroom"));

        // The other package's manager reports the room as roomId where the pre-class one uses
        // classId.
        JSONObject live = new JSONObject(cn.com.cyvonex.lightning.manager.RoomInfoManager.getHost(config, app));
        assertEquals(url, live.getString("host"));
        assertEquals("r9", live.getString("roomId"));

        // Only the environment changes between the two getHost calls.
        AppEnvironment.INSTANCE.setEnvironment("online");
        assertFalse(new JSONObject(RoomInfoManager.getHost(config, app)).has("host"));
    }
}
