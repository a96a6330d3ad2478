/*
 * Smoke test for start-up: after Harness.start, the application must be App, the front activity
 * must be MainActivity, and the getChannel channel call must reply "official". It also checks that
 * the appData call made during start stored Harness.UID as the user id and based the API URL on
 * harness.backend.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradera.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.features.UserManager;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhoseChannelAnswers() throws Exception {
        Harness harness = Harness.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(harness.main instanceof MainActivity);
        MethodChannel.Reply reply = harness.call("getChannel", null);
        // replied is checked first, so a missing reply fails here rather than as a null value
        // compare.
        assertTrue(reply.replied);
        assertEquals("official", reply.value);
        // appData logged the user in and pointed the app at the backend stand-in
        assertEquals(Harness.UID, UserManager.getInstance().getUid());
        assertEquals(harness.backend.url() + "/api/2022020961", app.network.ServerUrls.ApiUrls.getApi2022020961Url());
    }
}
