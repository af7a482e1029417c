/*
 * Saves a login and two kids parsed from JSON through SessionManager, then checks the stored
 * token, the kid list and switching the current kid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void storesLoginAndSwitchesTheCurrentKid() {
        Gson gson = new Gson();
        LoginInfo login = gson.fromJson("{\"token\":\"tk\",\"setCookies\":[{}]}", LoginInfo.class);
        MineInfo mine = gson.fromJson("{\"parent\":{\"id\":7},\"kids\":["
                + "{\"kid\":{\"id\":11},\"setCookies\":{},\"reSetCookies\":[{}]},"
                + "{\"kid\":{\"id\":12},\"setCookies\":{},\"reSetCookies\":[]}]}", MineInfo.class);
        SessionManager session = SessionManager.getInstance();

        assertTrue(session.saveLoginData(login, mine, 0));
        // The JSON cookie object is empty and the token sits at top level, so this passes only if
        // saveLoginData puts the top-level token into the stored cookie.
        assertEquals("tk", session.getLoginInfo().getSetCookies().get(0).getToken());
        assertEquals(2, session.getAllKids().size());
        assertEquals(11L, (long) session.getCurrentKid().getKidId());
        // Kid 11 has one reSetCookies entry and kid 12 has none, so a count of 1 shows the current
        // kid's own record is returned.
        assertEquals(1, session.getCurrentKid().getReSetCookies().size());

        assertTrue(session.changeCurrentKid(12));
        assertEquals(12L, (long) session.getCurrentKid().getKidId());
        // An unknown kid leaves the first kid current and reports failure.
        assertFalse(session.changeCurrentKid(99));
        assertEquals(11L, (long) session.getCurrentKid().getKidId());
    }
}
