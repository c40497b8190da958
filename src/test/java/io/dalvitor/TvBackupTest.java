package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import libcore.content.type.MimeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import unnamed.AppSettings;
import unnamed.BrowseMode;
import unnamed.ChannelStore;

/**
 * On a TV, 备份与恢复: 备份到 下载 says where the backup went; 从文件恢复 of it brings back the
 * configuration and settings it holds, and the start after it plays the channel last played, in full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TvBackupTest {
    @Test
    public void backupAndRestore() {
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        Harness.addThreeChannels();
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        Harness.press(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        Harness.press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("新闻二台", tv.host.getChannel().name);

        // 备份到 下载: the system's media store knows the backups' type, and the download it makes is a file on the internal storage.
        MimeMap.setDefaultSupplier(() -> MimeMap.builder().addMimeMapping("application/x-dalvitor", List.of("dalvitor")).build());
        File file = new File(Environment.getExternalStorageDirectory(), "tv.dalvitor");
        shadowOf(tv.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        Harness.press(tv, KeyEvent.KEYCODE_MENU);
        Harness.clickRow(tv, "通用");
        Harness.clickRow(tv, "退出前确认");
        Harness.clickRow(tv, "备份与恢复");
        Harness.clickRow(tv, "备份到 下载");
        Harness.waitFor("已备份到 下载/DalviTor/…", () -> tv.toast.getText().toString().startsWith("已备份到 下载/DalviTor/"));
        assertFalse(tv.backupBusy);

        // Then the setting is switched off and a channel added; the backup restored brings back its own.
        Harness.press(tv, KeyEvent.KEYCODE_BACK);
        Harness.clickRow(tv, "退出前确认");
        Harness.addChannel("体育二台", "http://127.0.0.1:9/live/sport2.m3u8");
        assertEquals(4, ChannelStore.allChannels().size());
        Harness.clickRow(tv, "备份与恢复");
        Harness.clickRow(tv, "从文件恢复");
        Harness.clickRow(tv, "内部存储");
        Harness.waitFor("the backup in the folder", () -> Harness.panelRows(tv).contains("tv.dalvitor"));
        Harness.clickRow(tv, "tv.dalvitor");
        Harness.waitFor("the restart after the restore", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(tv.toast.getText().toString(), tv.toast.getText().toString().endsWith("正在重新打开…"));

        TvActivity next = (TvActivity) Harness.follow(Harness.restart());
        assertTrue(AppSettings.getPreferences().getBoolean("tvExitConfirm", false));
        assertEquals(3, next.channelList.size());
        assertEquals(BrowseMode.FULL, next.viewMode);
        assertEquals("新闻二台", next.host.getChannel().name);
    }
}
