package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import unnamed.Channel2;

/** The TV screen: its channel rows show the channels, OK plays the focused one, a channel number typed on the remote plays that channel, and its channel keys zap. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // The app's statics outlive a test: freshStart runs first.
public class TvTest {
    @Test
    public void rowsOkAndDigits() {
        Harness.addThreeChannels();
        // A TV: the system offers the leanback UI, and MainActivity hands over to the TV screen.
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        List<String> names = new ArrayList<>();
        for (Channel2 channel : tv.chRows.getChannels()) {
            names.add(channel.name);
        }
        assertEquals(List.of("新闻一台", "新闻二台", "体育一台"), names);
        assertEquals(3, tv.chRows.getCount());
        assertTrue(tv.chRows.isShown());

        Harness.press(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        Harness.press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("新闻二台", tv.host.getChannel().name);

        Harness.press(tv, KeyEvent.KEYCODE_3);
        Harness.waitFor("channel 3 to play", () -> "体育一台".equals(tv.host.getChannel().name));
        Harness.press(tv, KeyEvent.KEYCODE_9);
        Harness.waitFor("无 9 号频道", () -> "无 9 号频道".contentEquals(tv.toast.getText()));

        // OK plays the focused 新闻二台 again, and OK on it goes full screen, where the remote's
        // channel keys zap down and up.
        Harness.press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        Harness.press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        Harness.press(tv, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("体育一台", tv.host.getChannel().name);
        Harness.press(tv, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("新闻二台", tv.host.getChannel().name);
    }

    /** A fresh TV opens on 播放源; 我的频道 makes a configuration, which is renamed, shows its groups and is deleted. */
    @Test
    public void freshStart() {
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        assertEquals("播放源", title(tv));
        Harness.click(tv, "添加播放源");
        Harness.click(tv, "我的频道");
        Harness.waitFor("its page", () -> "我的频道".equals(title(tv)));
        Harness.enter(tv, "名称", "客厅");
        assertEquals("客厅", title(tv));
        ManualChannelActivity form = Harness.launch(ManualChannelActivity.class, new Intent(Harness.app(), ManualChannelActivity.class)
                .putExtra("clip_name", "新闻一台").putExtra("clip_url", "http://127.0.0.1:9/live/news1.m3u8"));
        ((EditText) form.groupInput.getValue()).setText("新闻");
        Harness.click(form, "添加");
        Harness.click(tv, "分组");
        assertEquals("分组", title(tv));
        assertTrue(Harness.shows(tv, "新闻    ✓"));
        Harness.press(tv, KeyEvent.KEYCODE_BACK);
        Harness.press(tv, KeyEvent.KEYCODE_BACK);
        assertEquals("播放源", title(tv));
        assertEquals("客厅    ✓", ((TextView) tv.panelRows.getFocusedChild()).getText().toString());
        Harness.click(tv, "客厅    ✓");
        Harness.click(tv, "删除");
        ((AlertDialog) tv.confirmDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("播放源", title(tv));
        assertFalse(Harness.shows(tv, "客厅    ✓"));
        TvActivity again = Harness.launch(TvActivity.class, new Intent(Harness.app(), TvActivity.class));
        assertEquals("播放源", title(again));
    }

    private static String title(TvActivity tv) {
        return ((TextView) tv.panelRows.getChildAt(0)).getText().toString();
    }
}
