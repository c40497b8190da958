package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ExoMediaPlayer;
import unnamed.SourceConfig;

/** Playback: a channel tapped on the channel page opens the player on that channel, and the engine plays its address. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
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
    public void tappedChannelPlaysInThePlayer() {
        MainActivity main = Harness.launchMain();
        Harness.click(main, "体育一台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);

        assertEquals("体育一台", player.titleLabel.getText().toString());
        assertEquals("体育", player.groupLabel.getText().toString());
        ExoMediaPlayer session = (ExoMediaPlayer) player.playerHost.activeSession;
        assertEquals("http://127.0.0.1:9/live/sport1.m3u8", session.channel.url);
        SourceConfig engine = session.player;
        Harness.waitFor("the engine to be ready", () -> engine.getState() == 3);
        assertTrue(engine.playbackInfo.playWhenReady);
    }
}
