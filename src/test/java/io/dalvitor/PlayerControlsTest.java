package io.dalvitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;

/** The player's controls: a tap on the playing video shows them, a second tap hides them. */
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
