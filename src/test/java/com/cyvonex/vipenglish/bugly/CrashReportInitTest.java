/*
 * Starts the real BaseApplication with the saved server setting already in place, then saves an
 * account for parent p7. It polls until the crash reporter's user id follows the account. The loop
 * idles the main looper and sleeps 25 ms up to 200 times, about five seconds. The assertion after
 * it fails if the id never arrives.
 */
package com.cyvonex.vipenglish.bugly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.application.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.SpUtils;

/** With the app's server setting in place at start, the crash reporter starts and follows the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashReportInitTest.App.class)
public class CrashReportInitTest {
    /** The app, started with the local-server setting already saved (as after a debug switch). */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate() so the app's start-up reads this stored setting.
            SpUtils.putString(this, "debug_env", "http://127.0.0.1:9/");
            super.onCreate();
        }
    }

    @Test
    public void reportsCarryTheSignedInParent() throws Exception {
        // The account has only a parent id and a token, with no students and no current student,
        // so the parent id is all the reporter can pick up.
        AccountInfo account = new AccountInfo("p7", "token", Collections.emptyList(), Collections.emptyList(), null, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> AccountAccessor.getInstance().saveAccountInfo(account, continuation));
        for (int i = 0; i < 200 && !"p7".equals(CrashReport.getUserId()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("p7", CrashReport.getUserId());
    }
}
