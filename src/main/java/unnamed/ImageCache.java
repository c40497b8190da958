/*
 * Keeps images in a memory LRU cache keyed by size and URL, and runs two job queues: bitmap loads
 * keyed by "size|url" and revalidation fetches keyed by URL alone. load and requestImage merge
 * duplicate requests into one pending job, pumpQueues starts up to three jobs on the shared
 * executor with loads ahead of fetches, and completeLoad, completeFetch and completeMissFetch free
 * the slot, update the cache, answer callbacks and pump again. A global revision and per-URL key
 * revisions are read under lock, so clearAll and clearKeyUris can void results already in flight.
 * On disk, PNG and meta files are written through temp files and renamed, then trimmed by age and
 * total size. downloadImage sends conditional HTTP requests, and decodeBitmap scales images and
 * sorts transparent icons into light or dark.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageCache {

    /**
     * Passed as the capacity of memoryCache, so it counts in whatever unit BitmapLruCache measures
     * its entries.
     */
    static final int MEMORY_CAPACITY = 16 * 1024 * 1024;
    /**
     * Ceiling on activeJobs in pumpQueues, and also the size of the executor's pool.
     */
    private static final int MAX_ACTIVE_JOBS = 3;

    /**
     * In milliseconds: 12 hours before a memory entry is revalidated, 5 minutes of cooldown after
     * a miss, 1 hour for stray .tmp files, 24 hours for .miss files and 24 hours of disk freshness
     * in isFresh.
     */
    private static final long REVALIDATION_MAX_AGE_MS = 43200000L;
    private static final long MISS_COOLDOWN_MS = 300000L;
    private static final long TMP_MAX_AGE_MS = 3600000L;
    private static final long MISS_MAX_AGE_MS = 86400000L;
    private static final long DISK_TTL_MS = 86400000L;
    /**
     * Trimming starts once the main files pass 50 MiB and deletes files until the total is at most
     * 40 MiB, so a trim leaves 10 MiB of headroom.
     */
    private static final long DISK_LIMIT = 52428800L;
    private static final long DISK_TRIM_TARGET = 41943040L;
    private static final String HASH_ALGORITHM = "SHA-256";
    /**
     * Number of leading digest bytes that hashBytes keeps.
     */
    private static final int HASH_LEN = 12;
    private static final int IMAGE_TIMEOUT_MS = 8000;
    private static final int READ_BUF_SIZE = 16384;
    /**
     * Upper bound of 4 MiB, applied both to downloaded bodies and to local source files before
     * they are decoded.
     */
    private static final int MAX_IMAGE_BYTES = 4194304;

    /**
     * Read through get() and cast to SharedPreferences where the revalidation cutoff is loaded and
     * stored.
     */
    public static final LazyValue prefs = new LazyValue(new AppContext(21));

    /**
     * Its get() is cast to the File that holds every disk cache entry.
     */
    public static final LazyValue cacheDir = new LazyValue(new AppContext(20));

    /**
     * Its get() is cast to Boolean in decodeBitmap; when true, light icons skip the appearance
     * check and keep the default variant.
     */
    public static final LazyValue nightModeFlag = new LazyValue(new AppContext(22));

    public static final ThreadPoolExecutor executor;

    static {
        // Core and maximum size are both MAX_ACTIVE_JOBS, so the unbounded queue holds extra work
        // rather than starting more threads. With allowCoreThreadTimeOut, threads end after 10
        // idle seconds.
        ThreadPoolExecutor e = new ThreadPoolExecutor(MAX_ACTIVE_JOBS, MAX_ACTIVE_JOBS,
                10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        e.allowCoreThreadTimeOut(true);
        executor = e;
    }

    // Keys are "size|url".
    public static final BitmapLruCache memoryCache = new BitmapLruCache(MEMORY_CAPACITY);

    /**
     * One pending load per cache key. An entry stays here from the moment it is queued until
     * completeLoad, cancelLoad or queue overflow removes it.
     */
    public static final HashMap<String, EpgTarget> pendingLoads = new HashMap<String, EpgTarget>();

    /**
     * pumpQueues takes from the tail and overflow drops from the head, so the newest requests
     * start first and the oldest are discarded.
     */
    public static final ImageJobQueue<EpgTarget> loadQueue = new ImageJobQueue<EpgTarget>();

    /**
     * Pending revalidation fetches keyed by URL only. A fetch serves every size asked for that
     * URL.
     */
    public static final HashMap<String, PendingImageFetch> pendingFetches =
            new HashMap<String, PendingImageFetch>();

    /**
     * Same tail-first order and 64-entry cap as loadQueue. These jobs are held back while
     * backoffUntil lies in the future.
     */
    public static final ImageJobQueue<PendingImageFetch> fetchQueue = new ImageJobQueue<PendingImageFetch>();
    /**
     * Count of jobs started by pumpQueues and not yet finished. Each complete method decrements it
     * before pumping again.
     */
    public static int activeJobs = 0;

    /**
     * Deadline on the SystemClock.elapsedRealtime clock. pumpQueues starts no fetches until it has
     * passed.
     */
    public static volatile long backoffUntil = 0L;

    /**
     * Wall-clock time. Any memory entry validated before it counts as stale in needsRevalidate; it
     * is persisted under "imageRevalidateCutoff".
     */
    public static volatile long revalidateCutoff = 0L;
    public static volatile boolean cutoffLoaded = false;

    /**
     * Incremented whenever cached images change as a whole or per URL.
     */
    public static int cacheEpoch = 0;

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final ActionTask4 bufferPool = new ActionTask4(15);

    public static final Object lock = new Object();
    public static final Object diskLock = new Object();
    /**
     * Per-URL revision compared in the complete methods, with a result of 0 for URLs not present.
     * Clearing the map resets every URL to 0.
     */
    public static final HashMap<String, Long> keyRevisions = new HashMap<String, Long>();
    public static final HashMap<String, Long> keyTimes = new HashMap<String, Long>();

    /**
     * URL to the elapsedRealtime of its last miss, which starts the 5-minute cooldown in
     * needsRevalidate.
     */
    public static final HashMap<String, Long> missTimes = new HashMap<String, Long>();
    /**
     * Every size passed to registerSize since the last clearAll. It drives getBestBitmap,
     * evictSizes and the expiry refresh in completeFetch.
     */
    public static final HashSet<Integer> requestedSizes = new HashSet<Integer>();
    /**
     * revision and revisionCounter are raised together under lock. Jobs capture revision when
     * queued and are dropped as stale if it moved.
     */
    public static long revision = 0L;
    public static long revisionCounter = 0L;
    public static final HashSet<String> loadingKeys = new HashSet<String>();

    public static final ArrayList<Callback> listeners =
            new ArrayList<Callback>();

    /**
     * Returns the handle that cancelLoad later needs. On a memory hit, action is invoked at once
     * with the bitmap and the action itself is returned, so a later cancel finds nothing pending
     * to remove.
     */
    public static Object load(String url, int size, Task2 onLoaded, Callback action) {
        registerSize(size);
        String cacheKey = size + "|" + url;

        CacheEntry entry = memoryCache.get(cacheKey);
        if (entry != null) {
            action.invoke(entry.value);
            return action;
        }

        ActionBinding binding = new ActionBinding(action, onLoaded);
        EpgTarget pendingLoad = pendingLoads.get(cacheKey);
        if (pendingLoad != null) {
            pendingLoad.callbacks.add(binding);
            // A load that has not started is moved to the tail, so the request just made is served
            // next.
            if (!pendingLoad.loading) {
                if (loadQueue.remove(pendingLoad)) loadQueue.addLast(pendingLoad);
            }
            return binding;
        }

        long rev;
        long keyRev;
        // Revision values are captured under lock at enqueue time; completeLoad compares them to
        // decide whether the result is still wanted.
        synchronized (lock) {
            rev = revision;
            keyRev = keyRevisions.get(url) != null ? keyRevisions.get(url) : 0L;
        }
        pendingLoad = new EpgTarget(cacheKey, url, size, rev, keyRev);
        pendingLoad.callbacks.add(binding);
        pendingLoads.put(cacheKey, pendingLoad);
        loadQueue.addLast(pendingLoad);

        // Drop the oldest queued loads once the queue grows past 64 entries.
        while (loadQueue.size > 64) {
            // Each binding of a dropped load has its action invoked with no argument, provided
            // that action is non-null. For example, adding a 65th load drops the oldest queued
            // one.
            EpgTarget dropped = loadQueue.removeFirst();
            pendingLoads.remove(dropped.key);
            for (ActionBinding pending : dropped.callbacks) {
                if (pending.action != null) pending.action.invoke();
            }
        }

        pumpQueues();
        return binding;
    }

    /**
     * Merges by URL: every size joins the same PendingImageFetch. The keys set is changed only
     * while holding its own monitor.
     */
    public static ImageRequest requestImage(String name, int size, Task2 task, Callback callback) {
        registerSize(size);
        ImageRequest req = new ImageRequest(size, callback, task);
        PendingImageFetch pendingFetch = pendingFetches.get(name);
        if (pendingFetch != null) {
            pendingFetch.segments.add(req);
            synchronized (pendingFetch.keys) { pendingFetch.keys.add(size); }
            // A fetch already taken by pumpQueues has dirty set, so it stays where it is.
            if (!pendingFetch.dirty) {
                if (fetchQueue.remove(pendingFetch)) fetchQueue.addLast(pendingFetch);
            }
            return req;
        }

        long rev;
        long keyRev;
        synchronized (lock) {
            rev = revision;
            keyRev = keyRevisions.get(name) != null ? keyRevisions.get(name) : 0L;
        }
        pendingFetch = new PendingImageFetch(rev, keyRev, name);
        pendingFetch.segments.add(req);
        synchronized (pendingFetch.keys) { pendingFetch.keys.add(size); }
        pendingFetches.put(name, pendingFetch);
        fetchQueue.addLast(pendingFetch);

        // Overflow handling matches load: each dropped request's task is invoked when non-null.
        while (fetchQueue.size > 64) {
            PendingImageFetch dropped = fetchQueue.removeFirst();
            pendingFetches.remove(dropped.name);
            for (ImageRequest pending : dropped.segments) {
                if (pending.task != null) pending.task.invoke();
            }
        }

        pumpQueues();
        return req;
    }

    /**
     * Tries the load for size and URL first and returns as soon as the handle is found there.
     * Otherwise it looks for a fetch under the URL alone. A started job is never removed; its
     * completion still sees the callback list without the cancelled entry.
     */
    public static void cancelLoad(int size, Object callbackOrRequest, String url) {
        String cacheKey = size + "|" + url;
        EpgTarget pendingLoad = pendingLoads.get(cacheKey);
        if (pendingLoad != null) {
            if (pendingLoad.callbacks.remove(callbackOrRequest)) {
                // Only an idle job left with no callbacks is taken out of its queue and map.
                if (pendingLoad.callbacks.isEmpty() && !pendingLoad.loading) {
                    loadQueue.remove(pendingLoad);
                    pendingLoads.remove(pendingLoad.key);
                }
                return;
            }
        }
        PendingImageFetch pendingFetch = pendingFetches.get(url);
        if (pendingFetch != null) {
            if (pendingFetch.segments.remove(callbackOrRequest)
                    && pendingFetch.segments.isEmpty() && !pendingFetch.dirty) {
                fetchQueue.remove(pendingFetch);
                pendingFetches.remove(pendingFetch.name);
            }
        }
    }

    /** cancelLoad under the name the channel list's adapter uses. */
    public static void release(int size, Object callbackOrRequest, String url) {
        cancelLoad(size, callbackOrRequest, url);
    }

    public static void pumpQueues() {
        // The backoff check is done once, so a deadline that passes during the loop does not
        // release fetches until the next pump.
        boolean inBackoff = SystemClock.elapsedRealtime() < backoffUntil;
        while (activeJobs < MAX_ACTIVE_JOBS) {
            // Loads always fill free slots before fetches. For example, with 2 jobs active, one
            // queued load and one queued fetch, only the load starts.
            EpgTarget load = loadQueue.isEmpty() ? null : loadQueue.removeLast();
            if (load != null) {
                // Marking the job started stops load and cancelLoad from moving or dropping it.
                load.loading = true;
                activeJobs++;
                executor.execute(new WakeTask(17, load));
                continue;
            }
            // Revalidation fetches wait while a backoff is active.
            if (!inBackoff) {
                PendingImageFetch fetch = fetchQueue.isEmpty() ? null : fetchQueue.removeLast();
                if (fetch != null) {
                    fetch.dirty = true;
                    activeJobs++;
                    executor.execute(new CacheLoadTask(fetch, 2));
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Exact lookup for one size. An empty URL returns null without touching the cache.
     */
    public static ThemedBitmap getMemoryBitmap(String url, int size) {
        if (url.length() == 0) return null;
        CacheEntry entry = memoryCache.get(size + "|" + url);
        return entry != null ? entry.value : null;
    }

    /** getMemoryBitmap under the name the channel list's adapter uses. */
    public static ThemedBitmap getCached(String url, int size) {
        return getMemoryBitmap(url, size);
    }

    /**
     * Returns the largest registered size that has a cached bitmap, whatever order the set
     * iterates in. With sizes {48, 96, 192} and entries only for 48 and 96, the 96 bitmap is
     * returned.
     */
    public static ThemedBitmap getBestBitmap(String url) {
        if (url.length() == 0) return null;
        int[] sizes;
        synchronized (lock) {
            sizes = ListUtils.toIntArray(requestedSizes);
        }
        int bestSize = -1;
        ThemedBitmap best = null;
        for (int candidateSize : sizes) {
            if (candidateSize > bestSize) {
                CacheEntry entry = memoryCache.get(candidateSize + "|" + url);
                if (entry != null && entry.value != null) {
                    bestSize = candidateSize;
                    best = entry.value;
                }
            }
        }
        return best;
    }

    // localUri is "local:" + directory, followed by newline-separated candidate names.
    public static ThemedBitmap loadLocal(String localUri, int size) throws IOException {
        String prefix = "local:";
        List<String> parts = StringUtils.split(StringUtils.removePrefix(localUri, prefix), new char[] { '\n' });
        String dirPath = parts.get(0);
        Map<String, File> imageMap;
        // The directory index is reused while the same path is asked for. An unlistable directory
        // is not stored, so it is listed again on the next call.
        synchronized (LocalIndex.instance) {
            ObjectPair cached = LocalIndex.cachedSnapshot;
            if (cached != null && StringUtils3.areEqual(cached.first, dirPath)) {
                imageMap = (Map<String, File>) cached.second;
            } else {
                File dir = new File(dirPath);
                File[] files = dir.listFiles();
                if (files != null) {
                    HashMap<String, File> index = new HashMap<String, File>(Math.min(files.length, 30000) * 2);
                    for (File candidate : files) {
                        // The index holds at most 30000 files, and when two files share a
                        // lowercase base name the first one listed is kept.
                        if (index.size() >= 30000) break;
                        String name = candidate.getName();
                        int dot = StringUtils.lastIndexOf(name, '.', 0, 6);
                        // dot > 0 rejects names that begin with the dot. The part after the dot
                        // must be in LocalIndex.supportedExtensions, compared in lowercase.
                        if (dot > 0 && LocalIndex.supportedExtensions.contains(
                                name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                            String key = name.substring(0, dot).toLowerCase(Locale.ROOT);
                            if (!index.containsKey(key)) index.put(key, candidate);
                        }
                    }
                    LocalIndex.cachedSnapshot = new ObjectPair(dirPath, index);
                    imageMap = index;
                } else {
                    imageMap = null;
                }
            }
        }
        File file = null;
        if (imageMap != null) {
            for (int partIndex = 1, partCount = parts.size(); partIndex < partCount; partIndex++) {
                String part = parts.get(partIndex);
                file = imageMap.get(part.toLowerCase(Locale.ROOT));
                if (file != null) break;
            }
        }
        if (file == null) return null;

        // The key includes the path, modification time and length, so editing the source file
        // produces a new cache name and the old entry is never read again.
        File cacheFile = new File(getCacheDir(),
                hashKey("2|" + size + "|" + file.getPath() + "|" + file.lastModified() + "|" + file.length()));
        if (cacheFile.exists()) {
            ThemedBitmap cachedBitmap;
            // A corrupt or unreadable cached PNG is treated as missing, and the source file is
            // decoded again.
            try {
                cachedBitmap = decodeBitmap(size, FileUtils.readBytes(cacheFile));
            } catch (Throwable e) {
                cachedBitmap = null;
            }
            if (cachedBitmap != null) return cachedBitmap;
        }
        // Sources over MAX_IMAGE_BYTES are never read. A source that decodes to null is not
        // cached.
        if (file.length() <= MAX_IMAGE_BYTES) {
            ThemedBitmap bitmap = decodeBitmap(size, FileUtils.readBytes(file));
            if (bitmap == null) return null;
            writePng(bitmap, cacheFile);
            return bitmap;
        }
        return null;
    }

    /**
     * Raises the revision so in-flight jobs deliver null, forgets every per-URL record and
     * registered size, empties memory and the local directory index, and notifies listeners with
     * null. onCleared then runs on the executor, queued behind any jobs already waiting there.
     */
    public static void clearAll(Task2 onCleared) {
        synchronized (lock) {
            revisionCounter++;
            revision = revisionCounter;

            keyRevisions.clear();
            keyTimes.clear();
            missTimes.clear();
            requestedSizes.clear();
        }
        memoryCache.evictAll();
        cacheEpoch++;
        ImageLoader.pendingKeys.clear();
        LocalIndex.cachedSnapshot = null;
        notifyListeners(null);
        executor.execute(new CallbackRunner(2, onCleared));
    }

    /**
     * Forgets what is known per URL (revisions, times, misses) and the images in memory, so every
     * image is asked for again; the disk cache stays.
     */
    public static void clearKeyUris() {
        synchronized (lock) {
            revisionCounter++;
            revision = revisionCounter;
            keyRevisions.clear();
            keyTimes.clear();
            missTimes.clear();
        }
        memoryCache.evictAll();
        notifyListeners(null);
    }

    public static long getKeyRevision(String url) {
        synchronized (lock) {
            return keyRevisions.containsKey(url) ? keyRevisions.get(url) : 0L;
        }
    }

    /**
     * Returns true only for a cached, non-local entry that was validated before the stored cutoff
     * or more than 12 hours ago, and only if no miss was recorded in the last 5 minutes. For
     * example, an entry validated 13 hours ago whose miss was 2 minutes ago returns false.
     */
    public static boolean needsRevalidate(String url, int size) {
        if (url.length() == 0 || StringUtils2.startsWith(url, "local:", false)) return false;
        CacheEntry entry = memoryCache.get(size + "|" + url);
        if (entry == null) return false;
        long now = System.currentTimeMillis();
        if (entry.expiresAt < getRevalidateCutoff()
                || now - entry.expiresAt > REVALIDATION_MAX_AGE_MS) {
            Long lastMiss;
            synchronized (lock) {
                lastMiss = missTimes.get(url);
            }
            if (lastMiss == null || SystemClock.elapsedRealtime() - lastMiss >= MISS_COOLDOWN_MS) return true;
        }
        return false;
    }

    /**
     * Moves the cutoff forward to now but never back, and clears misses so that no cooldown holds
     * back the revalidation this triggers. A failure to persist the cutoff is ignored; the
     * in-memory value still applies.
     */
    public static void revalidateAll() {
        long now = System.currentTimeMillis();
        long cutoff;
        synchronized (lock) {
            // If revalidateCutoff is already ahead of now, it is kept as it is.
            if (now > revalidateCutoff) revalidateCutoff = now;
            cutoffLoaded = true;
            cutoff = revalidateCutoff;
            missTimes.clear();
        }
        try {
            ((SharedPreferences) prefs.get()).edit().putLong("imageRevalidateCutoff", cutoff).apply();
        } catch (Throwable ignored) {}
        cacheEpoch++;
        notifyListeners(null);
    }

    /**
     * Loads the cutoff lazily with double-checked locking. The volatile flag is set only after the
     * value, so the fast path never returns an unloaded 0. A read failure gives 0, which no
     * entry's timestamp is below.
     */
    public static long getRevalidateCutoff() {
        if (cutoffLoaded) return revalidateCutoff;
        synchronized (lock) {
            if (!cutoffLoaded) {
                long cutoff;
                try {
                    cutoff = ((SharedPreferences) prefs.get()).getLong("imageRevalidateCutoff", 0L);
                } catch (Throwable e) {
                    cutoff = 0L;
                }
                revalidateCutoff = cutoff;
                cutoffLoaded = true;
            }
            return revalidateCutoff;
        }
    }

    public static void registerSize(int size) {
        synchronized (lock) {
            requestedSizes.add(size);
        }
    }

    /**
     * Removes the URL's memory entries for every registered size not in keep. completeLoad uses it
     * to keep only the size just loaded.
     */
    public static void evictSizes(String url, Set<Integer> keep) {
        int[] sizes;
        synchronized (lock) {
            sizes = ListUtils.toIntArray(requestedSizes);
        }
        for (int size : sizes) {
            if (!keep.contains(size)) {
                memoryCache.remove(size + "|" + url);
            }
        }
    }

    /**
     * A null key is used by the whole-cache operations; completeLoad passes the URL whose image
     * changed.
     */
    public static void notifyListeners(String key) {
        for (Object listener : ListUtils.toList(listeners)) {
            ((Callback) listener).invoke(key);
        }
    }

    /**
     * Files are sorted by name: .tmp files older than 1 hour and .miss files older than 24 hours
     * are deleted, .meta files are set aside, and everything else counts toward the size limit.
     */
    public static void trimDiskCache() {
        long now = System.currentTimeMillis();
        File[] files = getCacheDir().listFiles();
        if (files == null) return;
        ArrayList<File> mainFiles = new ArrayList<File>(files.length);
        ArrayList<File> metaFiles = new ArrayList<File>();
        for (File file : files) {
            String name = file.getName();
            if (StringUtils2.endsWith(name, ".tmp", false)) {
                if (now - file.lastModified() >= TMP_MAX_AGE_MS) file.delete();
            } else if (StringUtils2.endsWith(name, ".miss", false)) {
                if (now - file.lastModified() >= MISS_MAX_AGE_MS) file.delete();
            } else if (StringUtils2.endsWith(name, ".meta", false)) {
                metaFiles.add(file);
            } else {
                mainFiles.add(file);
            }
        }
        long totalSize = 0L;
        for (File file : mainFiles) {
            totalSize += file.length();
        }
        ArrayList<File> kept = new ArrayList<File>(mainFiles.size());
        if (totalSize > DISK_LIMIT) {
            // Files are deleted in SortOrderComparator order only while the total is above the
            // target. Once it drops below, every remaining file is kept; for example, at 60 MiB
            // deletion stops at the first point where 40 MiB or less remains.
            List<File> byAge = ListUtils.sortedWith(mainFiles, new SortOrderComparator(5));
            for (File file : byAge) {
                if (totalSize > DISK_TRIM_TARGET) {
                    totalSize -= file.length();
                    file.delete();
                } else {
                    kept.add(file);
                }
            }
        } else {
            kept.addAll(mainFiles);
        }
        if (metaFiles.isEmpty()) return;
        // Meta files are kept only while an image file with the same "v3_<hash>" prefix remains.
        HashSet<String> validHashes = new HashSet<String>(kept.size());
        for (File file : kept) {
            String name = file.getName();
            if (StringUtils2.startsWith(name, "v3_", false)) {
                // underscore > 3 requires a non-empty part between "v3_" and the size suffix, and
                // that prefix is what a meta file name becomes once ".meta" is removed.
                int underscore = StringUtils.indexOf(name, '_', 3, 4);
                if (underscore > 3) {
                    validHashes.add(name.substring(0, underscore));
                }
            }
        }
        // Holding diskLock here keeps meta deletion from overlapping updateMeta or getEntry.
        synchronized (diskLock) {
            for (File file : metaFiles) {
                String name = file.getName();
                if (!validHashes.contains(StringUtils.removeSuffix(name, ".meta"))) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Writes to a temp file and renames it over the meta file. If the rename fails, the temp file
     * is deleted and the previous meta stays. Any error leaves the meta unchanged and is not
     * reported.
     */
    public static void writeMeta(String url, LogoMeta meta) {
        try {
            File metaFile = getMetaFile(url);
            File temp = new File(getCacheDir(), metaFile.getName() + ".tmp");
            FileUtils.writeText(temp, meta.toHeaderString(), Charsets.UTF_8);
            if (!temp.renameTo(metaFile)) temp.delete();
        } catch (Throwable ignored) {}
    }

    /**
     * Decodes the bounds first so the real decode can subsample. Images with no readable bounds
     * return null. Size values below 1 are treated as 1.
     */
    public static ThemedBitmap decodeBitmap(int size, byte[] data) {
        int targetSize = size < 1 ? 1 : size;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
        // The sample size doubles while half the longest side is still at least the decode size,
        // which is twice the target with a floor of 1024. For 4000×3000 at size 96, the loop stops
        // at sample 2, giving roughly a 2000×1500 decode.
        int decodeSize = Math.max(targetSize * 2, 1024);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= decodeSize) sample *= 2;
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = sample;
        Bitmap raw = BitmapFactory.decodeByteArray(data, 0, data.length, opts2);
        if (raw == null) return null;
        // Halves the bitmap until it is under twice the target and then scales it exactly.
        // Continuing the example: 2000×1500 becomes 125×93, which then scales to 96×71, since
        // 93×96/125 truncates to 71.
        while (Math.max(raw.getWidth(), raw.getHeight()) >= targetSize * 2) {
            Bitmap next = Bitmap.createScaledBitmap(
                    raw, Math.max(1, raw.getWidth() / 2), Math.max(1, raw.getHeight() / 2), true);
            // Each intermediate bitmap is recycled once it is replaced, unless the scaler returned
            // the same object.
            if (next != raw) raw.recycle();
            raw = next;
        }
        int longest = Math.max(raw.getWidth(), raw.getHeight());
        if (longest > targetSize) {
            Bitmap scaled = Bitmap.createScaledBitmap(raw,
                    Math.max(1, raw.getWidth() * targetSize / longest),
                    Math.max(1, raw.getHeight() * targetSize / longest), true);
            if (scaled != raw) raw.recycle();
            raw = scaled;
        }
        Theme theme = Theme.NORMAL;
        if (raw.hasAlpha()) {
            // Classification works on a 16×16 thumbnail, so every image is judged from 256 pixels
            // whatever its size.
            Bitmap thumb = Bitmap.createScaledBitmap(raw, 16, 16, true);
            int[] pixels = new int[256];
            thumb.getPixels(pixels, 0, 16, 0, 0, 16, 16);
            if (thumb != raw) thumb.recycle();
            int pixelCount = Math.min(256, pixels.length);
            if (pixelCount > 0) {
                int transparent = 0;
                double totalAlpha = 0.0, totalLuminance = 0.0;
                double darkWeight = 0.0, brightWeight = 0.0, colorfulWeight = 0.0;
                for (int i = 0; i < pixelCount; i++) {
                    int pixel = pixels[i];
                    double alpha = ((pixel >>> 24) & 0xFF) / 255.0;
                    // Pixels with alpha below 0.25 only count as transparent. Every other pixel
                    // adds weight in proportion to its alpha.
                    if (alpha < 0.25) {
                        transparent++;
                        continue;
                    }
                    double red = ((pixel >>> 16) & 0xFF) / 255.0;
                    double green = ((pixel >>> 8) & 0xFF) / 255.0;
                    double blue = (pixel & 0xFF) / 255.0;
                    double luminance = 0.299 * red + 0.587 * green + 0.114 * blue;
                    double max = Math.max(red, Math.max(green, blue));
                    double min = Math.min(red, Math.min(green, blue));
                    totalAlpha += alpha;
                    totalLuminance += luminance * alpha;
                    // Dark weight needs a low luma and a low top channel. The last weight gathers
                    // bright pixels whose channels differ by less than 0.15, which means near-grey
                    // whites.
                    if (luminance < 0.28 && max < 0.38) darkWeight += alpha;
                    if (luminance > 0.78) brightWeight += alpha;
                    if (luminance > 0.75 && max - min < 0.15) colorfulWeight += alpha;
                }
                // Only icons with more than a fifth of transparent pixels are classified.
                if (totalAlpha > 0.0 && transparent * 5 > pixelCount) {
                    if (totalLuminance / totalAlpha > 0.78) {
                        theme = Theme.LIGHT;
                    } else if (darkWeight / totalAlpha >= 0.35 && brightWeight / totalAlpha < 0.25) {
                        theme = Theme.DARK;
                    } else if (colorfulWeight / totalAlpha >= 0.12) {
                        theme = Theme.LIGHT;
                    }
                }
            }
        }
        if (theme == Theme.LIGHT && !(Boolean) nightModeFlag.get()) {
            String appearance = AppSettings.getAppearance();
            boolean darkApp;
            // An appearance other than "dark" or "light" falls back to the system's dark-mode
            // state.
            switch (appearance) {
                case "dark": darkApp = true; break;
                case "light": darkApp = false; break;
                default: darkApp = UiUtils.isDarkMode(AppHelpers.appContext()); break;
            }
            // Only light icons shown in a light appearance get the stripBackground variant. Its
            // result may be null when no region qualifies.
            if (!darkApp) return new ThemedBitmap(raw, theme, stripBackground(raw), 8);
            return new ThemedBitmap(raw, theme, null, 4);
        }
        return new ThemedBitmap(raw, theme, null, 12);
    }

    // Returns a copy in which light, nearly grey regions connected to transparency or the
    // image edge are tinted; null when no such region qualifies.
    public static Bitmap stripBackground(Bitmap raw) {
        final int w=raw.getWidth(),h=raw.getHeight();
        // The source bitmap is only read. All edits go to this pixel array, and a new bitmap is
        // built from it at the end.
        int[]px=new int[w*h];raw.getPixels(px,0,w,0,0,w,h);
        if(w<=0||h<=0)return null;
        // tTier holds a blend strength from 0 to 256 per pixel, where 0 means the pixel is not a
        // candidate.
        final int[]tTier=new int[w*h];boolean anyBg=false;
        for(int i=0;i<px.length;i++){
            final int c=px[i],a=c>>>24;if(a==0)continue;
            final int r=(c>>16)&255,g=(c>>8)&255,b=c&255;
            final int mx=Math.max(r,Math.max(g,b)),mn=Math.min(r,Math.min(g,b));
            final int chroma=mx-mn;
            if(chroma>=56)continue;
            // Integer luma with the same weights as decodeBitmap, on a 0 to 255 scale.
            final int luma=(r*299+g*587+b*114)/1000;
            if(luma<=115)continue;
            // chroma factor: full at <=26, linear fade to 0 at 56
            int cf = chroma <= 26 ? 256 : (56 - chroma) * 256 / 30;
            // luma factor: linear rise above 115, full from 179
            int lf = luma < 179 ? (luma - 115) * 256 / 64 : 256;
            // For example, chroma 41 gives cf = 15×256/30 = 128, and luma 147 gives lf = 32×256/64
            // = 128, so tier = 128×128 >> 8 = 64.
            int tier = (cf * lf) >> 8;
            if(tier!=0){tTier[i]=tier;anyBg=true;}
        }
        if(!anyBg)return null;
        // Labels start at 1, so 0 means unvisited. Each pixel is pushed at most once because it is
        // labelled before the push, so a stack of w*h is enough.
        final int[]lbl=new int[w*h],stk=new int[w*h];
        // Indexed by cluster label, which can reach w*h, hence the extra slot. It marks the
        // clusters accepted for tinting.
        final boolean[]grassTier=new boolean[w*h+1];
        boolean any=false;int n=0;
        for(int i=0;i<px.length;i++){
            if(tTier[i]==0||lbl[i]!=0)continue;
            // flood-fill the 8-connected cluster of candidate pixels
            final int me=++n;lbl[i]=me;stk[0]=i;int top=1;
            int total=0,bgN=0,fgN=0,minX=w,minY=h,maxX=-1,maxY=-1;
            boolean canFillHoles=false;
            while(top>0){
                final int p=stk[--top],py=p/w,px2=p%w;
                total++;
                if(px2<minX)minX=px2;if(px2>maxX)maxX=px2;if(py<minY)minY=py;if(py>maxY)maxY=py;
                for(int dy=-1;dy<=1;dy++){final int ny=py+dy;
                    for(int dx=-1;dx<=1;dx++){if(dx==0&&dy==0)continue;
                        final int nx=px2+dx;
                        if(nx>=0&&ny>=0&&nx<w&&ny<h){final int q=ny*w+nx;
                            // Neighbours with alpha below 128 count as transparent. Non-candidate
                            // neighbours are counted with repeats, as background when transparent
                            // and as foreground when opaque.
                            final boolean ta=(px[q]>>>24)<128;
                            if(ta)canFillHoles=true;
                            if(tTier[q]!=0){if(lbl[q]==0){lbl[q]=me;stk[top++]=q;}}
                            else if(ta)bgN++;
                            else fgN++;
                        }else{bgN++;canFillHoles=true;}
                    }}}
            // clusters touching neither transparency nor the image edge are left alone
            if(!canFillHoles)continue;
            // The dark-pixel check runs only when opaque neighbours make up at least a tenth of
            // the border contacts. For example, bgN 80 and fgN 20 give 200 >= 100, so the cluster
            // is checked.
            if(fgN*10>=bgN+fgN){
                // skip clusters whose bounding box holds many dark opaque pixels
                int f=0;if(minY<=maxY)for(int yy=minY;yy<=maxY;yy++)for(int xx=minX;xx<=maxX;xx++){final int p=yy*w+xx,c=px[p];if(lbl[p]!=me&&(c>>>24)>=128){final int b=((c&0xff)*114+(c>>8&0xff)*587+(c>>16&0xff)*299)/1000;if(b<90)f++;}}
                // The cluster is rejected when the dark opaque pixels in its box number at least
                // 15% of its size. For example, 30 dark pixels against a 200-pixel cluster gives
                // 3000 >= 3000, so it is skipped.
                if(f*100>=total*15)continue;}
            grassTier[me]=true;any=true;
        }
        if(!any)return null;
        // Only pixels in accepted clusters change, and each is mixed with the tint in proportion
        // to its tier.
        for(int i=0;i<px.length;i++){final int lv=tTier[i];if(lv==0||!grassTier[lbl[i]])continue;
            final int c=px[i],r=(c>>16)&255,g=(c>>8)&255,b=c&255;
            final int l=(r*299+g*587+b*114)/1000,inv=255-l;
            // blend towards a tint that is lighter for darker source pixels
            int il=Math.min(255,inv*6/5);
            // A pure white pixel gives il = 0 and so the base tint (53, 65, 80). A pixel with luma
            // 200 gives il = 66 and a red channel of 53 + 52 = 105.
            final int gr=53+il*202/255,gg=65+il*190/255,gb=80+il*175/255;
            // Alpha is copied unchanged, and each colour channel is a weighted mean over 256 that
            // stays within 0 to 255.
            px[i]=(px[i]&0xFF000000)|((gr*lv+r*(256-lv))>>8<<16)|((gg*lv+g*(256-lv))>>8<<8)|((gb*lv+b*(256-lv))>>8);}
        return Bitmap.createBitmap(px,w,h,Bitmap.Config.ARGB_8888);
    }
    /**
     * Same temp-then-rename pattern as writeMeta. The PNG quality argument has no effect for this
     * lossless format, and errors are swallowed.
     */
    public static void writePng(ThemedBitmap bitmap, File cacheFile) {
        try {
            File tmp = new File(getCacheDir(), cacheFile.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                bitmap.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (!tmp.renameTo(cacheFile)) tmp.delete();
        } catch (Throwable ignored) {}
    }

    public static File getCacheDir() {
        return (File) cacheDir.get();
    }

    /** getCacheDir under the name some callers use. */
    public static File getDiskDir() {
        return getCacheDir();
    }

    /**
     * When the third argument is false, the name is built from base. Otherwise the URL is hashed
     * with a "miss|" prefix.
     */
    public static File getMissFile(String url, String base, boolean unused) {
        if (!unused) return new File(getCacheDir(), "v3_" + base + ".miss");
        return new File(getCacheDir(), hashKey("miss|" + url) + ".miss");
    }

    public static File getMetaFile(String url) {
        return new File(getCacheDir(), "v3_" + url + ".meta");
    }

    public static File getImageFile(String url, int size) {
        return new File(getCacheDir(), "v3_" + url + "_" + size);
    }

    /**
     * The hash input is the UTF-8 bytes, so the same text always yields the same file name.
     */
    public static String hashKey(String url) {
        byte[] bytes = url.getBytes(Charsets.UTF_8);
        return hashBytes(bytes);
    }

    public static String hashBytes(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            byte[] hash = digest.digest(bytes);
            // Only the first HASH_LEN bytes of the digest are kept. Each is mapped by
            // Transformer(22) and joined with no separator.
            return ListUtils.joinToString(ArrayJoiner.takeFirst(HASH_LEN, hash), "", null, null, new Transformer(22), 30);
        } catch (Throwable e) { throw sneakyThrow(e); }
    }

    /**
     * Returns null when the file is absent or its text fails to parse; any parse error becomes a
     * Failure and is mapped to null.
     */
    public static LogoMeta readMeta(String key) {
        File file = getMetaFile(key);
        if (!file.exists()) {
            return null;
        } else {
            Object metaValue;
            try {
                metaValue = Preconditions.parse(FileUtils.readText(file, Charsets.UTF_8));
            } catch (Throwable e) {
                metaValue = new Failure(e);
            }
            return metaValue instanceof Failure ? null : (LogoMeta) metaValue;
        }
    }

    /**
     * Reading under diskLock keeps this from seeing a meta file while trimDiskCache may be
     * deleting it.
     */
    public static LogoMeta getEntry(String key) {
        synchronized (diskLock) {
            return readMeta(key);
        }
    }

    /**
     * For example, a file written 23 hours ago is fresh and one written 25 hours ago is not. A
     * missing file is never fresh.
     */
    public static boolean isFresh(File f) {
        return f.exists() && System.currentTimeMillis() - f.lastModified() < DISK_TTL_MS;
    }

    /**
     * With no meta on disk, the hint becomes the base; with neither, nothing is written. The hash,
     * sizes and srcIdx are carried over, and only time and non-empty validators change.
     */
    public static void updateMeta(String key, LogoMeta hint, long time, String etagHdr, String lastModHdr) {
        synchronized (diskLock) {
            LogoMeta meta = readMeta(key);
            if (meta == null) {
                if (hint == null) return;
                meta = hint;
            }
            // A 304 reply often lacks these headers, and an empty value keeps the stored one.
            String etag = etagHdr.length() == 0 ? meta.etag : etagHdr;
            String lastMod = lastModHdr.length() == 0 ? meta.lastModified : lastModHdr;
            String hash = meta.rawHash;
            Set<Integer> sizes = meta.sizes;
            int tier = meta.srcIdx;
            LogoMeta newMeta = new LogoMeta(
                    time,
                    hash,
                    etag,
                    lastMod,
                    sizes,
                    tier
            );
            writeMeta(key, newMeta);

            // Every image file of the entry gets the new time, so isFresh judges them by the last
            // validation rather than by the first download.
            for (int sz : sizes) {
                File local = getImageFile(key, sz);
                if (local.exists()) {
                    local.setLastModified(time);
                }
            }
        }
    }

    public static FetchResult downloadImage(String url, String etag, String lastMod, File missCacheFile, boolean isPrimaryImageReq, int idx, boolean triedAuth) throws IOException {
        // Blocked URLs get NotModifiedResult without any network access, the same result as
        // unknown status codes.
        if (UrlFilter.isBlocked(url)) {
            return NotModifiedResult.INSTANCE;
        }
        HttpURLConnection conn = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            conn = (HttpURLConnection) connection;
            conn.setConnectTimeout(IMAGE_TIMEOUT_MS);
            conn.setReadTimeout(IMAGE_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("User-Agent", HeaderRules.getCachedText());

            String authHeader = DigestAuth.buildAuthorizationHeader(url);
            if (authHeader != null) {
                conn.setRequestProperty("Authorization", authHeader);
            }

            // The request is conditional only when stored validators exist, so a first download
            // sends neither header.
            if (etag.length() > 0) {
                conn.setRequestProperty("If-None-Match", etag);
            }
            if (lastMod.length() > 0) {
                conn.setRequestProperty("If-Modified-Since", lastMod);
            }

            int code = conn.getResponseCode();
            // On 401, retry once after the credentials were updated from the response.
            if (code == 401 && !triedAuth) {
                boolean ok = DigestAuth.authenticateFromResponse(url, conn);
                if (ok) {
                    conn.disconnect();
                    return downloadImage(url, etag, lastMod, missCacheFile, isPrimaryImageReq, idx, true);
                }
                return NotModifiedResult.INSTANCE;
            }
            // A 304 returns the validators sent with it, trimmed, or empty strings when absent,
            // for updateMeta to merge.
            if (code == 304) {
                String remEtag = conn.getHeaderField("ETag");
                if (remEtag != null) remEtag = StringUtils.trim(remEtag).toString();
                String etagVal = (remEtag != null) ? remEtag : "";

                String remLastMod = conn.getHeaderField("Last-Modified");
                if (remLastMod != null) remLastMod = StringUtils.trim(remLastMod).toString();
                String lastModVal = (remLastMod != null) ? remLastMod : "";

                return new KeyValueEntry(etagVal, lastModVal);
            }
            if (code == 404 || code == 410) {
                // Only the primary request records a miss. The file's modification time is what
                // trimDiskCache ages out after 24 hours.
                if (isPrimaryImageReq) {
                    try {
                        missCacheFile.createNewFile();
                        missCacheFile.setLastModified(System.currentTimeMillis());
                    } catch (Throwable ignored) {}
                }
                return NoContentResult.INSTANCE;
            }
            if (code >= 200 && code < 300) {
                byte[] data;
                try (InputStream is = conn.getInputStream()) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(READ_BUF_SIZE);
                    byte[] buf = new byte[READ_BUF_SIZE];
                    while (true) {
                        int len = is.read(buf);
                        if (len < 0) {
                            data = bos.toByteArray();
                            break;
                        }
                        // The check runs before the write, so a body of exactly 4194304 bytes is
                        // accepted and one more byte aborts. An oversized body yields
                        // NotModifiedResult.
                        if (bos.size() + len > MAX_IMAGE_BYTES) {
                            data = null;
                            break;
                        }
                        bos.write(buf, 0, len);
                    }
                }

                if (data == null) return NotModifiedResult.INSTANCE;

                String remEtag = conn.getHeaderField("ETag");
                if (remEtag != null) remEtag = StringUtils.trim(remEtag).toString();
                String etagVal = (remEtag != null) ? remEtag : "";

                String remLastMod = conn.getHeaderField("Last-Modified");
                if (remLastMod != null) remLastMod = StringUtils.trim(remLastMod).toString();
                String lastModVal = (remLastMod != null) ? remLastMod : "";

                // The body's hash is part of the result along with the trimmed validators and the
                // source index.
                return new FreshResult(data, hashBytes(data), etagVal, lastModVal, idx);
            }
            return NotModifiedResult.INSTANCE;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Frees the slot first, so the pumps on both paths can start a new job. A job is stale if the
     * global or per-URL revision changed after it was queued; its callbacks then get null and the
     * cache is left alone.
     */
    public static void completeLoad(EpgTarget target, ThemedBitmap bitmap, long timestamp, boolean cached, Slot fallback) {
        LruCache<String, CacheEntry> cache = memoryCache;
        activeJobs--;
        pendingLoads.remove(target.key);
        ArrayList<ActionBinding> callbacks = target.callbacks;
        String url = target.url;
        long revision;
        synchronized (lock) {
            revision = ImageCache.revision;
        }
        if (target.revision != revision || target.keyRevision != getKeyRevision(url)) {
            for (ActionBinding binding : callbacks) {
                binding.base.invoke(null);
            }
            pumpQueues();
            return;
        }
        if (bitmap != null) {
            // A freshly obtained image replaces the URL's other sizes, so no older size outlives
            // it, and listeners are told about the URL.
            if (cached) {
                evictSizes(url, UiUtils.singletonSet(target.size));
            }
            CacheEntry entry = new CacheEntry(bitmap, timestamp);
            cache.put(target.key, entry);
            if (cached) {
                cacheEpoch++;
                notifyListeners(url);
            }
        } else if (fallback != null) {
            registerSize(fallback.index);
            String fallbackKey = fallback.index + "|" + url;
            if (cache.get(fallbackKey) == null) {
                CacheEntry fallbackEntry = new CacheEntry((ThemedBitmap) fallback.payload, fallback.timestamp);
                cache.put(fallbackKey, fallbackEntry);
            }
        }
        for (ActionBinding binding : callbacks) {
            binding.base.invoke(bitmap);
        }
        pumpQueues();
    }

    /**
     * A successful revalidation clears the URL's miss and stamps every cached size with the new
     * time, so needsRevalidate returns false for 12 hours unless the cutoff moves past it.
     * Callbacks always receive null.
     */
    public static void completeFetch(PendingImageFetch target, long timestamp) {
        activeJobs--;
        pendingFetches.remove(target.name);
        long revision;
        synchronized (lock) {
            revision = ImageCache.revision;
        }
        // startTime is checked against the global revision and endTime against the URL's key
        // revision, mirroring completeLoad.
        if (target.startTime != revision || target.endTime != getKeyRevision(target.name)) {
            for (ImageRequest segment : target.segments) {
                segment.callback.invoke(null);
            }
            pumpQueues();
            return;
        }
        synchronized (lock) {
            missTimes.remove(target.name);
            for (int size : requestedSizes) {
                CacheEntry entry = memoryCache.get(size + "|" + target.name);
                if (entry != null) {
                    entry.expiresAt = timestamp;
                }
            }
        }
        for (ImageRequest segment : target.segments) {
            segment.callback.invoke(null);
        }
        pumpQueues();
    }

    /**
     * After the staleness check, it records the miss time so needsRevalidate waits 5 minutes
     * before asking for this URL again.
     */
    public static void completeMissFetch(PendingImageFetch target) {
        activeJobs--;
        pendingFetches.remove(target.name);
        long revision;
        synchronized (lock) {
            revision = ImageCache.revision;
        }
        if (target.startTime != revision || target.endTime != getKeyRevision(target.name)) {
            for (ImageRequest segment : target.segments) {
                segment.callback.invoke(null);
            }
            pumpQueues();
            return;
        }
        synchronized (lock) {
            missTimes.put(target.name, SystemClock.elapsedRealtime());
        }
        for (ImageRequest segment : target.segments) {
            segment.callback.invoke(null);
        }
        pumpQueues();
    }

    /** initialized under the name the fetch task reads: set once the disk cache was trimmed. */
    public static final AtomicBoolean cleanupStarted = initialized;
    /** lock under the name the fetch task takes to read requestedSizes. */
    public static final Object requestedSizesLock = lock;

    /** A fetch that gave no image: completeMissFetch. */
    public static void notifyUnavailable(PendingImageFetch target) {
        completeMissFetch(target);
    }

    /** Trims the disk cache: trimDiskCache. */
    public static void cleanUp() {
        trimDiskCache();
    }

    /** Downloads one source of an image: downloadImage. */
    public static FetchResult fetch(String url, String etag, String lastMod, File missCacheFile, boolean isPrimaryImageReq, int idx, boolean triedAuth) throws IOException {
        return downloadImage(url, etag, lastMod, missCacheFile, isPrimaryImageReq, idx, triedAuth);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
