package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppSettings;
import unnamed.ChannelStore;
import unnamed.UiStyle;

/** On a TV, MENU's pages and the pages they lead to each show their rows; unpaid, 开机自启 shows the Pro lock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class TvPagesTest {
    @Test
    public void menuPagesHaveRows() {
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        Harness.addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        Harness.addChannel("新闻二台", "http://127.0.0.1:9/live/news2.m3u8");
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        press(tv, KeyEvent.KEYCODE_MENU);
        assertEquals("menu", top(tv));
        String[][] menu = {{"播放源", "source"}, {"节目单", "epg"}, {"播放", "play"}, {"外观", "look"}, {"通用", "general"}, {"文件", "files"}, {"帮助", "help"}};
        for (String[] row : menu) {
            click(tv, row[0]);
            assertEquals(row[1], top(tv));
            assertTrue(row[1] + ": " + rows(tv), rows(tv).size() > 2);
            press(tv, KeyEvent.KEYCODE_BACK);
        }

        click(tv, "通用");
        click(tv, "开机自启");
        assertTrue(Harness.screen(tv), Harness.shows(tv, "开机自启为 Pro 功能"));
        assertFalse(AppSettings.getPreferences().getBoolean("tvAutostart", false));
        click(tv, "备份与恢复");
        assertTrue(rows(tv).toString(), rows(tv).containsAll(List.of("备份到 下载", "备份到 SMB", "从文件恢复")));
        tv.closePanels();

        press(tv, KeyEvent.KEYCODE_MENU);
        click(tv, "帮助");
        click(tv, "关于");
        assertEquals("about", top(tv));
        assertTrue(rows(tv).toString(), rows(tv).get(1).startsWith("DalviTor"));
        tv.closePanels();

        // Every page the handlers push, opened from MENU's pages or with the argument its pusher gives.
        String source = ChannelStore.activeSourceId;
        String[] keys = {"about", "add", "addKind", "avmix", "backup", "barItems", "catchupProbe", "catchupProbeHosts",
                "catchupRules", "chEpg", "chadd", "clock", "custom", "dir", "epg", "epgSources", "epgUrl", "epgUrls",
                "favOrder", "files", "general", "headers", "help", "hiddenCh", "logolib", "look", "menu", "phone", "play",
                "pro", "profile", "programGroup", "recommend", "remote", "remoteKeys", "remoteMenuKeys", "rewrite", "seats",
                "source", "statsItems", "subtitleTranslate", "theme", "xtream"};
        new unnamed.ChannelAction(tv.channelList.get(1), tv, 4).invoke();
        for (String key : keys) {
            String arg = List.of("catchupRules", "profile", "hiddenCh").contains(key) ? source
                    : key.equals("dir") ? tv.getCacheDir().getPath() : key.startsWith("catchupProbe") || key.equals("epgUrl") ? "http://127.0.0.1:9/e.xml" : null;
            tv.pushPanelEntry(key, arg);
            assertTrue(key + ": " + rows(tv), rows(tv).size() > 2);
            tv.closePanels();
        }
        tv.settingsState = new unnamed.ProfileDraft("00:1A:79:00:00:01", 2045);
        tv.pushPanelEntry("stalker", null);
        assertTrue(rows(tv).toString(), rows(tv).size() > 2);
        tv.pushPanelEntry("subtitleTranslate", null);
        click(tv, "添加翻译服务");
        assertEquals("translateProfile", top(tv));
        assertTrue(rows(tv).toString(), rows(tv).size() > 2);
        click(tv, "模型");
        assertEquals("openaiPreset", top(tv));
        assertTrue(rows(tv).toString(), rows(tv).size() > 2);
        tv.closePanels();

        press(tv, KeyEvent.KEYCODE_MENU);
        click(tv, "外观");
        click(tv, "主题");
        assertEquals("theme", top(tv));
        String before = UiStyle.palette.id;
        click(tv, ((unnamed.ToggleTheme) unnamed.ThemePresets.themes.get(1)).name);
        assertNotEquals(before, UiStyle.palette.id);
        assertEquals(UiStyle.palette.id, AppSettings.getPreferences().getString("tvTheme", ""));
    }

    private static String top(TvActivity tv) {
        return tv.history2.isEmpty() ? null : tv.history2.get(tv.history2.size() - 1).key;
    }

    private static List<String> rows(TvActivity tv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tv.panelRows.getChildCount(); i++) {
            if (tv.panelRows.getChildAt(i) instanceof TextView) texts.add(((TextView) tv.panelRows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Clicks the panel row whose label is label, as the remote's OK would. */
    private static void click(TvActivity tv, String label) {
        for (int i = 0; i < tv.panelRows.getChildCount(); i++) {
            TextView row = (TextView) tv.panelRows.getChildAt(i);
            String text = row.getText().toString();
            if (row.isClickable() && (text.equals(label) || text.startsWith(label + "    "))) {
                row.performClick();
                Harness.idle();
                return;
            }
        }
        fail(label + " is not on the page: " + rows(tv));
    }

    private static void press(TvActivity tv, int keyCode) {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Harness.idle();
    }
}
