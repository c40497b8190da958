package io.dalvitor;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** History: a catch-up programme played on a hand-entered channel is listed on the history page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void playedProgrammeShowsInHistory() {
        Harness.addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "新闻一台"));
        Harness.click(main, "新闻一台");
        Intent play = Shadows.shadowOf(main).getNextStartedActivity();
        // The programme is replayed as the guide and the history page start one: the channel's intent with its times.
        long now = System.currentTimeMillis() / 1000L;
        play.putExtra("cuStart", now - 7200L).putExtra("cuStop", now - 3600L).putExtra("cuTitle", "午间新闻");
        PlayerActivity player = Harness.launch(PlayerActivity.class, play);
        player.finish();
        Harness.idle();

        HistoryActivity history = Harness.launch(HistoryActivity.class, new Intent(Harness.app(), HistoryActivity.class));
        Harness.waitFor("the history page to list the programme", () -> Harness.shows(history, "午间新闻"));
    }
}
