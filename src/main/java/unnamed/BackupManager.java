/*
 * Packs app state into a backup and reads one back for restore. createBackup gathers profile
 * metadata, string prefs, typed global settings, per-profile state and favourite order into one
 * JSON object, then queues it with each profile's local m3u file on App.bgExecutor for writing.
 * readBackup unpacks a backup into the cache directory "restore", checks its format and version,
 * and returns the metadata with that directory as a ProfileSnapshot. restoreAsync queues work on
 * an extracted directory. restartApp relaunches the home activity and ends the process.
 * copyWithLimit caps how much is read from any zip entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 备份与恢复。不备份的键见 excludedKeys 与 isExcludedKey。
 */
public abstract class BackupManager {

    /**
     * Accepts 1 to 64 letters, digits or hyphens, so an id that passes can hold no "/" or "." and
     * cannot leave the restore directory once used as a file name.
     */
    public static final TextRegex profileIdPattern = new TextRegex("[A-Za-z0-9-]{1,64}");
    /**
     * Keys in this set are never written to the "prefs" section of a backup; isExcludedKey adds
     * the "trialNotice." and "crash" prefixes.
     */
    public static final Set<String> excludedKeys = SetHelpers.setOf(new String[]{"profiles", "activeProfile", "stamps",
            "epgUpdated", "proHint", "trialEnded", "trialAskedVersion", "trialExtended", "proCode", "proDevices",
            "proDevicesAt", "selfKillAt", "kernelFailSent", "diagUntil", "diagRetry", "layout", "previewConcurrency",
            "url", "last", "favOrder.global"});
    /**
     * Per-profile keys stored as string sets; createBackup reads each through profileKey and
     * writes non-empty ones as JSON arrays.
     */
    public static final List<String> profileSetKeys = ArrayHelpers.asList(new String[]{"favorites", "hidden", "hiddenCh"});
    /**
     * Per-profile keys stored as JSON text; only values that parse to a non-empty object are
     * backed up.
     */
    public static final List<String> profileJsonKeys = ArrayHelpers.asList(new String[]{"lines", "audio", "kernel", "options", "video"});

    // 拷贝一个 zip 条目，超过 limit 字节即视为损坏
    public static long copyWithLimit(ZipInputStream in, OutputStream out, long limit) throws IOException {
        // Reads in 64 KiB chunks. Returns the byte count at end of stream; a total exactly equal
        // to limit is still accepted.
        byte[] buffer = new byte[65536];
        long total = 0L;
        while (true) {
            int read = in.read(buffer);
            if (read < 0) {
                return total;
            }
            total += read;
            // The chunk that crosses the limit is never written, so out holds at most limit bytes
            // before the exception. With limit 100000, the first read of 65536 is written, and a
            // second full read brings the total to 131072 and throws.
            if (total > limit) {
                break;
            }
            out.write(buffer, 0, read);
        }
        throw new BackupException(Strings.format("备份文件已损坏", new Object[0]));
    }

    // ── 组装备份内容，交给后台线程写盘 ────────────
    public static void createBackup(File outFile, Callback onDone) {
        try {
            // Profiles with no local file get no m3u entry, but their metadata is still written
            // below.
            List<Profile> profiles = ChannelStore.profiles;
            List<ObjectPair> m3us = new ArrayList<>();
            for (Profile p : profiles) {
                File f = ChannelStore.localFileOf(p);
                ObjectPair pair2 = f != null ? new ObjectPair(p.id, f) : null;
                if (pair2 != null) m3us.add(pair2);
            }

            JSONObject meta = new JSONObject()
                    .put("format", "dalvitor-backup")
                    .put("version", 1)
                    .put("platform", "android")
                    .put("kind", DeviceUtils.isTelevision(AppUtils.getContext()) ? "tv" : "phone")
                    .put("app", "1.4.6")
                    .put("device", Build.MODEL)
                    .put("created", System.currentTimeMillis());

            JSONArray profilesMeta = new JSONArray();
            for (Profile p : profiles) profilesMeta.put(p.toJson());
            meta.put("profiles", profilesMeta);
            Object activeProfile = ChannelStore.activeProfile;
            // A missing active profile is stored as an explicit JSON null, so the "active" key is
            // always present.
            meta.put("active", activeProfile == null ? JSONObject.NULL : activeProfile);

            Map<String, ?> prefMap = ChannelStore.getPrefs().getAll();
            List<ObjectPair> stringPrefs = new ArrayList<>();
            for (Map.Entry<String, ?> e : prefMap.entrySet()) {
                ObjectPair prefPair = e.getValue() instanceof String ? new ObjectPair(e.getKey(), (String) e.getValue()) : null;
                if (prefPair != null) stringPrefs.add(prefPair);
            }
            // "manual" holds only the String values of ChannelStore's prefs. Values of other types
            // are dropped, and this section skips the exclusion check used for "prefs".
            meta.put("manual", new JSONObject(MapUtils.toMap(stringPrefs)));

            // 全局设置：按值类型编码为 {"b"|"i"|"l"|"f"|"s"|"S": 值}
            JSONObject prefsOut = new JSONObject();
            for (Map.Entry<String, ?> entry : AppSettings.getPreferences().getAll().entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Excluded keys are skipped before any type check, so none of them reach the
                // backup whatever their type.
                if (isExcludedKey(key)) continue;

                JSONObject encoded;
                if (value instanceof Boolean) {
                    encoded = new JSONObject().put("b", (boolean) value);
                } else if (value instanceof Integer) {
                    encoded = new JSONObject().put("i", (int) value);
                } else if (value instanceof Long) {
                    encoded = new JSONObject().put("l", (long) value);
                } else if (value instanceof Float) {
                    encoded = new JSONObject().put("f", (float) value);
                } else if (value instanceof String) {
                    // Each value becomes a one-key object naming its type: true becomes
                    // {"b":true}, 42L becomes {"l":42}. A value of any type not listed is skipped.
                    encoded = new JSONObject().put("s", value);
                } else if (value instanceof Set) {
                    // Only String members of a set are kept; any others are dropped from the "S"
                    // array.
                    var strings = new ArrayList<Object>();
                    for (var item : (Iterable) value) {
                        if (item instanceof String) strings.add(item);
                    }
                    encoded = new JSONObject().put("S", new JSONArray(strings));
                } else {
                    encoded = null;
                }
                if (encoded != null) prefsOut.put(key, encoded);
            }
            meta.put("prefs", prefsOut);

            // 每个 profile 的状态：集合键与 JSON 键
            Map<String, ?> sp = AppSettings.getPreferences().getAll();
            JSONObject state = new JSONObject();
            for (Profile p : profiles) {
                JSONObject one = new JSONObject();
                for (String key : profileSetKeys) {
                    // Looks up the profile-scoped name, e.g. "favorites.v2.abc" for profile abc.
                    Object value = sp.get(profileKey(key, p.id));
                    if (value instanceof Set) {
                        var strings = new ArrayList<Object>();
                        for (var item : (Iterable) value) {
                            if (item instanceof String) strings.add(item);
                        }
                        // Empty sets are left out so that a profile with no data adds nothing.
                        if (!strings.isEmpty()) one.put(key, new JSONArray(strings));
                    }
                }
                for (String key : profileJsonKeys) {
                    Object value = sp.get(profileKey(key, p.id));
                    String raw = value instanceof String ? (String) value : null;
                    if (raw == null) continue;
                    JSONObject jv;
                    try {
                        jv = new JSONObject(raw);
                    } catch (Throwable t) {
                        jv = null;
                    }
                    // A value that fails to parse or parses to {} is skipped rather than failing
                    // the whole backup.
                    if (jv != null && jv.length() > 0) one.put(key, jv);
                }
                // A profile with no saved state is absent from "state" instead of mapped to an
                // empty object.
                if (one.length() > 0) state.put(p.id, one);
            }
            meta.put("state", state);

            // 收藏顺序：为空则不写
            List<String> order = ChannelStore.loadFavoriteOrder();
            var emittedOrder = order.isEmpty() ? null : order;
            if (emittedOrder != null) meta.put("favOrder", new JSONArray(emittedOrder));

            // Writing happens on the background executor, so createBackup returns before the file
            // exists; only the building of the metadata happens on the calling thread.
            App.bgExecutor.execute(new BackupRunnable(outFile, meta, m3us, onDone, 0));
        } catch (Throwable t) {
            // Rethrows any failure unchanged through sneakyThrow, so checked exceptions reach the
            // caller without being declared.
            throw sneakyThrow(t);
        }
    }

    public static boolean isExcludedKey(String key) {
        return excludedKeys.contains(key) || key.startsWith("trialNotice.") || key.startsWith("crash");
    }

    // ── 读包：先交给 Native 解包；报 plain 时按普通 zip 读 ──
    public static ProfileSnapshot readBackup(File inFile) {
        try {
            // Reuses one fixed cache directory and empties it first, so files from an earlier
            // restore cannot mix into this one.
            File tmp = new File(AppUtils.getContext().getCacheDir(), "restore");
            FileIo.deleteRecursively(tmp);
            tmp.mkdirs();

            // The result decides the path: no "error" key means files are already in tmp, code
            // "plain" means the file is read as an ordinary zip, and any other error is shown to
            // the user.
            JSONObject r = Native.fetchPairJson(inFile.getPath(), tmp.getPath());
            if (!r.has("error")) { // 已解压进 tmp/
                JSONObject meta;
                try {
                    meta = new JSONObject(FileIo.readText(new File(tmp, "backup.json"), StandardCharsets.UTF_8));
                } catch (Throwable t) {
                    meta = null;
                }
                if (meta == null) {
                    FileIo.deleteRecursively(tmp);
                    throw new BackupException(Strings.format("备份文件已损坏", new Object[0]));
                }
                // Every rejection here deletes tmp before throwing, so a failed read leaves no
                // extracted files behind. A Windows platform tag gets its own message.
                if (!meta.optString("format").equals("dalvitor-backup")) {
                    FileIo.deleteRecursively(tmp);
                    throw new BackupException(meta.optString("platform").equals("windows")
                            ? Strings.format("这是旧版 Windows 的备份，请在 Windows 上用新版本重新备份", new Object[0])
                            : Strings.format("不是 DalviTor 备份文件", new Object[0]));
                }
                // Accepts version 1 and below, including a missing version, which optInt reads as
                // 0.
                if (meta.optInt("version") > 1) {
                    FileIo.deleteRecursively(tmp);
                    throw new BackupException(Strings.format("备份来自更新的版本，请先升级 DalviTor", new Object[0]));
                }
                return new ProfileSnapshot(meta, tmp);
            }
            // 纯 zip 兜底
            if (r.optString("code").equals("plain")) {
                try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(inFile), 64 * 1024))) {
                    ZipEntry first;
                    try {
                        first = zis.getNextEntry();
                    } catch (Throwable t) {
                        first = null;
                    }
                    // A plain backup must start with backup.json; an unreadable first entry counts
                    // as not being a backup.
                    if (first == null || !first.getName().equals("backup.json")) {
                        throw new BackupException(Strings.format("不是 DalviTor 备份文件", new Object[0]));
                    }
                    JSONObject meta;
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Metadata is buffered in memory, capped at 32 MiB.
                        copyWithLimit(zis, bos, 32L * 1024 * 1024);
                        meta = new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
                    } catch (Throwable t) {
                        meta = null;
                    }
                    if (meta == null) throw new BackupException(Strings.format("备份文件已损坏", new Object[0]));
                    if (!meta.optString("format").equals("dalvitor-backup")) {
                        throw new BackupException(Strings.format("不是 DalviTor 备份文件", new Object[0]));
                    }
                    if (meta.optInt("version") > 1) {
                        throw new BackupException(Strings.format("备份来自更新的版本，请先升级 DalviTor", new Object[0]));
                    }
                    // 把 profiles/ 下登记过的 m3u 解到 tmp/，单个文件与总量都有上限
                    long quota = 1024L * 1024 * 1024;
                    Set<String> wanted = new HashSet<>();
                    JSONArray profs = meta.optJSONArray("profiles");
                    if (profs != null) {
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < profs.length(); i++) {
                            JSONObject j = profs.optJSONObject(i);
                            // optString returns "" for a missing id, and "" never passes
                            // profileIdPattern, so such profiles get no file.
                            String id = j != null ? j.optString("id") : null;
                            if (id != null) ids.add(id);
                        }
                        wanted.addAll(ids);
                    }
                    while (true) {
                        ZipEntry e = zis.getNextEntry();
                        if (e == null) break;
                        String rel = e.getName();
                        String id = StringUtils.removeSuffix(StringUtils.removePrefix(rel, "profiles/"), ".m3u");
                        // id 进文件名，须先通过 profileIdPattern 校验
                        if (!e.isDirectory() && rel.startsWith("profiles/") && rel.endsWith(".m3u")
                                && wanted.contains(id) && profileIdPattern.matches2(id)) {
                            File dst = new File(tmp, id + ".m3u");
                            long written;
                            try (FileOutputStream fos = new FileOutputStream(dst)) {
                                // Each file is capped at 256 MiB or the remaining quota, whichever
                                // is smaller. After 900 MiB has been written, the next cap is 124
                                // MiB. Once the quota reaches 0, any non-empty entry throws.
                                written = copyWithLimit(zis, fos, Math.min(256L * 1024 * 1024, quota));
                            }
                            quota -= written;
                        }
                    }
                    // tmp is left in place for the caller, since the snapshot points into it.
                    return new ProfileSnapshot(meta, tmp);
                } catch (Throwable e) {
                    FileIo.deleteRecursively(tmp);
                    // BackupException messages pass through unchanged; any other failure, such as
                    // an I/O error, becomes the generic corrupted-file message.
                    throw e instanceof BackupException ? (BackupException) e
                            : new BackupException(Strings.format("备份文件已损坏", new Object[0]));
                }
            }
            FileIo.deleteRecursively(tmp);
            String msg = r.optString("error");
            // The error text from Native is translated before it is shown.
            String translated = Localizer.translate(msg);
            throw new BackupException(translated);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 重启到对应的首页 Activity，记下时间后结束本进程
    public static void restartApp() {
        Context context = AppUtils.getContext();
        Class<?> activity = DeviceUtils.isTelevision(context) ? TvActivity.class : MainActivity.class;
        // CLEAR_TASK with NEW_TASK removes the old activity stack, so the relaunch starts fresh.
        context.startActivity(new Intent(context, activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // commit writes synchronously, so the timestamp is stored before killProcess ends the
        // process. selfKillAt is excluded from backups.
        AppSettings.getPreferences().edit().putLong("selfKillAt", System.currentTimeMillis()).commit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ── 后台恢复 ──────────────
    public static void restoreAsync(File tmp, Callback onDone) {
        App.bgExecutor.execute(new IndexedRunnable(tmp, onDone, 9));
    }

    /**
     * Keys in the fixed set get a ".v2." infix: profileKey("lines", "p1") gives "lines.v2.p1",
     * while profileKey("hidden", "p1") gives "hidden.p1".
     */
    public static String profileKey(String key, String profileId) {
        StringBuilder builder;
        String separator;
        if (SetHelpers.setOf(new String[]{"lines", "audio", "kernel", "options", "favorites"}).contains(key)) {
            builder = new StringBuilder();
            builder.append(key);
            separator = ".v2.";
        } else {
            builder = new StringBuilder();
            builder.append(key);
            separator = ".";
        }
        return builder.append(separator).append(profileId).toString();
    }

    /**
     * Relies on unchecked generic erasure: the cast does nothing at runtime, so any Throwable is
     * thrown as is. The return type only lets callers write "throw sneakyThrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
