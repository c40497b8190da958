/*
 * Creates a blank configuration from the launcher, then pastes two entries as M3U and two as
 * name,address lines through the 添加频道 form. It then hides one channel and pastes a fifth, and
 * checks both the screen and the store's order.
 */
package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.Channel2;
import unnamed.ChannelStore;

/** The 添加频道 form: a list pasted into its 链接 field adds each of its channels to the blank configuration, hidden ones kept. */
@RunWith(RobolectricTestRunner.class)
public class ManualChannelTest {
    @Test
    public void pastedListAddsEachChannel() {
        MainActivity main = Harness.launchMain();
        Harness.click(main, "新建空白配置");
        Harness.waitFor("the empty 我的频道", () -> Harness.shows(main, "添加频道"));
        paste(main, "#EXTM3U\n#EXTINF:-1 group-title=\"体育\",体育一台\nhttp://127.0.0.1:9/live/sport1.m3u8\n"
                + "#EXTINF:-1 group-title=\"体育\",体育二台\nhttp://127.0.0.1:9/live/sport2.m3u8\n");
        // The second format is one "name,address" pair per line, with no header.
        paste(main, "体育三台,http://127.0.0.1:9/live/sport3.m3u8\n体育四台,http://127.0.0.1:9/live/sport4.m3u8");
        // Two pastes of two channels each, so the label reaches 4 only after both are added.
        Harness.waitFor("the four channels in 我的频道", () -> Harness.shows(main, "4 个频道"));
        assertTrue(Harness.screen(main), Harness.shows(main, "我的频道") && Harness.shows(main, "体育一台")
                && Harness.shows(main, "体育二台") && Harness.shows(main, "体育三台") && Harness.shows(main, "体育四台"));

        // A hidden channel stays in the list when another one is added.
        View card = Harness.find(main.getWindow().getDecorView(), "体育四台");
        // find may return a view inside the card, so this climbs to the ancestor that takes long
        // clicks.
        while (!card.isLongClickable()) {
            card = (View) card.getParent();
        }
        card.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item with id 8 is chosen by calling the popup's listener directly; the next
        // wait confirms the channel leaves the screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(8));
        Harness.waitFor("体育四台 hidden", () -> !Harness.shows(main, "体育四台"));
        // A fifth add after the hide, so the stored list can show that the hidden channel was
        // kept.
        paste(main, "体育五台,http://127.0.0.1:9/live/sport5.m3u8");
        Harness.waitFor("体育五台 in 我的频道", () -> Harness.shows(main, "体育五台"));
        List<String> stored = new ArrayList<>();
        // This reads the active source's manual channels from the store, including hidden ones, in
        // the order they were added.
        for (Object channel : ChannelStore.manualChannels(ChannelStore.activeSourceId)) {
            stored.add(((Channel2) channel).name);
        }
        assertEquals(List.of("体育一台", "体育二台", "体育三台", "体育四台", "体育五台"), stored);
    }

    /** Opens 添加频道, puts text in its 链接 field and clicks 添加; the form closes. */
    private static void paste(MainActivity main, String text) {
        // Each paste opens a fresh form from the launcher, so its page must still show 添加频道.
        Harness.click(main, "添加频道");
        ManualChannelActivity form = (ManualChannelActivity) Harness.follow(main);
        ((EditText) form.urlInput.getValue()).setText(text);
        Harness.click(form, "添加");
        // The form closes once it has saved, so the next step sees the added channels.
        Harness.waitFor("the form to close", form::isFinishing);
    }
}
