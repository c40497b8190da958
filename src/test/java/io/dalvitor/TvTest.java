package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Channel2;

/** The TV screen: its channel rows show the channels, OK plays the focused one, and a channel number typed on the remote plays that channel. */
@RunWith(RobolectricTestRunner.class)
public class TvTest {
    @Before
    public void setUp() {
        Harness.addThreeChannels();
    }

    @Test
    public void rowsOkAndDigits() {
        // A TV: the system offers the leanback UI, and MainActivity hands over to the TV screen.
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        List<String> names = new ArrayList<>();
        for (Channel2 channel : tv.chRows.getChannels()) {
            names.add(channel.name);
        }
        assertEquals(List.of("新闻一台", "新闻二台", "体育一台"), names);
        assertEquals(3, tv.chRows.getCount());

        press(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("新闻二台", tv.host.getChannel().name);

        press(tv, KeyEvent.KEYCODE_3);
        Harness.waitFor("channel 3 to play", () -> "体育一台".equals(tv.host.getChannel().name));
        press(tv, KeyEvent.KEYCODE_9);
        Harness.waitFor("无 9 号频道", () -> "无 9 号频道".contentEquals(tv.toast.getText()));
    }

    private static void press(TvActivity tv, int keyCode) {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Harness.idle();
    }
}
