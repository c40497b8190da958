/*
 * Runs one of three jobs, chosen by mode, for a channel list. Mode 2 downloads the list into a
 * cache file on a background thread and posts a CallbackTask carrying a BuildResult or a Failure.
 * Mode 1 applies overrides, groups the channels and diffs them against the previous list at low
 * thread priority, then posts a mode 0 task to the main handler. Mode 0 applies that result to
 * ChannelStore's static state. Each constructor fixes the mode and fills the generic Object fields
 * with different values, so each case casts them back to what its constructor stored. Both
 * background modes restore the thread's own priority in finally.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/** 频道列表任务：后台下载列表文件、后台应用覆盖并分组、在主线程应用结果。 */
public final class LoadTask implements Runnable {

    /**
     * Set only by the constructors: 0 applies a result on the main thread, 1 groups and diffs in
     * the background, 2 downloads.
     */
    public final int mode;
    public final String url;
    /**
     * Generic slots whose type depends on mode; the constructors below show what each one holds.
     */
    public final Object first;
    public final Object second;
    public final boolean useCache;
    public final Object extra;
    public final Object headers;
    public final boolean verifyFormat;
    /**
     * Holds a Triple in mode 0, the other URL string in mode 1, and the Callback in mode 2.
     */
    public final Object result;

    @Override public void run() {
        final int mode = this.mode;
        final boolean verifyFormat = this.verifyFormat;
        final boolean useCache = this.useCache;
        final Object result = this.result;
        final Object headers = this.headers;
        final Object extra = this.extra;
        final Object second = this.second;
        final Object first = this.first;
        final String url = this.url;
        switch (mode) {
            case 0: {
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // If the active source changed while the background work ran, the result belongs
                // to an old source, so the current profile is reloaded and nothing is applied.
                if (!StringUtils3.areEqual(ChannelStore.activeSourceId, url)) {
                    ChannelStore.reloadCurrentProfile();
                    return;
                }
                // Checks that ChannelStore still holds the same playlist and category map objects,
                // and a matching profile for this URL. If any of them moved, the precomputed
                // triple no longer fits, and the raw input in second is applied through
                // applyPlaylist instead.
                if (ChannelStore.currentPlaylist != first || !StringUtils3.areEqual(ChannelStore.findPlaylist(url), extra) || ChannelStore.categoryMap != headers) {
                    channelStore.applyPlaylist((ItemSpec) second);
                    if (useCache || verifyFormat) {
                        BitmapLruCache memoryCache = ImageCache.memoryCache;
                        ImageCache.revalidateAll();
                        return;
                    }
                    return;
                }
                // The triple is built from second, so second is recorded as the pending playlist
                // before the changes and groups are applied.
                ChannelStore.pendingPlaylist = (ItemSpec) second;
                Triple triple = (Triple) result;
                if (triple != null) {
                    ChangeSet third = (ChangeSet) triple.third;
                    ChannelStore.applyChanges(channelStore, third);
                    ChannelStore.applyGroups((ItemSpec) triple.first, (Map) triple.second);
                    // Revalidation needs useCache or verifyFormat, and is skipped when the change
                    // set is present and enabled.
                    if (!useCache && !verifyFormat) return;
                    if (third != null) {
                        if (third.enabled) return;
                    }
                    BitmapLruCache memoryCache = ImageCache.memoryCache;
                    ImageCache.revalidateAll();
                    return;
                }
                // A null triple means mode 1 saw the same URL and the same playlist. Here only
                // useCache triggers revalidation; verifyFormat alone does nothing.
                if (!useCache) return;
                BitmapLruCache memoryCache = ImageCache.memoryCache;
                ImageCache.revalidateAll();
                return;
            }
            case 1: {
                int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                // Priority 10 is below the default. The finally block restores the priority read
                // above even if override or grouping throws, and in that case nothing is posted.
                android.os.Process.setThreadPriority(10);
                Triple triple = null;
                try {
                    ChannelStore channelStore = ChannelStore.INSTANCE;
                    ItemSpec parsed = ChannelStore.applyOverrides((ItemSpec) first, (Profile) extra, (Map) headers);
                    // If the URL matches and applyOverrides yields the same playlist as second,
                    // triple stays null. A diff is computed only when the URL is unchanged; for a
                    // different URL, changes stays null.
                    if (!StringUtils3.areEqual(url, (String) result) || !ChannelStore.isSamePlaylist(parsed, (ItemSpec) second)) {
                        Map grouped = ChannelStore.groupChannels(parsed);
                        ChangeSet changes = null;
                        if (StringUtils3.areEqual(url, (String) result)) {
                            changes = ChannelStore.diffPlaylists((ItemSpec) second, parsed);
                        }
                        triple = new Triple(parsed, grouped, changes);
                    }
                } finally {
                    android.os.Process.setThreadPriority(priority);
                }
                // 回到主线程应用结果；列表没变时 triple 为空
                App.mainHandler.post(new LoadTask((String) result, (ItemSpec) second, (Profile) extra, (Map) headers, (ItemSpec) first, useCache, verifyFormat, triple));
                return;
            }
            default: {
                String fallbackFirst = (String) first;
                String fallbackSecond = (String) second;
                TimedEntry timedEntry = (TimedEntry) extra;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                android.os.Process.setThreadPriority(10);
                Object outcome;
                long read = 0;
                try {
                    ChannelStore channelStore = ChannelStore.INSTANCE;
                    try {
                        download: {
                            SourceOverride parsedHeaders = HeaderRules.instance.parseHeaders(StringUtils.trim(url).toString());
                            String trimmedUrl = StringUtils.trim(url).toString();
                            // Per-URL header rules take precedence. An empty userAgent or referer
                            // counts as absent and falls back to the value passed to the
                            // constructor.
                            String firstValue = (parsedHeaders == null || parsedHeaders.userAgent.length() == 0) ? null : parsedHeaders.userAgent;
                            if (firstValue == null) firstValue = fallbackFirst;
                            String secondValue = (parsedHeaders == null || parsedHeaders.referer.length() == 0) ? null : parsedHeaders.referer;
                            if (secondValue == null) secondValue = fallbackSecond;
                            // The previous entry is offered for a conditional request only when
                            // useCache is set.
                            TimedEntry etag = useCache ? timedEntry : null;
                            List overrideInfos = parsedHeaders != null ? parsedHeaders.headers : null;
                            if (overrideInfos == null) overrideInfos = EmptyList.INSTANCE;
                            HttpURLConnection openConnection = ChannelStore.openConnection(trimmedUrl, firstValue, secondValue, etag, ListUtils.plus((List) headers, overrideInfos), !useCache, 64);
                            // On 304 the old entry is kept and no file is written. read stays 0,
                            // which the verbose log reads as "not modified".
                            if (openConnection.getResponseCode() == 304) {
                                openConnection.disconnect();
                                outcome = new BuildResult(null, timedEntry);
                                break download;
                            }
                            String headerField = openConnection.getHeaderField("Content-Length");
                            // A missing or unparsable Content-Length becomes 0, so this early
                            // check passes and the limit is instead enforced while reading.
                            Long parsedLength = headerField != null ? NumberParser.toLongOrNull(headerField, 10) : null;
                            long contentLength = parsedLength != null ? parsedLength : 0L;
                            // 268435456 = 256 × 1024 × 1024.
                            if (contentLength > 268435456) { // 256 MB
                                openConnection.disconnect();
                                throw new IOException("文件超过 256 MB，不是有效列表");
                            }
                            App app = App.instance;
                            // A random UUID gives each download its own file in the cache
                            // directory.
                            File file = new File(MediaUtil.getAppContext().getCacheDir(), "dl-" + UUID.randomUUID());
                            CRC32 crc32 = new CRC32();
                            PositionTracker detector = verifyFormat ? new PositionTracker() : null;
                            try {
                                InputStream inputStream = openConnection.getInputStream();
                                try {
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    try {
                                        byte[] buffer = new byte[65536];
                                        while (true) {
                                            int readBytes = inputStream.read(buffer);
                                            if (readBytes < 0) break;
                                            read += readBytes;
                                            // The check runs after adding the bytes, so a body of
                                            // exactly 268435456 bytes passes and one more byte
                                            // fails.
                                            if (read > 268435456) throw new IOException("文件超过 256 MB，不是有效列表");
                                            if (detector != null) {
                                                // 按文件头字节判断内容格式，前 64 KB 仍无法识别则视为无效
                                                int i = 0;
                                                for (; i < readBytes; i++) {
                                                    if (detector.top >= 5) break;
                                                    byte b = buffer[i];
                                                    int unsigned = b & 0xFF;
                                                    int state = detector.top;
                                                    // In state 0, the first byte 31 moves to 1, 239
                                                    // moves to 2, bytes 0xFE and 0xFF accept with 5, and
                                                    // anything else goes to classifyChar. State 1
                                                    // accepts only 139. State 2 needs 187, and then 3
                                                    // needs 191 to reach 4. Any mismatch gives 6
                                                    // (invalid), and from 4 on, bytes go through
                                                    // classifyChar. Example: a body starting 31, 139
                                                    // reaches 5 after two bytes, so the loop breaks with
                                                    // i = 2 and later chunks scan nothing.
                                                    detector.top = state != 0 ? (state != 1 ? (state != 2 ? (state != 3 ? PositionTracker.classifyChar(unsigned) : (unsigned == 191 ? 4 : 6)) : (unsigned == 187 ? 3 : 6)) : (unsigned == 139 ? 5 : 6)) : (unsigned == 31 ? 1 : (unsigned == 239 ? 2 : ((b == -2 || b == -1) ? 5 : PositionTracker.classifyChar(unsigned))));
                                                }
                                                // left counts the bytes examined across chunks. The
                                                // limit is strict: an undecided first read of 65536
                                                // bytes still passes, and the next undecided byte
                                                // fails.
                                                int total = detector.left + i;
                                                detector.left = total;
                                                if (detector.top < 5 && total > 65536) detector.top = 6;
                                                if (detector.top == 6) throw new IOException("节目单格式无效");
                                            }
                                            // The CRC covers every byte written to the file and is
                                            // later compared with the stored entry to spot
                                            // unchanged content.
                                            crc32.update(buffer, 0, readBytes);
                                            fileOutputStream.write(buffer, 0, readBytes);
                                        }
                                    } catch (Throwable streamError) {
                                        // Each level closes its own stream and rethrows. The
                                        // outermost handler then deletes the partial file, so the
                                        // file is closed before it is deleted.
                                        MediaUtil.closeSuppressed(fileOutputStream, streamError);
                                        throw streamError;
                                    }
                                    fileOutputStream.close();
                                } catch (Throwable inputError) {
                                    MediaUtil.closeSuppressed(inputStream, inputError);
                                    throw inputError;
                                }
                                inputStream.close();
                            } catch (Throwable fileError) {
                                file.delete();
                                throw fileError;
                            }

                            String etagHeader = openConnection.getHeaderField("ETag");
                            String etagValue = etagHeader == null ? "" : etagHeader;
                            String lastModifiedHeader = openConnection.getHeaderField("Last-Modified");
                            long crcValue = crc32.getValue();
                            // The CRC goes into TimedEntry's time field. Missing ETag or
                            // Last-Modified headers become empty strings.
                            TimedEntry newEntry = new TimedEntry(crcValue, etagValue, lastModifiedHeader != null ? lastModifiedHeader : "");
                            // If there is no prior entry or the CRC differs, the new file is
                            // returned. If the CRC equals the stored one, the file is deleted and
                            // only the refreshed entry is returned.
                            if (timedEntry == null || crcValue != timedEntry.time) {
                                outcome = new BuildResult(file, newEntry);
                                break download;
                            }
                            file.delete();
                            outcome = new BuildResult(null, newEntry);
                        }
                    } catch (Throwable error) {
                        // Any Throwable becomes an Failure, so the callback is always posted.
                        outcome = new Failure(error);
                    }
                } finally {
                    android.os.Process.setThreadPriority(priority);
                }
                if (DebugLog.verboseEnabled) {
                    long elapsed = SystemClock.elapsedRealtime() - elapsedRealtime;
                    Throwable failure = Results.exceptionOrNull(outcome);
                    // A returned file is logged by byte count. No file and read 0 means a 304. No
                    // file with bytes read means the content matched the previous CRC.
                    String label = failure == null
                        ? (((BuildResult) outcome).file != null
                            ? read + " 字节"
                            : (read == 0
                                ? "304 没变"
                                : read + " 字节，内容没变"))
                        : CommonUtils.concat("失败 ", failure.getMessage());
                    DebugLog.log("下载 " + elapsed + " ms：" + label);
                }
                // The callback is always posted, including on failure.
                App.mainHandler.post(new CallbackTask(outcome, (Callback) result, url, 0));
                return;
            }
        }
    }

    /**
     * Builds the main-thread step. Relative to mode 1, first receives the playlist the diff was
     * made against and second receives the raw input.
     */
    public LoadTask(String url, ItemSpec itemSpec, Profile profile, Map<String, ? extends List<ItemSpec>> map, ItemSpec itemSpec2, boolean useCache, boolean verifyFormat, Triple triple) {
        this.mode = 0;
        this.url = url;
        this.first = itemSpec;
        this.extra = profile;
        this.headers = map;
        this.second = itemSpec2;
        this.useCache = useCache;
        this.verifyFormat = verifyFormat;
        this.result = triple;
    }

    /**
     * Builds the background step. otherUrl is kept in result and compared with url to decide
     * whether a diff applies.
     */
    public LoadTask(ItemSpec itemSpec, Profile profile, Map<String, ? extends List<ItemSpec>> map, String url, String otherUrl, ItemSpec itemSpec2, boolean useCache, boolean verifyFormat) {
        this.mode = 1;
        this.first = itemSpec;
        this.extra = profile;
        this.headers = map;
        this.url = url;
        this.result = otherUrl;
        this.second = itemSpec2;
        this.useCache = useCache;
        this.verifyFormat = verifyFormat;
    }

    /**
     * Builds the download step. The fallbacks supply the user agent and referer, and list holds
     * the extra request headers.
     */
    public LoadTask(Callback callback, TimedEntry timedEntry, String url, String fallbackFirst, String fallbackSecond, List<ObjectPair> list, boolean useCache, boolean verifyFormat) {
        this.mode = 2;
        this.url = url;
        this.first = fallbackFirst;
        this.second = fallbackSecond;
        this.useCache = useCache;
        this.extra = timedEntry;
        this.headers = list;
        this.verifyFormat = verifyFormat;
        this.result = callback;
    }
}
