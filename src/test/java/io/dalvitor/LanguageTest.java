/*
 * Steps the language picker through five languages in turn. Each round navigates by the labels
 * that the previous language left on screen, then checks the relaunched launcher's bottom bar and
 * settings in the new language. The last row is 简体中文, whose labels the first round starts from.
 */
package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import unnamed.Localizer;

/** 设置 → 语言: each language chosen restarts the app into its channel page and settings, in that language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void choosingALanguageRestartsInIt() {
        MainActivity main = Harness.launchMain();
        // Each row holds the name the picker lists, the four bottom-bar labels in bar order, the
        // settings row that opens the language page, and that page's picker row.
        String[][] languages = {
                {"English", "Channels", "Favorites", "Profiles", "Settings", "Language", "Display language"},
                {"繁體中文", "頻道", "收藏", "配置", "設定", "語言", "介面語言"},
                {"Русский", "Каналы", "Избранное", "Профили", "Настройки", "Язык", "Язык интерфейса"},
                {"Українська", "Канали", "Вибране", "Профілі", "Налаштування", "Мова", "Мова інтерфейсу"},
                {"简体中文", "频道", "收藏", "配置", "设置", "语言", "界面语言"},
        };
        // The labels shown before the first round: shown[3] opens settings, shown[4] opens the
        // language page and shown[5] opens the picker.
        String[] shown = {"频道", "收藏", "配置", "设置", "语言", "界面语言"};
        for (String[] language : languages) {
            Harness.click(main, shown[3]);
            Harness.click(main, shown[4]);
            Harness.click(main, shown[5]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView list = dialog.getListView();
            int item = 0;
            // Matches the adapter's item text against the listed name, so the picker's order does
            // not matter.
            while (!language[0].equals(list.getAdapter().getItem(item).toString())) {
                item++;
            }
            shadowOf(dialog).clickOnItem(item);
            // Robolectric only records the kill, so the test plays the new process's start itself.
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            // The new process: App.onCreate applies the chosen language, then the activity that
            // setLanguage started comes up.
            Localizer.applyLanguage((App) Harness.app());
            // main now refers to the relaunched launcher.
            main = (MainActivity) Harness.follow(main);
            List<String> bar = new ArrayList<>();
            for (Object navItem : main.navItems) {
                // Each nav item's second child holds its label.
                bar.add(((TextView) ((LinearLayout) navItem).getChildAt(1)).getText().toString());
            }
            assertEquals(List.of(language).subList(1, 5), bar);
            Harness.click(main, language[4]);
            Harness.click(main, language[5]);
            assertTrue(Harness.texts(main).toString(), Harness.shows(main, language[6]));
            // copyOfRange shifts the row by one, so the next round's shown[3] is this language[4].
            shown = Arrays.copyOfRange(language, 1, 7);
        }
    }
}
