/*
 * Walks the TV screen's panel pages and checks that each shows more than two rows. Each MENU entry
 * is opened by its label and must push its own page key; then every listed page key is pushed
 * directly with the argument it needs, and a few pages are reached through rows of others. It also
 * checks the locked autostart setting, the backup page's rows, the about page's version row and a
 * theme switch. top reads the key of the newest panel history entry, which is how each step tells
 * which page is open.
 */
package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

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
        // OK plays the focused channel before MENU opens the root menu page.
        Harness.press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        Harness.press(tv, KeyEvent.KEYCODE_MENU);
        assertEquals("menu", top(tv));
        // Each pair is a row label and the page key it pushes; BACK after each one returns to the
        // menu so the next label can be clicked.
        String[][] menu = {{"播放源", "source"}, {"节目单", "epg"}, {"播放", "play"}, {"外观", "look"}, {"通用", "general"}, {"文件", "files"}, {"帮助", "help"}};
        for (String[] row : menu) {
            Harness.clickRow(tv, row[0]);
            assertEquals(row[1], top(tv));
            // The message carries the page key and its rows, to show which page came up short.
            assertTrue(row[1] + ": " + Harness.panelRows(tv), Harness.panelRows(tv).size() > 2);
            Harness.press(tv, KeyEvent.KEYCODE_BACK);
        }

        Harness.clickRow(tv, "通用");
        // Without the paid unlock the autostart row shows a lock notice and leaves tvAutostart
        // false.
        Harness.clickRow(tv, "开机自启");
        assertTrue(Harness.screen(tv), Harness.shows(tv, "开机自启为 Pro 功能"));
        assertFalse(AppSettings.getPreferences().getBoolean("tvAutostart", false));
        Harness.clickRow(tv, "备份与恢复");
        assertTrue(Harness.panelRows(tv).toString(), Harness.panelRows(tv).containsAll(List.of("备份到 下载", "备份到 SMB", "从文件恢复")));
        tv.closePanels();

        Harness.press(tv, KeyEvent.KEYCODE_MENU);
        Harness.clickRow(tv, "帮助");
        Harness.clickRow(tv, "关于");
        assertEquals("about", top(tv));
        // The about page's second row holds the app name and its version, four spaces apart.
        assertEquals("DalviTor    1.4.6", Harness.panelRows(tv).get(1));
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
            // catchupRules, profile and hiddenCh get the active source id; dir gets the cache
            // folder's path; catchupProbe, catchupProbeHosts and epgUrl get a URL; every other key
            // gets null. For example profile gets source and about gets null.
            String arg = List.of("catchupRules", "profile", "hiddenCh").contains(key) ? source
                    : key.equals("dir") ? tv.getCacheDir().getPath() : key.startsWith("catchupProbe") || key.equals("epgUrl") ? "http://127.0.0.1:9/e.xml" : null;
            tv.pushPanelEntry(key, arg);
            assertTrue(key + ": " + Harness.panelRows(tv), Harness.panelRows(tv).size() > 2);
            // The panels are closed after each key, before the next page is pushed.
            tv.closePanels();
        }
        // The stalker page is pushed only after settingsState holds a ProfileDraft, which is why
        // it is not in the keyed loop.
        tv.settingsState = new unnamed.ProfileDraft("00:1A:79:00:00:01", 2045);
        tv.pushPanelEntry("stalker", null);
        assertTrue(Harness.panelRows(tv).toString(), Harness.panelRows(tv).size() > 2);
        tv.pushPanelEntry("subtitleTranslate", null);
        // From subtitleTranslate, adding a translation service opens translateProfile, and its 模型
        // row opens openaiPreset; each must show its own rows.
        Harness.clickRow(tv, "添加翻译服务");
        assertEquals("translateProfile", top(tv));
        assertTrue(Harness.panelRows(tv).toString(), Harness.panelRows(tv).size() > 2);
        Harness.clickRow(tv, "模型");
        assertEquals("openaiPreset", top(tv));
        assertTrue(Harness.panelRows(tv).toString(), Harness.panelRows(tv).size() > 2);
        tv.closePanels();

        Harness.press(tv, KeyEvent.KEYCODE_MENU);
        Harness.clickRow(tv, "外观");
        Harness.clickRow(tv, "主题");
        assertEquals("theme", top(tv));
        // Choosing the second preset theme by its name must change the palette id and save the new
        // id under tvTheme.
        String before = UiStyle.palette.id;
        Harness.clickRow(tv, ((unnamed.ToggleTheme) unnamed.ThemePresets.themes.get(1)).name);
        assertNotEquals(before, UiStyle.palette.id);
        assertEquals(UiStyle.palette.id, AppSettings.getPreferences().getString("tvTheme", ""));
    }

    /**
     * The key of the newest history entry, or null when no page is open.
     */
    private static String top(TvActivity tv) {
        return tv.history2.isEmpty() ? null : tv.history2.get(tv.history2.size() - 1).key;
    }
}
