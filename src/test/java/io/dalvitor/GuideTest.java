package io.dalvitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LicenseManager;

/** The programme guide is a Pro feature by the app's own code: unpaid, its page says so and offers the unlock. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Test
    public void unpaidGuideStaysLocked() {
        Harness.addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "新闻一台"));
        assertFalse(LicenseManager.isPro());

        Harness.click(main, "设置");
        Harness.click(main, "节目单");
        Harness.waitFor("the guide page", () -> Harness.shows(main, "节目单为 Pro 功能"));
        assertTrue(Harness.screen(main), Harness.shows(main, "解锁 Pro"));
        assertFalse(Harness.screen(main), Harness.shows(main, "立即更新"));
    }
}
