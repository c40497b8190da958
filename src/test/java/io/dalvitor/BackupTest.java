package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ChannelStore;

/** Backup and restore through the settings' 备份到文件 and 从文件恢复, with the files the system picker gives. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Before
    public void setUp() {
        // Channels entered by hand go into a blank configuration, which an unpaid user has.
        Harness.addThreeChannels();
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
        // A documents provider that knows no application/x-dalvitor type adds .bin to the name.
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        Documents.name = "DalviTor-20260101-1200.dalvitor.bin";
        Harness.click(main, "设置");
        Harness.click(main, "备份与恢复");
        pick(main, "备份到文件", file);
        Harness.waitFor("the backup file", () -> file.length() > 0);
        assertFalse(Harness.screen(main), Harness.screen(main).contains("备份失败"));
        Harness.waitFor("the backup message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已备份到"));
        assertEquals("已备份到 DalviTor-20260101-1200.dalvitor", ShadowToast.getTextOfLatestToast());

        // A fresh install: no profile, no favourite.
        MainActivity fresh = freshInstall();
        assertTrue(Harness.screen(fresh), Harness.shows(fresh, "暂无配置"));
        assertTrue(ChannelStore.getFavorites().isEmpty());

        Harness.click(fresh, "设置");
        Harness.click(fresh, "备份与恢复");
        pick(fresh, "从文件恢复", file);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用这份备份恢复？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor("the restart after the restore", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The next start reads the favourites from the restored settings.
        String profileId = ChannelStore.activeProfile;
        assertEquals(1, AppSettings.getPreferences().getStringSet(AppState.prefKey("favorites", profileId), Set.of()).size());
        // The start after the restore, and the one after that, show the channels and the favourite.
        List<String> channels = List.of("新闻一台", "新闻二台", "体育一台");
        assertChannelsAndFavourites(Harness.restart(), channels, List.of("新闻二台"));
        assertChannelsAndFavourites(Harness.restart(), channels, List.of("新闻二台"));
    }

    /** A documents provider as a backup uses it: a document's name, and renaming it. */
    public static class Documents extends ContentProvider {
        static String name;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{name});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            return extras;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The channel page lists channels (and no more), and 收藏 lists favourites of them (and no other). */
    private static void assertChannelsAndFavourites(MainActivity main, List<String> channels, List<String> favourites) {
        Harness.waitFor("the channels " + channels, () -> channels.stream().allMatch(name -> Harness.shows(main, name)));
        assertEquals(Harness.screen(main), channels.size(), ChannelStore.allChannels().size());
        Harness.click(main, "收藏");
        Harness.waitFor("the favourites " + favourites, () -> favourites.stream().allMatch(name -> Harness.shows(main, name)));
        for (String name : channels) {
            assertEquals(name, favourites.contains(name), Harness.shows(main, name));
        }
    }

    /** A fresh install: the app's settings and files are gone (the backup file is elsewhere), then it starts. */
    private static MainActivity freshInstall() throws IOException {
        for (String prefs : new File(Harness.app().getDataDir(), "shared_prefs").list()) {
            Harness.app().getSharedPreferences(prefs.replace(".xml", ""), 0).edit().clear().commit();
        }
        try (Stream<Path> files = Files.walk(Harness.app().getFilesDir().toPath())) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        return Harness.restart();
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
