/*
 * Keeps preview thumbnails for channels and relays preview scheduling to a native scheduler
 * reached through one lazily created handle. Each channel url gets a stable integer id, and
 * decoded bitmaps sit in an access-ordered cache limited by entry count and total bytes. Callers
 * push the visible item list through setItems or ask for single previews through requestPreview.
 * Each change is sent to Native, and applyCommands then reads a JSON command set back that cancels
 * or starts capture jobs and schedules a wake task. Finished captures return through putBitmap,
 * and updateState turns settings, network and playback into a mode that is forwarded only when it
 * changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PreviewManager {

    /**
     * Entry-count limit for bitmapCache, enforced by trimCache together with the byte limit below.
     */
    private static final int MAX_PREVIEW_IDS = 120;
    /**
     * Byte budget of 25,165,824 bytes, compared against cacheBytes.
     */
    private static final int MAX_CACHE_BYTES = 24 * 1024 * 1024;

    /**
     * Read by reportOpenTiming to measure time since the last user input.
     */
    public static volatile long lastInputTime;
    public static boolean pauseWhilePlaying;
    /**
     * Until SystemClock.elapsedRealtime reaches this value, updateState forces state 1.
     */
    public static long retryAfterTime;
    public static boolean is4k;
    public static boolean suspended;
    /**
     * Running sum of getAllocationByteCount for the bitmaps in bitmapCache; putBitmap, trimCache
     * and clearCache keep it in step with the map.
     */
    public static int cacheBytes;
    /**
     * Owner of the current item list; release acts only when called with this same object.
     */
    public static Object currentCallback;
    public static boolean disabled;
    public static boolean wifiConnected;
    public static NetworkChangeCallback networkCallback;
    /**
     * Set by updateState to true whenever the forwarded state is not 0.
     */
    public static Boolean networkOn;
    public static boolean initialized;
    public static boolean playerActive;
    public static boolean visible;
    public static volatile boolean playingVideo;
    public static volatile boolean switchPending;
    public static volatile long lastSwitchTime;
    public static final SynchronizedLazy clock;
    /**
     * Maps a channel url to its preview id; ids are dense because each new one is the map size at
     * insertion.
     */
    public static final HashMap idByKey;
    /**
     * Maps an id back to its channel, so a native start command can find what to capture.
     */
    public static final HashMap itemsById;
    public static final LinkedHashMap bitmapCache;
    public static final HashMap cacheIds;
    /**
     * Ids in this set are never started by applyCommands; requestPreview removes an id to allow a
     * retry.
     */
    public static final HashSet failedIds;
    /**
     * Native request id to preview id for capture jobs that have been started and not cancelled
     * here.
     */
    public static final HashMap pendingRequests;
    /**
     * Preview id to caller callback; an entry marks the preview as pending until putBitmap removes
     * it.
     */
    public static final HashMap callbacks;
    public static final ArrayList listeners;
    public static final BackgroundTask3 cleanupTask;
    public static int[] previewIds;
    public static List requestedItems;
    /**
     * Starts at -1, which no computed state equals, so the first updateState always reaches
     * Native.
     */
    public static int lastState;
    /**
     * Ids that applyCommands and requestPreview hold back while playingVideo is set; setVisible
     * re-requests them when playback hides.
     */
    public static final HashSet pending4kIds;
    /** idByKey, cacheIds and bitmapCache under the names some callers use. */
    public static final HashMap channelIds;
    public static final HashMap programs;
    public static final LinkedHashMap loadedPrograms;
    /** The native handle's lazy holder under the names some callers use. */
    public static final SynchronizedLazy stateHolder;
    public static final SynchronizedLazy lazyValue;
    public static final BackgroundTask3 idleTask;
    /** Set while the preview decoder holds a codec; lastPlayTime is when it took one, lastTouchTime when it let go. */
    public static volatile boolean decoderActive;
    public static volatile long lastPlayTime;
    public static volatile long lastTouchTime;

    static {
        ValueFactory factory = new ValueFactory(3);
        // nativeHandle reads this lazy value as a Number, so the handle is created on first use.
        clock = new SynchronizedLazy(factory);
        idByKey = new HashMap<>();
        itemsById = new HashMap<>();
        // access-ordered, so the first key is the least recently used one
        bitmapCache = new LinkedHashMap<>(64, 0.75F, true);
        cacheIds = new HashMap<>();
        failedIds = new HashSet<>();
        pendingRequests = new HashMap<>();
        callbacks = new HashMap<>();
        listeners = new ArrayList<>();
        cleanupTask = new BackgroundTask3(3);
        previewIds = new int[0];
        requestedItems = EmptyList.INSTANCE;
        lastState = -1;
        pending4kIds = new HashSet<>();
        idleTask = new BackgroundTask3(4);
        // These alias fields point at the same instances, so changes through either name are seen
        // by both.
        channelIds = idByKey;
        programs = cacheIds;
        loadedPrograms = bitmapCache;
        stateHolder = clock;
        lazyValue = clock;
    }

    // Samples a 16x9 grid and reports whether every sampled pixel is nearly black.
    public static boolean isBlank(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 0 && height > 0) {
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 16; column++) {
                    // Samples cell centres: with width 320, column 0 reads x = 1*320/32 = 10 and
                    // column 15 reads x = 31*320/32 = 310.
                    int pixel = bitmap.getPixel((column * 2 + 1) * width / 32, (row * 2 + 1) * height / 18);
                    // Takes the brightest of red, green and blue and ignores alpha; one channel
                    // above 24 makes the bitmap count as not blank.
                    if (Math.max(pixel >> 16 & 0xff, Math.max(pixel >> 8 & 0xff, pixel & 0xff)) > 24) {
                        return false;
                    }
                }
            }
        }
        // A bitmap with zero width or height also counts as blank.
        return true;
    }

    public static int idFor(Channel2 channel) {
        String key = channel.url;
        HashMap idByKey = PreviewManager.idByKey;
        Object id = idByKey.get(key);
        if (id == null) {
            // The first three distinct urls get ids 0, 1 and 2; channels sharing a url share an
            // id.
            id = idByKey.size();
            idByKey.put(key, id);
        }
        return ((Number) id).intValue();
    }

    public static void clearCache() {
        LinkedHashMap cache = PreviewManager.bitmapCache;
        for (Object id : cache.keySet()) {
            // Each cached id is released on the native side before the Java-side maps and byte
            // count are reset.
            Native.releaseIndex(((Number) id).intValue(), nativeHandle());
        }
        cache.clear();
        cacheIds.clear();
        cacheBytes = 0;
    }

    public static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // The flag is set before updateState runs, because updateState does nothing while
        // initialized is false.
        initialized = true;
        Callback action = new PreviewSettingsListener();
        PreviewSettings.listeners.add(action);
        MediaUtil.getAppContext().registerComponentCallbacks(new MemoryCallbacks(1));
        updateState();
    }

    public static long nativeHandle() {
        return ((Number) clock.getValue()).longValue();
    }

    public static void release(KeyEvent.Callback callback) {
        // Calls from any object other than the one registered by setItems are ignored.
        if (currentCallback != callback) {
            return;
        }
        requestedItems = EmptyList.INSTANCE;
        PreviewManager.previewIds = new int[0];
        long handle = nativeHandle();
        int[] ids = PreviewManager.previewIds;
        // Sends the now empty id list with the current time, then applies whatever commands the
        // native side returns.
        Native.setIdList(handle, SystemClock.elapsedRealtime(), ids);
        applyCommands();
    }

    public static Bitmap getCachedBitmap(Channel2 channel) {
        channel.getClass();
        // Disabled sources yield null even when a bitmap for their id is still cached.
        if (isEnabledFor(channel)) {
            // Plain lookup, so unlike idFor this never allocates an id for an unseen url.
            Number id = (Integer) idByKey.get(channel.url);
            if (id != null) {
                int intValue = id.intValue();
                return (Bitmap) bitmapCache.get(intValue);
            }
        }
        return null;
    }

    public static void reportOpenTiming(String name, boolean show) {
        boolean pending = PreviewManager.switchPending;
        long now = SystemClock.elapsedRealtime();
        long sinceInput = now - lastInputTime;
        long sinceSwitch = now - PreviewManager.lastSwitchTime;
        // Example: with show true, input 250 ms ago and a switch 1500 ms ago, a report is posted;
        // with input 400 ms ago, no switch pending and the same switch time, nothing is posted.
        if (show && (pending || sinceInput <= 300L) && sinceSwitch <= 2000L) {
            App.mainHandler.post(new TimingReport(sinceSwitch, sinceInput, name, pending));
        }
    }

    public static void onVideoSizeChanged(int width, int height) {
        boolean hasVideo = false;
        boolean large;
        // anything above 1920x1088 pixels
        if ((long) width * height > 2088960L) {
            large = true;
        } else {
            large = false;
        }
        if (width > 0 && height > 0) {
            hasVideo = true;
        }
        // Returns early when the large flag is unchanged and either no player is active or
        // visibility already matches hasVideo.
        if (large == is4k && (!playerActive || hasVideo == visible)) {
            return;
        }
        is4k = large;
        setVisible(hasVideo);
        updateState();
    }

    public static boolean isEnabledFor(Channel2 channel) {
        channel.getClass();
        Set disabledIds = AppState.disabledIds;
        // An empty set short-circuits, so getSourceName runs only when some source is disabled.
        return disabledIds.isEmpty() || !ListUtils.contains(disabledIds, AppState.getSourceName(channel));
    }

    public static void applyCommands() {
        try {
            Object result;
            try {
                // The native side returns UTF-8 JSON for the current time; any read or parse
                // failure becomes a Failure and is treated as no commands.
                result = new JSONObject(new String(Native.readRangeBytes(nativeHandle(), SystemClock.elapsedRealtime()), Charsets.UTF_8));
            } catch (Throwable e) {
                result = new Failure(e);
            }
            JSONObject commands = (JSONObject) (result instanceof Failure ? null : result);
            if (commands != null) {
                JSONArray cancel = commands.optJSONArray("cancel");
                if (cancel != null) {
                    int length = cancel.length();
                    for (int index = 0; index < length; index++) {
                        // Each cancel entry is a request id; its mapping is dropped and the
                        // capture job cancelled.
                        long requestId = cancel.getLong(index);
                        pendingRequests.remove(Long.valueOf(requestId));
                        CaptureJobs.cancel(requestId);
                    }
                }
                JSONArray start = commands.optJSONArray("start");
                if (start != null) {
                    int length = start.length();
                    for (int index = 0; index < length; index++) {
                        // Each start entry is a two-element array of preview id and request id.
                        JSONArray entry = start.getJSONArray(index);
                        int id = entry.getInt(0);
                        long requestId = entry.getLong(1);
                        Channel2 channel = (Channel2) itemsById.get(id);
                        // A start is served only for a known channel that has not failed and is
                        // not held back as 4K during video playback.
                        if (channel != null && !failedIds.contains(id) && (!playingVideo || !pending4kIds.contains(id))) {
                            if (ConnectionLimits.canOpen(channel.url, null)) {
                                // The mapping is recorded before the job is queued on the
                                // executor.
                                pendingRequests.put(requestId, id);
                                CaptureJob job = new CaptureJob(requestId, channel, null, false, 28);
                                HashMap jobs = CaptureJobs.jobs;
                                // The shared jobs map is written under its own lock.
                                synchronized (jobs) {
                                    jobs.put(requestId, job);
                                }
                                CaptureJobs.executor.execute(new JobTask(job, 1));
                                continue;
                            }
                        }
                        // the request cannot be served, report it back as not started
                        Native.configureStream(nativeHandle(), requestId, false, SystemClock.elapsedRealtime());
                    }
                }
                Handler handler = App.mainHandler;
                BackgroundTask3 task = PreviewManager.cleanupTask;
                // Any earlier wake task is removed first, so at most one is pending; a missing or
                // negative wake leaves none scheduled.
                handler.removeCallbacks(task);
                long wake = commands.optLong("wake", -1L);
                if (wake >= 0L) {
                    handler.postDelayed(task, wake);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the JSON accessors leave unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public static void putBitmap(Channel2 channel, Bitmap bitmap) {
        channel.getClass();
        ensureInitialized();
        if (isEnabledFor(channel)) {
            int id = idFor(channel);
            // Dropping the callback makes isPending return false for this channel from now on.
            callbacks.remove(Integer.valueOf(id));
            Integer key = id;
            LinkedHashMap cache = PreviewManager.bitmapCache;
            // Removing before putting keeps cacheBytes correct when a bitmap is replaced and marks
            // the id as most recently used.
            Bitmap previous = (Bitmap) cache.remove(key);
            if (previous != null) {
                PreviewManager.cacheBytes -= previous.getAllocationByteCount();
            }
            cache.put(id, bitmap);
            int bytes = PreviewManager.cacheBytes;
            PreviewManager.cacheBytes = bitmap.getAllocationByteCount() + bytes;
            // Trimming runs after the new bytes are counted, so older entries are evicted first to
            // make room.
            trimCache();
            // Tells the native side that this id now has a bitmap.
            Native.setStreamParam(nativeHandle(), id, SystemClock.elapsedRealtime());
            Iterator iterator = ListUtils.toList(listeners).iterator();
            while (iterator.hasNext()) {
                ((Callback) iterator.next()).invoke(channel.url);
            }
        }
    }

    public static String requestPreview(Channel2 channel, Callback callback) {
        ensureInitialized();
        if (!isEnabledFor(channel)) {
            // A non-null return is a message shown to the caller and means the request was
            // refused; null means accepted with no notice.
            return Texts.format("\u8fd9\u4e2a\u64ad\u653e\u6e90\u5df2\u5173\u95ed\u9884\u89c8\u56fe", new Object[0]);
        }
        if (LinkUtils.isDynamicLink(channel.url)) {
            return Texts.format("\u6b64\u52a8\u6001\u94fe\u63a5\u4e0d\u652f\u6301\u9884\u89c8\u56fe", new Object[0]);
        }
        int id = idFor(channel);
        if (playingVideo && pending4kIds.contains(id)) {
            return Texts.get("\u64ad\u653e\u4e2d\u4e0d\u622a\u53d6 4K \u9884\u89c8");
        }
        if (ConnectionLimits.isSingleConnection(channel.url, false)) {
            return Texts.get("\u8fd9\u53f0\u670d\u52a1\u5668\u53ea\u8bb8 1 \u4e2a\u8fde\u63a5\uff0c\u64ad\u653e\u65f6\u4e0d\u622a\u9884\u89c8");
        }
        // The channel is registered, and any earlier failure cleared, before Native is told about
        // the id.
        itemsById.put(id, channel);
        failedIds.remove(id);
        callbacks.put(id, callback);
        Native.setIndex(id, nativeHandle());
        applyCommands();
        Iterator iterator = ListUtils.toList(listeners).iterator();
        while (iterator.hasNext()) {
            ((Callback) iterator.next()).invoke(channel.url);
        }
        boolean active = PreviewManager.playerActive;
        // By this point the request is already registered, so these messages only explain why
        // capture is paused.
        if (active && is4k) {
            return Texts.get("\u6b63\u5728\u64ad\u653e 4K\uff0c\u6682\u4e0d\u622a\u53d6\u9884\u89c8");
        }
        if (active && visible && pauseWhilePlaying) {
            return Texts.get("\u6b63\u5728\u64ad\u653e\uff0c\u6682\u4e0d\u622a\u53d6\u9884\u89c8");
        }
        return null;
    }

    public static boolean isPending(Channel2 channel) {
        channel.getClass();
        HashMap callbacks = PreviewManager.callbacks;
        // Skips the url lookup when nothing at all is pending.
        if (!callbacks.isEmpty()) {
            Number id = (Integer) idByKey.get(channel.url);
            if (id != null && callbacks.containsKey(id.intValue())) {
                return true;
            }
        }
        return false;
    }

    public static void submitRequests() {
        Iterable items = PreviewManager.requestedItems;
        ArrayList list = new ArrayList<>();
        for (Object item : items) {
            Channel2 channel = (Channel2) item;
            // Dynamic links and disabled sources are left out; ids are assigned only for the items
            // that remain.
            if (!LinkUtils.isDynamicLink(channel.url) && (AppState.disabledIds.isEmpty() || isEnabledFor(channel))) {
                list.add(item);
            }
        }
        int size = list.size();
        int[] ids = new int[size];
        for (int index = 0; index < size; index++) {
            Channel2 channel = (Channel2) list.get(index);
            int id = idFor(channel);
            itemsById.put(id, channel);
            ids[index] = id;
        }
        // previewIds is replaced before the same array goes to the native side.
        previewIds = ids;
        Native.setIdList(nativeHandle(), SystemClock.elapsedRealtime(), ids);
        applyCommands();
    }

    public static void setVisible(boolean visible) {
        // Ignored while no player is active, and when visibility does not change.
        if (playerActive && visible != PreviewManager.visible) {
            PreviewManager.visible = visible;
            // playingVideo mirrors visibility; applyCommands and requestPreview read it to hold
            // back 4K ids.
            playingVideo = visible;
            if (visible) {
                // On becoming visible only a task is posted to the capture handler; held-back ids
                // are left alone.
                CaptureJobs.handler.post(new BackgroundTask3(1));
                return;
            }
            // playback stopped: request the previews that were held back again
            Iterator iterator = pending4kIds.iterator();
            while (iterator.hasNext()) {
                int id = ((Number) iterator.next()).intValue();
                // Only held-back ids without a cached bitmap are released again.
                if (!bitmapCache.containsKey(id)) {
                    Native.releaseIndex(id, nativeHandle());
                }
            }
        }
    }

    public static void setSuspended(boolean suspended) {
        // Repeating the current value does nothing, which avoids needless updateState calls.
        if (PreviewManager.suspended == suspended) {
            return;
        }
        PreviewManager.suspended = suspended;
        updateState();
    }

    public static void setActive(boolean active) {
        // Before ensureInitialized has run, activity changes are not forwarded.
        if (!initialized) {
            return;
        }
        Native.configureHandle(nativeHandle(), active, SystemClock.elapsedRealtime());
        applyCommands();
    }

    public static void setItems(List items, Object callback) {
        ensureInitialized();
        // The owner is stored before the list so that a later release from this caller matches.
        PreviewManager.currentCallback = callback;
        PreviewManager.requestedItems = items;
        submitRequests();
    }

    public static void trimCache() {
        while (true) {
            LinkedHashMap cache = PreviewManager.bitmapCache;
            // Example: 121 entries or 30 MB in 100 entries both start eviction, which continues
            // until both limits hold.
            if (cache.size() <= MAX_PREVIEW_IDS && cacheBytes <= MAX_CACHE_BYTES) {
                return;
            }
            Set keys = cache.keySet();
            // With access ordering the first key is the least recently used id.
            int eldest = ((Number) keys.iterator().next()).intValue();
            Bitmap removed = (Bitmap) cache.remove(Integer.valueOf(eldest));
            if (removed != null) {
                cacheBytes -= removed.getAllocationByteCount();
            }
            cacheIds.remove(Integer.valueOf(eldest));
            Native.releaseIndex(eldest, nativeHandle());
        }
    }

    public static void updateState() {
        if (initialized) {
            String mode = PreviewSettings.getMode();
            ConnectivityManager connectivity = MediaUtil.getAppContext().getSystemService(ConnectivityManager.class);
            boolean wifiOnly = mode.equals("wifi");
            // In wifi mode the default network callback is registered only once; leaving wifi mode
            // unregisters it and clears wifiConnected.
            if (wifiOnly && PreviewManager.networkCallback == null) {
                NetworkChangeCallback callback = new NetworkChangeCallback();
                connectivity.registerDefaultNetworkCallback(callback);
                PreviewManager.networkCallback = callback;
            } else if (!mode.equals("wifi")) {
                NetworkChangeCallback callback = PreviewManager.networkCallback;
                if (callback != null) {
                    try {
                        connectivity.unregisterNetworkCallback(callback);
                    } catch (Throwable e) {
                        // ignored
                    }
                }
                PreviewManager.networkCallback = null;
                wifiConnected = false;
            }
            int state;
            // State 1 when limited mode runs without a player, the mode is off, previews are
            // disabled, or the retry time has not passed.
            if ((!RuntimeFlags.limitedMode || PreviewManager.playerActive) && !mode.equals("off") && !disabled && SystemClock.elapsedRealtime() >= retryAfterTime) {
                boolean active = PreviewManager.playerActive;
                // Also state 1 while a 4K stream plays, while playback is visible with
                // pauseWhilePlaying set, or while suspended.
                if ((!active || !is4k) && (!active || !visible || !pauseWhilePlaying) && !suspended) {
                    // State 2 only in wifi mode with wifi connected; every other allowed case,
                    // including wifi mode without wifi, is state 0.
                    if (mode.equals("wifi") && wifiConnected) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                } else {
                    state = 1;
                }
            } else {
                state = 1;
            }
            // Only a change of state is forwarded to Native and followed by applyCommands.
            if (state != PreviewManager.lastState) {
                PreviewManager.lastState = state;
                networkOn = state != 0;
                Native.setMode(state, nativeHandle());
                applyCommands();
            }
        }
    }

    public static boolean shouldCapture(Channel2 channel) {
        channel.getClass();
        if (playerActive) {
            if (!PreviewSettings.getMode().equals("off")) {
                // Capture is suggested only while a player is active, previews are not off,
                // capture is available, the source is enabled and no bitmap is cached yet.
                if (CaptureSupport.isAvailable() && isEnabledFor(channel) && getCachedBitmap(channel) == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** nativeHandle under the name some callers use. */
    public static long getHandle() {
        return nativeHandle();
    }

    /** getCachedBitmap under the name some callers use. */
    public static Bitmap getBitmap(Channel2 channel) {
        return getCachedBitmap(channel);
    }

    public static boolean hasBitmap(Channel2 channel) {
        // Like getCachedBitmap, this reports false for disabled sources even if a bitmap is
        // cached.
        return getCachedBitmap(channel) != null;
    }

    /** isBlank under the name some callers use. */
    public static boolean isDark(Bitmap bitmap) {
        return isBlank(bitmap);
    }

    /** reportOpenTiming under the name some callers use. */
    public static void logEvent(String name, boolean show) {
        reportOpenTiming(name, show);
    }

    /** updateState under the name some callers use. */
    public static void refresh() {
        updateState();
    }

    /** setSuspended under the name some callers use: previews pause while other players run. */
    public static void setBackground(boolean background) {
        setSuspended(background);
    }

    /** onVideoSizeChanged under the name some callers use. */
    public static void setSize(int width, int height) {
        onVideoSizeChanged(width, height);
    }

    /** shouldCapture under the name some callers use. */
    public static boolean supportsFallback(Channel2 channel) {
        return shouldCapture(channel);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
