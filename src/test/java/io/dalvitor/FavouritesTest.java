package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites: the heart in the player keeps the channel, and the 收藏 page lists it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowNative.paid = true;
        server = Harness.serve(Map.of("/list.m3u", M3u.LIST));
        Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void favouritedChannelShowsOnTheFavouritesPage() {
        MainActivity main = Harness.launchMain();
        Harness.click(main, "新闻二台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.click(player, "收藏");
        assertEquals("取消收藏", player.heart.getContentDescription().toString());
        player.finish();

        Harness.click(main, "收藏");
        List<String> texts = Harness.texts(main);
        assertTrue(texts.toString(), texts.contains("新闻二台"));
        assertFalse(texts.toString(), texts.contains("新闻一台"));
    }
}
