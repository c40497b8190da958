package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowProcess;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ChannelStore;

/** Backup and restore through the settings' 备份到文件 and 从文件恢复, with the files the system picker gives. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Before
    public void setUp() {
        // Channels entered by hand go into a blank configuration, which an unpaid user has.
        Harness.addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        Harness.addChannel("新闻二台", "http://127.0.0.1:9/live/news2.m3u8");
        Harness.addChannel("体育一台", "http://127.0.0.1:9/live/sport1.m3u8");
    }

    @Test
    public void restoreBringsBackTheFavourites() throws Exception {
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "体育一台"));
        Harness.click(main, "新闻二台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.click(player, "收藏");
        player.finish();

        File file = new File(Harness.app().getExternalCacheDir(), "saved.dalvitor");
        Harness.click(main, "设置");
        Harness.click(main, "备份与恢复");
        pick(main, "备份到文件", file);
        Harness.waitFor("the backup file", () -> file.length() > 0);
        assertFalse(Harness.screen(main), Harness.screen(main).contains("备份失败"));

        Harness.click(main, "频道");
        Harness.click(main, "新闻二台");
        player = (PlayerActivity) Harness.follow(main);
        Harness.click(player, "取消收藏");
        player.finish();
        assertTrue(ChannelStore.getFavorites().isEmpty());

        Harness.click(main, "设置");
        pick(main, "从文件恢复", file);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用这份备份恢复？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor("the restart after the restore", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The next start reads the favourites from the restored settings.
        String profileId = ChannelStore.activeProfile;
        assertEquals(1, AppSettings.getPreferences().getStringSet(AppState.prefKey("favorites", profileId), Set.of()).size());
    }

    /**
     * Clicks a settings row that opens the system file picker, and answers it as the picker does:
     * with a document's content address, which here reads and writes file.
     */
    private static void pick(Activity main, String row, File file) {
        Harness.click(main, row);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + file.getName());
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        resolver.registerOutputStreamSupplier(document, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerInputStreamSupplier(document, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document));
        Harness.idle();
    }
}
