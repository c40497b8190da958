package io.dalvitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelStore;
import unnamed.LicenseManager;

/** The licence stays in force: unpaid, a subscription is a Pro feature and the form says so instead of saving it. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Test
    public void unpaidSubscriptionStaysLocked() throws Exception {
        HttpServer server = Harness.serve(Map.of("/list.m3u", M3u.LIST));
        try {
            ProfileFormActivity form = Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), null);
            assertFalse(LicenseManager.isPro());
            assertFalse(form.isFinishing());
            assertTrue(Harness.texts(form).toString(), Harness.texts(form).contains("订阅与本地文件为 Pro 功能"));
            assertTrue(ChannelStore.profiles.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
