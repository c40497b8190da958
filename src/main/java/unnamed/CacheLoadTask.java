/*
 * Loads a cached image set for one PendingImageFetch. Modes 0 and 1 run
 * ImageCache.notifyUnavailable for the request, and any other mode does the worker job, which
 * posts mode 0 or 1 back to App.mainHandler on failure. The worker treats the request name as a
 * newline-separated list of source URLs and fetches them using per-source miss markers and stored
 * validators. It then either refreshes metadata and posts a CacheHitTask, or decodes one bitmap
 * per requested key, rewrites the PNG files and metadata under ImageCache.diskLock, and posts a
 * BackgroundJob2 with the bitmaps.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CacheLoadTask implements Runnable {
    public final int mode;
    public final PendingImageFetch request;

    public CacheLoadTask(PendingImageFetch t, int i) {
        this.mode = i;
        this.request = t;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ImageCache.notifyUnavailable(this.request);
                return;
            }
            case 1: {
                ImageCache.notifyUnavailable(this.request);
                return;
            }
            default: {
                PendingImageFetch request = this.request;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Cleanup runs only after the backoff time, and compareAndSet lets just one caller
                // start it; its exceptions are swallowed so the load still goes ahead.
                if (elapsedRealtime >= ImageCache.backoffUntil && ImageCache.cleanupStarted.compareAndSet(false, true)) {
                    try {
                        ImageCache.cleanUp();
                    } catch (Throwable th) {
                    }
                }
                String hashKey = ImageCache.hashKey(request.name);
                LogoMeta entry = ImageCache.getEntry(hashKey);
                List list;
                if (StringUtils.contains(request.name, '\n')) {
                    list = StringUtils.split(request.name, new char[]{'\n'});
                } else {
                    list = java.util.Collections.singletonList(request.name);
                }
                // The source index remembered in the metadata is clamped to the list, e.g. a
                // stored index 4 with three URLs becomes 2; with no metadata it starts at 0.
                int srcIdx = MediaStreamUtils.clampInt(entry != null ? entry.srcIdx : 0, 0, list.size() - 1);
                NotModifiedResult notModified = NotModifiedResult.INSTANCE;
                // multi selects the miss-marker file and fetch mode used for a name with several
                // sources.
                boolean multi = list.size() > 1;
                FetchResult result = null;
                // Sources before the remembered one are retried unless their miss marker is still fresh
                for (int i = 0; i < srcIdx; i++) {
                    String srcUrl = (String) list.get(i);
                    File missFile = ImageCache.getMissFile(srcUrl, hashKey, multi);
                    if (ImageCache.isFresh(missFile)) {
                        continue;
                    }
                    FetchResult fetched;
                    try {
                        // Earlier sources get no etag or last-modified, so only a full body
                        // counts; a throw is treated as not modified, and the loop moves on.
                        fetched = ImageCache.fetch(srcUrl, "", "", missFile, true, i, false);
                    } catch (Throwable th) {
                        fetched = notModified;
                    }
                    if (fetched instanceof FreshResult) {
                        result = fetched;
                        break;
                    }
                }
                if (result == null) {
                    String srcUrl = (String) list.get(srcIdx);
                    File missFile = ImageCache.getMissFile(srcUrl, hashKey, multi);
                    String etag = entry != null ? entry.etag : null;
                    String lastModified = entry != null ? entry.lastModified : null;
                    try {
                        // The remembered source is asked conditionally with the stored validators;
                        // missing ones are sent as empty strings.
                        result = ImageCache.fetch(srcUrl, etag == null ? "" : etag,
                                lastModified == null ? "" : lastModified, missFile, multi, srcIdx, false);
                    } catch (Throwable th) {
                        result = notModified;
                    }
                    // Only a NoContentResult from the remembered source of a multi-source name
                    // moves on to the later sources, under the same miss-marker rule.
                    if (result instanceof NoContentResult && multi) {
                        int size = list.size();
                        for (int i = srcIdx + 1; i < size; i++) {
                            String fallbackUrl = (String) list.get(i);
                            File fallbackFile = ImageCache.getMissFile(fallbackUrl, hashKey, true);
                            if (ImageCache.isFresh(fallbackFile)) {
                                continue;
                            }
                            FetchResult fetched;
                            try {
                                fetched = ImageCache.fetch(fallbackUrl, "", "", fallbackFile, true, i, false);
                            } catch (Throwable th) {
                                fetched = notModified;
                            }
                            if (fetched instanceof FreshResult) {
                                result = fetched;
                                break;
                            }
                        }
                    }
                }
                if (result instanceof KeyValueEntry) {
                    long currentTimeMillis = System.currentTimeMillis();
                    KeyValueEntry unchanged = (KeyValueEntry) result;
                    // Its key and value go into the same two argument positions where the fresh
                    // branch passes etag and last-modified; no image file is touched.
                    ImageCache.updateMeta(hashKey, entry, currentTimeMillis, unchanged.key, unchanged.value);
                    App.mainHandler.post(new CacheHitTask(request, currentTimeMillis, 0));
                } else if (result instanceof FreshResult) {
                    long currentTimeMillis = System.currentTimeMillis();
                    FreshResult fresh = (FreshResult) result;
                    // The same hash from the same source index means the bytes did not change, so
                    // nothing is decoded; validators the server left empty keep their stored
                    // values.
                    if (entry != null && entry.rawHash.length() > 0) {
                        if (fresh.hash.equals(entry.rawHash) && fresh.srcIdx == srcIdx) {
                            String etag = fresh.etag.length() == 0 ? entry.etag : fresh.etag;
                            String lastModified = fresh.lastModified.length() == 0 ? entry.lastModified : fresh.lastModified;
                            ImageCache.updateMeta(hashKey, entry, currentTimeMillis, etag, lastModified);
                            App.mainHandler.post(new CacheHitTask(request, currentTimeMillis, 1));
                            return;
                        }
                    }
                    int[] keys;
                    // The keys are copied under the request's lock so decoding iterates a snapshot
                    // while other threads may change the list.
                    synchronized (request.keys) {
                        keys = ListUtils.toIntArray(request.keys);
                    }
                    HashMap<Integer, ThemedBitmap> hashMap = new HashMap<>(keys.length * 2);
                    for (int key : keys) {
                        ThemedBitmap bitmap;
                        try {
                            // A key whose decode throws or returns null is skipped; if every key
                            // fails, mode 0 is posted.
                            bitmap = ImageCache.decodeBitmap(key, fresh.data);
                        } catch (Throwable th) {
                            bitmap = null;
                        }
                        if (bitmap != null) {
                            hashMap.put(key, bitmap);
                        }
                    }
                    if (hashMap.isEmpty()) {
                        App.mainHandler.post(new CacheLoadTask(request, 0));
                    } else {
                        int[] requested;
                        synchronized (ImageCache.requestedSizesLock) {
                            // Requested sizes are snapshotted under their own lock before diskLock
                            // is taken.
                            requested = ListUtils.toIntArray(ImageCache.requestedSizes);
                        }
                        long savedAt;
                        synchronized (ImageCache.diskLock) {
                            // Metadata is read again inside diskLock rather than reusing entry, so
                            // sizes written by another worker in the meantime are cleaned up too.
                            LogoMeta current = ImageCache.readMeta(hashKey);
                            HashSet<Integer> stale = new HashSet<>();
                            if (current != null) {
                                stale.addAll(current.sizes);
                            }
                            for (int size : requested) {
                                stale.add(size);
                            }
                            // Stale sizes are those on disk or globally requested but not decoded
                            // now: old {48, 96}, requested {48, 128} and decoded {48, 96} leave
                            // {128}, whose file is deleted.
                            stale.removeAll(hashMap.keySet());
                            Iterator<Integer> iterator = stale.iterator();
                            while (iterator.hasNext()) {
                                int intValue = iterator.next();
                                ImageCache.getImageFile(hashKey, intValue).delete();
                            }
                            for (Map.Entry<Integer, ThemedBitmap> item : hashMap.entrySet()) {
                                int intValue = item.getKey();
                                ThemedBitmap bitmap = item.getValue();
                                File imageFile = ImageCache.getImageFile(hashKey, intValue);
                                ImageCache.writePng(bitmap, imageFile);
                                // Each PNG's modification time matches the timestamp stored as
                                // savedAt in the metadata.
                                imageFile.setLastModified(currentTimeMillis);
                            }
                            savedAt = currentTimeMillis;
                            ImageCache.writeMeta(hashKey, new LogoMeta(savedAt, fresh.hash, fresh.etag, fresh.lastModified,
                                    Objects.requireNonNull(hashMap.keySet()), fresh.srcIdx));
                        }
                        App.mainHandler.post(new BackgroundJob2(request, hashMap, savedAt, 0));
                    }
                } else {
                    // Any other result, such as NoContentResult with no fresh fallback, goes to mode
                    // 1.
                    App.mainHandler.post(new CacheLoadTask(request, 1));
                }
                return;
            }
        }
    }
}
