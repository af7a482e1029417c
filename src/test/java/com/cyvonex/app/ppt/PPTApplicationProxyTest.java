/*
 * Checks that the courseware module's preference space follows the app environment: after
 * switching AppEnvironment to a name, SpaceStore should report that same name.
 */
package com.cyvonex.app.ppt;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppEnvironment;
import unnamed.SpaceStore;

/**
 * The courseware module's start-up proxy, started with the app: it follows the environment
 * (preference space) the app switches to.
 */
@RunWith(RobolectricTestRunner.class)
public class PPTApplicationProxyTest {

    @After
    public void tearDown() {
        // Puts the online environment back so the switch does not carry into later tests.
        AppEnvironment.INSTANCE.setEnvironment("online");
    }

    @Test
    public void followsTheEnvironmentSwitch() {
        AppEnvironment.INSTANCE.setEnvironment("pre");
        assertEquals("pre", SpaceStore.getValue());
    }
}
