package io.dalvitor;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The programme guide: an XMLTV file named in the profile's guide field gives the channel's now and next. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowNative.paid = true;
        server = Harness.serve(Map.of("/list.m3u", M3u.LIST, "/guide.xml", M3u.guide()));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void guideGivesNowAndNext() {
        Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), Harness.url(server, "/guide.xml"));
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the guide's programme on the channel page", () -> String.join("\n", Harness.texts(main)).contains("午间新闻"));

        Harness.click(main, "新闻一台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.waitFor("now and next in the player", () -> {
            String shown = String.join("\n", Harness.texts(player));
            return shown.contains("午间新闻") && shown.contains("财经报道");
        });
    }
}
