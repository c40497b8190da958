package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;
import unnamed.ExoMediaPlayer;
import unnamed.SourceConfig;

/** Playback: a channel tapped on the channel page opens the player on that channel, and the engine plays its address. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Before
    public void setUp() {
        // Channels entered by hand go into a blank configuration, which an unpaid user has.
        Harness.addThreeChannels();
    }

    @Test
    public void tappedChannelPlaysInThePlayer() {
        // The engine chosen in the settings: ExoPlayer, whose core here is the stand-in that keeps a player's state.
        AppSettings.getPreferences().edit().putString("engine", "exo").apply();
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "体育一台"));
        Harness.click(main, "体育一台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);

        assertEquals("体育一台", player.titleLabel.getText().toString());
        ExoMediaPlayer session = (ExoMediaPlayer) player.playerHost.activeSession;
        assertEquals("http://127.0.0.1:9/live/sport1.m3u8", session.channel.url);
        SourceConfig engine = session.player;
        Harness.waitFor("the engine to be ready", () -> engine.getState() == 3);
        assertTrue(engine.playbackInfo.playWhenReady);
    }
}
