/*
 * Exercises the menu that holding OK on a channel row opens: it marks a favourite, moves a row
 * down, restarts to see the new order kept, opens the guide page, hides one channel and deletes
 * another through the confirm dialog. It then switches the device to a phone and looks for the
 * favourite on its 收藏 page. The helpers choose and names are also used by TvChannelEditTest to
 * open this menu and read the row order.
 */
package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppState;
import unnamed.Channel2;

/** On a TV, OK held on a channel row opens the channel's menu: 收藏, a move that stays after a restart, hide, delete, 节目单. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelMenuTest {
    @Test
    public void channelMenu() {
        // Channels are added before launch, so the rows start as 新闻一台, 新闻二台, 体育一台 with the first
        // one focused.
        Harness.addThreeChannels();
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());

        choose(tv, "收藏");
        assertTrue(AppState.isFavorite(tv.chRows.getChannels().get(0)));
        // The favourite 新闻一台 moves one row down, swapping places with 新闻二台.
        choose(tv, "下移");
        Harness.waitFor("新闻一台 moved down", () -> names(tv).equals(List.of("新闻二台", "新闻一台", "体育一台")));

        TvActivity again = (TvActivity) Harness.follow(Harness.restart());
        // The rows fill in after the restart, so the test waits for them before comparing the
        // order.
        Harness.waitFor("the rows after the restart", () -> !names(again).isEmpty());
        assertEquals(List.of("新闻二台", "新闻一台", "体育一台"), names(again));
        choose(again, "节目单…");
        // The guide item pushes the chEpg page on top of the panel history; closePanels is called
        // before the next menu is opened.
        assertEquals("chEpg", again.history2.get(again.history2.size() - 1).key);
        again.closePanels();
        // Focus is on the first row, now 新闻二台, so that is the channel hidden.
        choose(again, "隐藏频道");
        Harness.waitFor("新闻二台 hidden", () -> names(again).equals(List.of("新闻一台", "体育一台")));
        // DPAD_DOWN moves focus from 新闻一台 to 体育一台, the channel the delete then names in its dialog
        // title.
        Harness.press(again, KeyEvent.KEYCODE_DPAD_DOWN);
        choose(again, "删除频道");
        assertEquals("删除「体育一台」？", String.valueOf(shadowOf((AlertDialog) again.confirmDialog).getTitle()));
        ((AlertDialog) again.confirmDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor("体育一台 deleted", () -> names(again).equals(List.of("新闻一台")));

        // With leanback off the main screen stays on the phone UI, whose 收藏 page must list the
        // favourite set at the start.
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", false);
        MainActivity main = Harness.launchMain();
        Harness.click(main, "收藏");
        Harness.waitFor("the favourite on the phone's 收藏 page", () -> Harness.shows(main, "新闻一台") && !Harness.shows(main, "暂无收藏"));
    }

    /** Holds OK on the focused channel row, then clicks the row label of the menu that opens. */
    static void choose(TvActivity tv, String label) {
        // A long press: a first down event, a repeated down with repeat count 1, an idle so the
        // menu can open, then the up.
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        tv.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1));
        Harness.idle();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The menu is the first open dialog; its rows are matched by their text and clicked by
        // position, and the test fails if no row has the label.
        ListView rows = ((AlertDialog) tv.openMenus.get(0)).getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            if (label.equals(String.valueOf(rows.getItemAtPosition(i)))) {
                rows.performItemClick(null, i, i);
                Harness.idle();
                return;
            }
        }
        fail(label + " is not in the menu");
    }

    /**
     * The channel names in the order the TV rows hold them.
     */
    static List<String> names(TvActivity tv) {
        List<String> names = new ArrayList<>();
        for (Channel2 channel : tv.chRows.getChannels()) {
            names.add(channel.name);
        }
        return names;
    }
}
