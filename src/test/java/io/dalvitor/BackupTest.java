package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import unnamed.ChannelStore;

/** Backup and restore through the settings' 备份到文件 and 从文件恢复, with the files the system picker gives. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowNative.paid = true;
        server = Harness.serve(Map.of("/list.m3u", M3u.LIST));
        Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void restoreBringsBackTheFavourites() throws Exception {
        MainActivity main = Harness.launchMain();
        Harness.click(main, "新闻二台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.click(player, "收藏");
        player.finish();

        File file = new File(Harness.app().getExternalCacheDir(), "saved.dalvitor");
        Harness.click(main, "设置");
        Harness.click(main, "备份与恢复");
        pick(main, "备份到文件", file);
        Harness.waitFor("the backup file", () -> file.length() > 0);

        Harness.click(main, "新闻二台");
        player = (PlayerActivity) Harness.follow(main);
        Harness.click(player, "取消收藏");
        player.finish();
        assertTrue(ChannelStore.getFavorites().isEmpty());

        pick(main, "从文件恢复", file);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用这份备份恢复？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor("the restart after the restore", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(1, ChannelStore.getFavorites().size());
    }

    /** Clicks a settings row that opens the system file picker, and answers it with file. */
    private static void pick(Activity main, String row, File file) {
        Harness.click(main, row);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Harness.idle();
    }
}
