/*
 * Two unpaid limits are checked. A subscription profile pointed at a local server is refused and
 * its form stays open. Eleven hand-entered channels show only ten.
 */
package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelStore;
import unnamed.LicenseManager;

/** The licence stays in force: unpaid, a subscription is a Pro feature (the form says so) and a blank configuration shows 10 channels. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Test
    public void unpaidSubscriptionStaysLocked() throws Exception {
        HttpServer server = Harness.serve(Map.of("/list.m3u", M3u.LIST));
        try {
            Harness.launchMain();
            // This is the count before the attempt, so the last assertion proves the refusal added
            // no profile.
            int profiles = ChannelStore.profiles.size();
            ProfileFormActivity form = Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), null);
            assertFalse(LicenseManager.isPro());
            // addProfile waits until the form finishes or stops loading, so a form still open
            // means it stopped with a message.
            assertFalse(form.isFinishing());
            assertTrue(Harness.texts(form).toString(), Harness.texts(form).contains("订阅与本地文件为 Pro 功能"));
            assertEquals(profiles, ChannelStore.profiles.size());
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }

    @Test
    public void unpaidBlankConfigurationShowsTenChannels() {
        // Eleven channels, one past the ten shown, so 台11 is the first one left out.
        for (int i = 1; i <= 11; i++) {
            Harness.addChannel("台" + i, "http://127.0.0.1:9/live/" + i + ".m3u8");
        }
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "台10"));
        // The count label reads 10, not 11.
        assertTrue(Harness.screen(main), Harness.texts(main).contains("10 个频道"));
        assertFalse(Harness.screen(main), Harness.shows(main, "台11"));
    }
}
