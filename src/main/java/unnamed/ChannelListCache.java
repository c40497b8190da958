/*
 * Builds and opens native on-disk stores for large channel-list files, kept in a "big" folder
 * under the no-backup files directory. Each store is named by a fingerprint of its source file, so
 * an edited file gets a new store. load builds a store only when none matches; after a build it
 * deletes stores that do not belong to the listed files. It then opens the store and turns its
 * JSON summary into a Navigation. Native code reports errors in-band through an "error" key; these
 * are reported and null is returned.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelListCache {
    /**
     * A single thread, so submitted tasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    /**
     * useStore reads this value as a Boolean; when it is true, every file goes through the store
     * regardless of size.
     */
    public static final SynchronizedLazy forceStore;

    static {
        ThreadFactory2 factory = new ThreadFactory2(3);
        forceStore = new SynchronizedLazy(factory);
    }

    /** useStore under the name the list loader asks it by. */
    public static boolean isBigFile(File file) {
        return useStore(file);
    }

    /** load under the name the list loader uses. */
    public static Navigation loadBigList(File file, ArrayList list) throws IOException, JSONException {
        return load(file, list);
    }

    // Large lists (or all lists, when forced) go through the native store.
    public static boolean useStore(File file) {
        // 2097152 bytes is 2 MiB; only files strictly larger qualify unless the store is forced.
        return (Boolean) forceStore.getValue() || file.length() > 2097152L;
    }

    // Key from size, modification time and a CRC of the first and last 64 KB.
    public static String fingerprint(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            byte[] buffer = new byte[65536];
            // For files of 64 KB or less both offsets are 0, so the same bytes are hashed twice; a
            // 100 KB file (102400 bytes) hashes offsets 0 and 36864, which overlap.
            long[] offsets = {0L, Math.max(0L, length - 65536L)};
            for (int i = 0; i < 2; i++) {
                raf.seek(offsets[i]);
                // Only the bytes actually read are hashed; an empty file reads -1 and adds
                // nothing.
                int read = raf.read(buffer);
                if (read > 0) {
                    crc.update(buffer, 0, read);
                }
            }
        }
        // Size and modification time are in the key, so touching the file changes it even when the
        // sampled bytes do not.
        return "v3-" + file.length() + "-" + file.lastModified() + "-" + Long.toHexString(crc.getValue());
    }

    public static Navigation load(File file, ArrayList list) throws IOException, JSONException {
        HeaderRules.instance.ensureLoaded();
        String key = fingerprint(file);
        App app = App.instance;
        File noBackupFilesDir = ContextHolder.context().getNoBackupFilesDir();
        File storeDir = new File(noBackupFilesDir, "big");
        storeDir.mkdirs();
        File storeFile = new File(storeDir, key.concat(".store"));
        // A build happens only when no store exists for this fingerprint.
        if (!storeFile.exists()) {
            Charset utf8 = Charsets.UTF_8;
            byte[] sourcePath = file.getPath().getBytes(utf8);
            byte[] storePath = storeFile.getPath().getBytes(utf8);
            // The native build gets the source and store paths as UTF-8 bytes and returns JSON
            // text describing the result.
            byte[] built = Native.joinBytes(sourcePath, storePath);
            JSONObject buildResult = new JSONObject(new String(built, utf8));
            if (buildResult.has("error")) {
                Errors.report(buildResult.getString("error"));
                // A failed build is reported and returns null without any pruning.
                return null;
            }
            if (DebugLog.verboseEnabled) {
                DebugLog.log("大列表 建库 " + buildResult.optLong("ms") + " ms："
                        + buildResult.optInt("channels") + " 个频道（" + file.length() / 1024L + " KB）");
            }
            // Keep the stores of the other listed files and delete the rest.
            HashSet<String> keep = new HashSet<>();
            keep.add(storeFile.getName());
            int size = list.size();
            int index = 0;
            while (index < size) {
                Object item = list.get(index);
                index++;
                File other = (File) item;
                // A listed file whose fingerprint cannot be computed is skipped, so any store it
                // had gets deleted below.
                if (other.isFile() && !other.equals(file)) {
                    try {
                        keep.add(fingerprint(other) + ".store");
                    } catch (Throwable ignored) {
                    }
                }
            }
            App app2 = App.instance;
            File noBackupFilesDir1 = ContextHolder.context().getNoBackupFilesDir();
            File bigDir = new File(noBackupFilesDir1, "big");
            bigDir.mkdirs();
            File[] files = bigDir.listFiles();
            // listFiles returns null when the directory cannot be read, and pruning is then
            // skipped.
            if (files != null) {
                for (File stored : files) {
                    if (!keep.contains(stored.getName())) {
                        stored.delete();
                    }
                }
            }
        }
        long startNanos = SystemClock.elapsedRealtimeNanos();
        Charset utf8 = Charsets.UTF_8;
        byte[] path = storeFile.getPath().getBytes(utf8);
        // Opening the store returns a JSON summary: store id, counts, groups and epg names, or an
        // "error".
        byte[] opened = Native.unwrapBytes(path);
        JSONObject object = new JSONObject(new String(opened, utf8));
        if (!object.has("error")) {
            if (DebugLog.verboseEnabled) {
                long micros = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L;
                int channelCount = object.optInt("channels");
                LogBuilder.appendAndLog(new StringBuilder("大列表 打开 ").append(micros).append(" µs：")
                        .append(channelCount), " 个频道");
            }
            JSONArray groupsJson = object.getJSONArray("groups");
            JSONArray epgJson = object.getJSONArray("epg");
            JSONArray countsJson = object.getJSONArray("counts");
            int length = groupsJson.length();
            ArrayList<String> groups = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                groups.add(groupsJson.getString(i));
            }
            int storeId = object.getInt("store");
            int channels = object.getInt("channels");
            int names = object.getInt("names");
            int all = object.getInt("all");
            int ungrouped = object.getInt("ungrouped");
            int countsLength = countsJson.length();
            int[] counts = new int[countsLength];
            for (int i = 0; i < countsLength; i++) {
                counts[i] = countsJson.getInt(i);
            }
            Transformer transformer = new Transformer(4);
            Cache store = new Cache(storeId, key, channels, names, all, ungrouped, counts, groups, transformer, null);
            int epgLength = epgJson.length();
            ArrayList<String> epg = new ArrayList<>(epgLength);
            for (int i = 0; i < epgLength; i++) {
                epg.add(epgJson.getString(i));
            }
            // Stores without a "gen" field give generation 0.
            long gen = object.optLong("gen", 0L);
            return new Navigation(groups, store.ids, epg, store, gen);
        }
        // A store that fails to open is deleted, so the next load rebuilds it.
        storeFile.delete();
        Errors.report(object.getString("error"));
        return null;
    }
}
