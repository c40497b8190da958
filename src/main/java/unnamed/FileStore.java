package unnamed;

import android.content.Context;
import android.net.Uri;

import io.dalvitor.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The file servers saved on the TV's file page, kept in the preferences under "fileServers", and
 * the file helpers of that page. Writers of the list hold the lock of INSTANCE while they read,
 * change and save it.
 */
public final class FileStore {
    public static final FileStore INSTANCE = new FileStore();

    private FileStore() {
    }

    /** The saved servers, in the order they were saved. */
    public final List loadEntries() {
        ArrayList entries = new ArrayList();
        String text = AppSettings.getPreferences().getString("fileServers", null);
        if (text == null) {
            return entries;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                entries.add(new SavedFile(item.optString("address"), item.optString("user"), item.optString("password"), item.optString("name")));
            }
        } catch (Throwable e) {
            // A malformed list reads as the servers read before the fault.
        }
        return entries;
    }

    /** Saves the servers in this order, in place of the saved ones. */
    public static void saveEntries(List entries) {
        JSONArray array = new JSONArray();
        try {
            for (Object entry : entries) {
                ChannelItem item = (ChannelItem) entry;
                array.put(new JSONObject().put("address", item.address).put("user", item.user).put("password", item.password).put("name", item.name));
            }
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        AppSettings.getPreferences().edit().putString("fileServers", array.toString()).apply();
    }

    /** The path trimmed and without trailing slashes, so two spellings of one place compare equal. */
    public static String normalizePath(String path) {
        String text = StringUtils.trim(path).toString();
        while (text.length() > 1 && text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /** The path is a content URI (one a document picker hands over), not a file path. */
    public static boolean isContentUri(String path) {
        return StringUtils2.startsWith(StringUtils.trim(path).toString(), "content:", true);
    }

    /**
     * Copies the document at uri to the file at path, replacing it; the answer is empty, or holds
     * the reason under "error" when the copy failed.
     */
    public final JSONObject runRestore(String uri, String path, String password) {
        JSONObject result = new JSONObject();
        Context context = App.instance;
        try (InputStream input = context.getContentResolver().openInputStream(Uri.parse(uri));
             OutputStream output = new FileOutputStream(new File(path))) {
            if (input == null) {
                throw new java.io.FileNotFoundException(uri);
            }
            CharUtils.copy(input, output, 65536);
        } catch (Throwable e) {
            try {
                result.put("error", String.valueOf(e.getMessage()));
            } catch (Throwable ignored) {
                // put only fails for a null key.
            }
        }
        return result;
    }
}
