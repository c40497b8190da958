package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;
import unnamed.ExoMediaPlayer;

/** The player's controls: a tap on the playing video shows them, a second tap hides them; a swipe's level badge goes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @Test
    public void tapOnTheVideoShowsAndHidesTheControls() {
        Harness.addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        AppSettings.getPreferences().edit().putString("engine", "exo").apply();
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "新闻一台"));
        Harness.click(main, "新闻一台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.waitFor("the first frame", () -> player.playerHost.prepared);

        // In portrait the controls of a live channel are the corner button 全屏.
        assertFalse(Harness.shows(player, "全屏"));
        tap(player);
        assertTrue("a tap shows the controls: " + Harness.screen(player), Harness.shows(player, "全屏"));
        tap(player);
        assertFalse("a second tap hides them: " + Harness.screen(player), Harness.shows(player, "全屏"));

        // A swipe up on the right half sets the volume: the level badge shows, and goes a moment after the finger lifts.
        View video = player.playerHost;
        int[] at = new int[2];
        video.getLocationInWindow(at);
        float x = at[0] + video.getWidth() * 0.75f;
        float y = at[1] + video.getHeight() * 0.75f;
        View window = player.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
        }
        assertTrue("the swipe shows the level badge", player.playerHost.progressBadge != null);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000L));
        assertTrue("the level badge goes", player.playerHost.progressBadge == null);
    }

    @Test
    public void infoNamesTheHostOfAnAddressWithUserAndPassword() {
        Harness.addChannel("会员台", "http://user:pass@127.0.0.1:9/live/member.m3u8");
        AppSettings.getPreferences().edit().putString("engine", "exo").apply();
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "会员台"));
        Harness.click(main, "会员台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.waitFor("the first frame", () -> player.playerHost.prepared);
        tap(player);
        Harness.click(player, "播放信息");

        // The 地址 row names the host, not the user and password before it.
        List<String> texts = Harness.texts(player.openDialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("127.0.0.1:9") && !texts.contains("user:pass"));
    }

    @Test
    public void zappingOnFromAPortalChannelPlaysTheNextChannel() {
        Harness.addChannel("体育一台", "http://127.0.0.1:9/live/sport1.m3u8");
        Harness.addChannel("体育二台", "http://127.0.0.1:9/live/sport2.m3u8");
        Harness.addChannel("门户台", "stalker://127.0.0.1:9/ch/1");
        AppSettings.getPreferences().edit().putString("engine", "exo").apply();
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "体育一台"));
        Harness.click(main, "体育一台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);

        // 门户台 and then 体育二台 are tapped in the player's list while 门户台's portal address is still being looked up.
        Harness.texts(player);
        for (String name : new String[]{"门户台", "体育二台"}) {
            View row = Harness.find(player.getWindow().getDecorView(), name);
            while (!row.isClickable()) row = (View) row.getParent();
            row.performClick();
        }
        Harness.idle();
        assertTrue(Harness.screen(player), player.playerHost.activeSession instanceof ExoMediaPlayer);
        assertEquals("http://127.0.0.1:9/live/sport2.m3u8", ((ExoMediaPlayer) player.playerHost.activeSession).channel.url);
    }

    /** A finger put down on the middle of the video and lifted, through the window; then the tap is confirmed. */
    private static void tap(PlayerActivity player) {
        View video = player.playerHost;
        Harness.texts(player);
        int[] at = new int[2];
        video.getLocationInWindow(at);
        float x = at[0] + video.getWidth() / 2f;
        float y = at[1] + video.getHeight() / 2f;
        View window = player.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A single tap is confirmed once no second one came in the double-tap time; the controls fade in or out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700L));
    }
}
