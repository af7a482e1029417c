/*
 * Checks how an upgrade entry in the home popup list becomes the upgrade tip activity. The mock
 * server serves POPUPS only on the first popup-list request and a success with null data on every
 * other one. setUp saves an account so the home runs signed in. The first test opens the home and
 * waits for the tip intent, then builds the tip to read its texts, and also calls the upgrade
 * manager directly with an older offer and a forced one. The second test gives the popup mapper
 * raw entries and checks it keeps only the upgrade one. Teardown empties the shared popup queue.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvonex.app.upgrade.R;
import com.cyvonex.app.upgrade.api.UpgradeManager;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.app.upgrade.views.UpgradeTipsActivity;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dagger.hilt.android.EntryPointAccessors;
import unnamed.AppEnvironment;
import unnamed.PopupManager;
import unnamed.PopupMapper;

/**
 * An upgrade offer among the home popups: a version newer than the app's opens the tip dialog
 * with the offer's texts; one not newer opens nothing; a forced one opens the tip too.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUpgradeTest {
    /**
     * One popup entry with business "upgrade", whose data array holds a single offer: version
     * 9.1.0, a message, a download URL and a button title. The second test reuses this first
     * entry.
     */
    private static final String POPUPS = "{\"code\":200,\"data\":[{\"business\":\"upgrade\",\"data\":[{"
            + "\"version\":\"9.1.0\",\"message\":\"Faster lessons\","
            + "\"data\":\"http://127.0.0.1/app-9.1.0.apk\",\"positiveBtnTitle\":\"Update now\"}]}]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Flipped by the first popup-list request. compareAndSet lets exactly one request win even if
     * the server dispatches on several threads.
     */
    private final AtomicBoolean offered = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartFlow.bindAccountAccessorToThisApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the offer comes once: a later home refresh would start its background download
                if (request.getPath().contains("message/getAppPopupList") && offered.compareAndSet(false, true)) {
                    return new MockResponse().setBody(POPUPS);
                }
                // Every other request, repeat popup-list calls included, gets code 200 with null
                // data.
                return new MockResponse().setBody("{\"code\":200,\"data\":null}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        AccountInfo account = new AccountInfo("p1", "token1", Collections.emptyList(), Collections.emptyList(), null, "s1");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository().saveAccountInfo(account, cont));
    }

    @After
    public void tearDown() throws Exception {
        // the home popup queue is process-wide: leave nothing queued for the next test
        while (PopupManager.getInstance().poll() != null) {
        }
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /**
     * Takes started intents one at a time and returns the first one aimed at UpgradeTipsActivity.
     * Intents for other activities are consumed and dropped. It returns null as soon as
     * StartFlow.awaitNextStarted(5000) yields null.
     */
    private static Intent awaitTip() throws InterruptedException {
        Intent next;
        while ((next = StartFlow.awaitNextStarted(5000)) != null) {
            if (UpgradeTipsActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void newerVersionOpensTheTipOlderDoesNot() throws Exception {
        // No explicit fetch is made: resuming the home is the only trigger, and the tip must come
        // from the popup list the server serves.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Intent tip = awaitTip();
        assertNotNull("the tip dialog opens", tip);
        // The recorded intent is turned into a real activity so the shown texts can be compared
        // with the offer's message and positiveBtnTitle.
        UpgradeTipsActivity dialog = Robolectric.buildActivity(UpgradeTipsActivity.class, tip).setup().get();
        assertFalse(dialog.isFinishing());
        assertEquals("Faster lessons", ((TextView) dialog.findViewById(R.id.tv_tip_content)).getText().toString());
        assertEquals("Update now", ((TextView) dialog.findViewById(R.id.btn_immediately_upgrade)).getText().toString());

        // the app's own version (1.0.0, code 1) is not older than "0.0.1": no tip
        UpgradeInfo older = new UpgradeInfo();
        older.setVersion("0.0.1");
        // checkAndShowUpgrade returns false when it shows nothing. The next line then checks that
        // it started no activity either.
        assertFalse(UpgradeManager.getInstance(home.get()).checkAndShowUpgrade(home.get(), older));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a forced upgrade opens its tip over the home too, and holds the popup queue
        UpgradeInfo forced = new UpgradeInfo();
        forced.setVersion("9.2.0");
        forced.setForceUpgrade(true);
        // True means a tip was shown for 9.2.0. awaitTip must then find its intent among the
        // started activities.
        assertTrue(UpgradeManager.getInstance(home.get()).checkAndShowUpgrade(home.get(), forced));
        assertNotNull("the forced tip opens", awaitTip());
        home.pause().stop().destroy();
    }

    @Test
    public void popupWithoutBusinessLeavesTheUpgradeOffer() {
        // An empty JsonObject has no business field. Two entries go in and one popup comes out, so
        // the empty entry is skipped while the upgrade entry still maps to an UpgradeInfo with
        // version 9.1.0.
        List<JsonObject> entries = new ArrayList<>();
        entries.add(new JsonObject());
        entries.add(JsonParser.parseString(POPUPS).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject());
        List<Object> popups = PopupMapper.parsePopups(entries);
        assertEquals(1, popups.size());
        assertEquals("9.1.0", ((UpgradeInfo) popups.get(0)).getVersion());
    }
}
