package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelStore {
    public static KtPair selection;
    public static boolean started;
    public static boolean refreshing;
    public static String statusText;
    public static boolean paused;
    public static boolean fastRefresh;
    public static String activeSourceId;
    public static BackgroundJob refreshJob;
    public static boolean restored;
    public static List globalFavoriteOrder;
    public static Map groupNames;
    public static ReloadHandle reloadHandle;
    public static String pendingSourceId;
    public static final ChannelStore INSTANCE = new ChannelStore();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set hiddenGroups;
    public static Set lockedGroups;
    public static final HashSet blockedSet;
    public static ItemSpec currentData;
    public static final ArrayList favoriteOrder;
    public static Map channelGroups;
    public static final HashMap epgDataCache;
    public static HashMap defaultLines;
    public static HashMap groupCache;
    public static HashMap nameCache;
    public static Map aliasMap;
    public static final HashMap channelIndexCache;
    public static final HashMap cachedGroups;
    public static final SynchronizedLazy appContext;
    public static final ExecutorService executor;
    public static ItemSpec previousData;
    public static final HashMap cachedChannels;
    public static final HashMap refreshTimestamps;
    public static final LinkedHashSet orderedKeys;
    public static final ActivityHost cache;
    public static final HashMap epgTimestamps;
    public static final LinkedHashMap pendingProfiles;
    public static final ChannelState[] playlistSlots;
    public static final HashSet loadedKeys;

    /**
     * Compares two loaded playlists and collects the names of channels whose tag changed.
     * Returns null when either playlist is empty or nothing changed.
     */
    public static PlaylistDiff diffPlaylists(ItemSpec oldData, ItemSpec newData) {
        if (!oldData.channels.isEmpty() && !newData.channels.isEmpty()) {
            PlaylistExtra extra = oldData.extra;
            Set changed = KtEmptySet.INSTANCE;
            if (extra != null || newData.extra != null) {
                return new PlaylistDiff(true, changed);
            }
            List oldChannels = oldData.channels;
            List newChannels = newData.channels;
            if (!oldChannels.isEmpty() && !newChannels.isEmpty()) {
                // name -> tag, or a set of tags when one name carries several
                HashMap map = new HashMap<>(oldChannels.size());
                for (Channel2 channel : (List<Channel2>) oldChannels) {
                    String name = channel.name;
                    String tag = channel.tag;
                    if (name.length() == 0) {
                        continue;
                    }
                    Object known = map.get(name);
                    if (known == null) {
                        map.put(name, tag);
                        continue;
                    }
                    if (known instanceof String) {
                        if (!known.equals(tag)) {
                            String[] pair = {(String) known, tag};
                            Collection collection = new HashSet<>(KtMaps.mapCapacity(2));
                            for (int i = 0; i < 2; i++) {
                                collection.add(pair[i]);
                            }
                            map.put(name, collection);
                        }
                        continue;
                    }
                    if (known instanceof HashSet) {
                        ((HashSet) known).add(tag);
                    }
                }
                if (!map.isEmpty()) {
                    HashSet set = new HashSet<>();
                    changed = set;
                    for (Channel2 channel : (List<Channel2>) newChannels) {
                        String name = channel.name;
                        String tag = channel.tag;
                        if (name.length() == 0 || set.contains(name)) {
                            continue;
                        }
                        Object known = map.get(name);
                        boolean equals;
                        if (known != null) {
                            if (known instanceof String) {
                                equals = known.equals(tag);
                            } else if (known instanceof HashSet) {
                                equals = ListUtils.contains((Iterable) known, tag);
                            } else {
                                equals = false;
                            }
                        } else {
                            equals = false;
                        }
                        if (!equals) {
                            set.add(name);
                        }
                    }
                }
            }
            if (!changed.isEmpty()) {
                return new PlaylistDiff(false, changed);
            }
        }
        return null;
    }

    public static List favoriteOrderOrEmpty() {
        List list = currentFavoriteOrder();
        return isDefaultOrder(list) ? KtEmptyList.INSTANCE : list;
    }

    public static Channel2 pickChannel(Channel2 channel) {
        List lines = findSimilarChannels(channel);
        SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
        boolean rememberLine = AppSettings.isRememberLine();
        int index = 0;
        if (rememberLine) {
            ChannelState state = findSlot(channel);
            String savedLine = (String) (state != null ? state.lines : defaultLines).get(channel.getKey());
            int found = -1;
            int savedIndex;
            if (savedLine != null) {
                savedIndex = indexOfLine(savedLine, lines);
            } else {
                savedIndex = -1;
            }
            if (savedIndex < 0) {
                int position = 0;
                for (Channel2 other : (List<Channel2>) lines) {
                    if (StringUtils3.areEqual(other.url, channel.url)) {
                        found = position;
                        break;
                    }
                    position++;
                }
                if (found > 0) {
                    index = Native.toIndex(found);
                }
            } else {
                index = Native.toIndex(savedIndex);
            }
        }
        if (index >= 0 && index < lines.size()) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            if (AppSettings.isAutoSwitchLine()) {
                int step = 1;
                if (Native.toIndex(1) == 1 && lines.size() > 1) {
                    String key = channelKey(channel);
                    ArrayList urls = new ArrayList<>(ListUtils.sizeOrDefault(lines, 10));
                    Iterator iterator = lines.iterator();
                    while (iterator.hasNext()) {
                        urls.add(((Channel2) iterator.next()).url);
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    ActivityHost tracker = ChannelStore.cache;
                    int chosen;
                    // keep the last working line; otherwise step to the next line that is not blocked
                    search: {
                        if (urls.size() > 1 && index >= 0 && index < urls.size()) {
                            String lastUrl = (String) ((HashMap) tracker.lastLines).get(key);
                            if (lastUrl == null || (chosen = urls.indexOf(lastUrl)) < 0 || tracker.isBlocked(lastUrl, elapsedRealtime)) {
                                if (tracker.isBlocked((String) urls.get(index), elapsedRealtime)) {
                                    int size = urls.size();
                                    for (; step < size; step++) {
                                        chosen = (index + step) % size;
                                        if (!tracker.isBlocked((String) urls.get(chosen), elapsedRealtime)) {
                                            break search;
                                        }
                                    }
                                    chosen = index;
                                } else {
                                    chosen = index;
                                }
                            }
                        } else {
                            chosen = index;
                        }
                    }
                    if (chosen >= 0 && chosen < lines.size()) {
                        return (Channel2) lines.get(chosen);
                    }
                }
            }
            channel = (Channel2) lines.get(index);
        }
        return channel;
    }

    public static String getSourceName(Channel2 channel) {
        ChannelState state = findSlot(channel);
        if (state != null) {
            String key = state.key;
            if (key != null) {
                return key;
            }
        }
        return activeSourceId;
    }

    public static void removeFavorite(String key, String sourceId) {
        List order = loadFavOrder(sourceId);
        if (order.contains(key)) {
            saveFavOrder(sourceId, ListUtils.minus(key, order));
        }
        List globalOrder = loadFavoriteOrder();
        String globalKey;
        if (sourceId.length() == 0 || key.length() == 0) {
            globalKey = null;
        } else {
            globalKey = CommonSupport.concat(sourceId, "\t", key);
        }
        List updated;
        if (globalKey == null || !globalOrder.contains(globalKey)) {
            updated = globalOrder;
        } else {
            ArrayList filtered = new ArrayList<>();
            updated = filtered;
            Iterator iterator = globalOrder.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (!StringUtils3.areEqual((String) item, globalKey)) {
                    filtered.add(item);
                }
            }
        }
        if (!updated.equals(globalOrder)) {
            saveFavoriteOrder(updated);
        }
    }

    /** The active profile followed by every other visible profile that has content. */
    public static List getSourceProfiles() {
        Profile active = findPlaylist(activeSourceId);
        if (active == null) {
            return KtEmptyList.INSTANCE;
        }
        List result = ListUtils2.listOf(active);
        Iterable all = ChannelStore.profiles;
        ArrayList others = new ArrayList<>();
        for (Object item : all) {
            Profile profile = (Profile) item;
            if (!StringUtils3.areEqual(profile.id, active.id) && profile.visible && profile.hasContent()) {
                others.add(item);
            }
        }
        return ListUtils.plus(result, others);
    }

    public static Profile findPlaylist(String id) {
        Iterator iterator = profiles.iterator();
        while (true) {
            Object item;
            if (iterator.hasNext()) {
                item = iterator.next();
                if (!StringUtils3.areEqual(((Profile) item).id, id)) {
                    continue;
                }
            } else {
                item = null;
            }
            return (Profile) item;
        }
    }

    public static String resolveName(String key) {
        if (key == null) {
            return ChannelStore.activeSourceId;
        }
        if (StringUtils2.startsWith(key, "\0", false)) {
            return null;
        }
        KtPair pair = parseKey(key);
        if (pair != null) {
            String first = (String) pair.first;
            if (first != null) {
                return first;
            }
        }
        return ChannelStore.activeSourceId;
    }

    /** True when the given time is older than the interval and no attempt for the key was made within it. */
    public static boolean throttle(long since, long interval, String key) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long age = System.currentTimeMillis() - since;
        if (0L > age || age >= interval) {
            HashMap map = refreshTimestamps;
            Number last = (Long) map.get(key);
            if (last == null || elapsedRealtime - last.longValue() >= interval) {
                map.put(key, elapsedRealtime);
                return true;
            }
        }
        return false;
    }

    public static List loadFavoriteOrder() {
        List cached = ChannelStore.globalFavoriteOrder;
        if (cached != null) {
            return cached;
        }
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        String string = AppSettings.getPreferences().getString("favOrder.global", null);
        List order = KtEmptyList.INSTANCE;
        Object value = order;
        if (string != null && string.length() != 0) {
            Object parsed;
            try {
                JSONArray array = new JSONArray(string);
                IntRange2 range = MediaStreamUtils.createRangeUntil(0, array.length());
                ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(range, 10));
                Iterator iterator = range.iterator();
                while (((IntRangeIterator) iterator).hasNext) {
                    list.add(array.optString(((IntRangeIterator) iterator).nextInt()));
                }
                parsed = FavoriteKeys.distinct(list);
            } catch (Throwable e) {
                parsed = new KtFailure(e);
            }
            if (!(parsed instanceof KtFailure)) {
                value = parsed;
            }
            order = (List) value;
            value = order;
        }
        ChannelStore.globalFavoriteOrder = order;
        return order;
    }

    /** Ids above 0xFFFFFF carry the playlist slot in their top byte. */
    public static String getNameForId(int id) {
        if (id <= 16777215) {
            return activeSourceId;
        }
        ChannelState state = (ChannelState) KtArrays.getOrNull(id >>> 24, playlistSlots);
        if (state != null) {
            return state.key;
        }
        return null;
    }

    public static boolean isKnownSource(String id) {
        return id.equals(activeSourceId) || pendingProfiles.containsKey(id);
    }

    public static boolean isRefreshDue(String key, long since) {
        return throttle(since, fastRefresh ? 0L : 600000L, key);
    }

    public static boolean hasFavorites(String sourceId) {
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        Set stored = AppSettings.getPreferences().getStringSet(prefKey("favorites", sourceId), null);
        Set empty = KtEmptySet.INSTANCE;
        if (stored == null) {
            stored = AppSettings.getPreferences().getStringSet("favorites." + sourceId, empty);
        }
        return !(stored != null ? stored : empty).isEmpty();
    }

    public static void removeStalePlaylists() {
        ChannelState[] slots = ChannelStore.playlistSlots;
        ArrayList all = KtArrays.filterNotNull(slots);
        ArrayList loaded = new ArrayList<>();
        int size = all.size();
        int i = 0;
        int j = 0;
        LinkedHashMap loadedMap;
        while (true) {
            loadedMap = ChannelStore.pendingProfiles;
            if (j >= size) {
                break;
            }
            Object item = all.get(j);
            j++;
            if (loadedMap.containsKey(((ChannelState) item).key)) {
                loaded.add(item);
            }
        }
        int loadedSize = loaded.size();
        while (i < loadedSize) {
            Object item = loaded.get(i);
            i++;
            ChannelState state = (ChannelState) item;
            Profile profile = findPlaylist(state.key);
            if (profile != null && isWideProfile(profile)) {
                continue;
            }
            loadedMap.remove(state.key);
            slots[state.index] = null;
            PlaylistRemovalTask task = new PlaylistRemovalTask(state, 1);
            executor.execute(task);
            notifyListeners(MainSection.PLAYLIST);
        }
    }

    public static ChannelState findSlot(Channel2 channel) {
        int id = channel.id;
        if (id <= 16777215) {
            return null;
        }
        return (ChannelState) KtArrays.getOrNull(id >>> 24, playlistSlots);
    }

    public static boolean needsRefresh(Profile profile) {
        long updatedAt = profile.updatedAt;
        boolean subscription = profile.isSubscription();
        String id = profile.id;
        if (!subscription && !profile.isStalker()) {
            return isRefreshDue(refreshKey(id), updatedAt);
        }
        long maxAge = profile.refreshHours * 3600000L - 600000L;
        long age = System.currentTimeMillis() - updatedAt;
        if (0L <= age && age < maxAge) {
            return false;
        }
        return throttle(0L, 600000L, refreshKey(id));
    }

    public static boolean hasMultipleSources() {
        return visibleSources().size() > 1 || hasExtraSources();
    }

    public static ItemSpec getPlaylist(String id) {
        ChannelState state = (ChannelState) pendingProfiles.get(id);
        if (state != null) {
            return state.data;
        }
        return null;
    }

    public static void importPlaylist(Profile profile, Uri uri, Callback callback) {
        Profile saved = findPlaylist(profile.id);
        if (saved == null) {
            callback.accept(null);
            return;
        }
        String savedTag = saved.tag;
        boolean reload = false;
        boolean changed;
        if (uri == null && (!profile.isLocalFile() || StringUtils3.areEqual(profile.tag, savedTag))) {
            changed = false;
        } else {
            changed = true;
        }
        if (changed && saved.isStalker()) {
            Object lock = StalkerRequests.sessionLock;
            StalkerRequests.invalidateSession(savedTag);
        }
        if (changed && !profile.isProUnlocked()) {
            callback.accept(new IOException("\u8ba2\u9605\u4e0e\u672c\u5730\u6587\u4ef6\u9700 Pro"));
            return;
        }
        if (!saved.alwaysLoad) {
            if (changed) {
                ProfileCompanion companion = Profile.COMPANION;
                if (Native.mapIndex(NetworkUtils.parseSourceType(profile.url)) != Integer.MAX_VALUE) {
                    reload = true;
                }
            }
        } else {
            reload = true;
        }
        ConfigSaveAction action = new ConfigSaveAction(changed, profile, reload, callback);
        if (!changed) {
            action.accept(null);
            return;
        }
        SwitchLambda next = new SwitchLambda(callback, profile, action, 4);
        if (uri == null) {
            loadProfileData(profile, null, true, next);
            return;
        }
        App.executor.execute(new DispatchRunnable(uri, next, 23));
    }

    public static String getNameIfValid(String key) {
        if (isSelectableGroup(key) && !StringUtils3.areEqual(key, "\0sources")) {
            return resolveName(key);
        }
        return null;
    }

    /** Splits a key of the form "\u0001first\u0001second"; the second part is optional. */
    public static KtPair parseKey(String key) {
        if (key != null && StringUtils2.startsWith(key, "\u0001", false)) {
            int separator = StringUtils.indexOf(key, "\u0001", 1, false, 4);
            if (separator < 0) {
                String first = key.substring(1);
                return new KtPair(first, null);
            }
            String first = key.substring(1, separator);
            String second = key.substring(separator + 1);
            return new KtPair(first, second);
        }
        return null;
    }

    public static void addChannel(CustomChannel channel, String name, String url, String options, String sourceId, Callback callback) {
        String oldUrl = channel.url;
        String oldName = channel.name;
        String targetId;
        if (sourceId == null) {
            targetId = ChannelStore.activeSourceId;
        } else {
            targetId = sourceId;
        }
        if (targetId != null) {
            Profile profile = findPlaylist(targetId);
            if (profile == null || !profile.isBlankConfig()) {
                targetId = null;
            }
            if (targetId != null) {
                ArrayList list = ListUtils.toMutableList(customChannels(targetId));
                int indexOf = list.indexOf(channel);
                if (indexOf < 0) {
                    IOException e = new IOException("\u9891\u9053\u5df2\u4e0d\u5728\u5217\u8868\u4e2d");
                    CommonSupport.deliver(new KtFailure(e), callback);
                    return;
                }
                KtObjectRef edited = new KtObjectRef();
                Object parsed;
                try {
                    SynchronizedLazy nativeInit = Native.initializer;
                    parsed = CustomChannel.copy(Native.fetchChannel(name, url, options), null, channel.group, 7);
                } catch (Throwable e) {
                    parsed = new KtFailure(e);
                }
                Throwable error = KtResult.exceptionOrNull(parsed);
                if (error == null) {
                    edited.element = parsed;
                    boolean unchanged = parsed.equals(channel);
                    Object result = edited.element;
                    if (unchanged) {
                        callback.accept(new KtResult(result));
                        return;
                    }
                    if (list.contains(result)) {
                        IOException e1 = new IOException("\u8fd9\u4e2a\u9891\u9053\u5df2\u7ecf\u6dfb\u52a0\u8fc7\u4e86");
                        CommonSupport.deliver(new KtFailure(e1), callback);
                        return;
                    }
                    if (StringUtils.isBlank(name)) {
                        // no name given: derive one that is unique among the other channels
                        CustomChannel current = (CustomChannel) edited.element;
                        String currentName = current.name;
                        String currentUrl = current.url;
                        ArrayList others = new ArrayList<>();
                        int size = list.size();
                        int i = 0;
                        int position = 0;
                        while (i < size) {
                            Object item = list.get(i);
                            i++;
                            int nextPosition = position + 1;
                            if (position < 0) {
                                ListUtils2.throwIndexOverflow();
                                throw null;
                            }
                            if (position != indexOf) {
                                others.add(item);
                            }
                            position = nextPosition;
                        }
                        edited.element = CustomChannel.copy(current, uniqueName(currentName, currentUrl, others), null, 14);
                    }
                    ArrayList remaining = new ArrayList<>();
                    int size = list.size();
                    int position = 0;
                    int i = 0;
                    while (i < size) {
                        Object item = list.get(i);
                        i++;
                        int nextPosition = position + 1;
                        if (position < 0) {
                            ListUtils2.throwIndexOverflow();
                            throw null;
                        }
                        if (position != indexOf) {
                            remaining.add(item);
                        }
                        position = nextPosition;
                    }
                    if (hasConflict(remaining, (CustomChannel) edited.element)) {
                        ChannelConflictException conflict = new ChannelConflictException();
                        CommonSupport.deliver(new KtFailure(conflict), callback);
                        return;
                    }
                    list.set(indexOf, edited.element);
                    Set favorites = favoriteKeys(targetId);
                    // move favorite entries to the new key unless another channel still uses the old one
                    done: {
                        if ((!((CustomChannel) edited.element).name.equals(oldName) || !((CustomChannel) edited.element).url.equals(oldUrl)) && favorites.contains(ChannelKeys.of(oldUrl, oldName))) {
                            check: {
                                if (!list.isEmpty()) {
                                    int count = list.size();
                                    int k = 0;
                                    CustomChannel other;
                                    do {
                                        if (k >= count) {
                                            break check;
                                        }
                                        Object item = list.get(k);
                                        k++;
                                        other = (CustomChannel) item;
                                    } while (!other.name.equals(oldName) || !other.url.equals(oldUrl));
                                    break done;
                                }
                            }
                            String oldKey = ChannelKeys.of(oldUrl, oldName);
                            CustomChannel current = (CustomChannel) edited.element;
                            String newKey = ChannelKeys.of(current.url, current.name);
                            List order = loadFavOrder(targetId);
                            int orderIndex = order.indexOf(oldKey);
                            if (orderIndex >= 0) {
                                ArrayList copy = new ArrayList<>(order);
                                copy.set(orderIndex, newKey);
                                saveFavOrder(targetId, copy);
                            }
                            List globalOrder = loadFavoriteOrder();
                            String oldGlobal = FavoriteKeys.globalKey(targetId, oldKey);
                            String newGlobal;
                            List updated;
                            if (oldGlobal != null && (newGlobal = FavoriteKeys.globalKey(targetId, newKey)) != null && !oldGlobal.equals(newGlobal) && globalOrder.contains(oldGlobal)) {
                                HashSet seen = new HashSet<>(globalOrder.size());
                                ArrayList rebuilt = new ArrayList<>(globalOrder.size());
                                updated = rebuilt;
                                for (String entry : (List<String>) globalOrder) {
                                    if (StringUtils3.areEqual(entry, oldGlobal)) {
                                        entry = newGlobal;
                                    }
                                    if (seen.add(entry)) {
                                        rebuilt.add(entry);
                                    }
                                }
                            } else {
                                updated = globalOrder;
                            }
                            if (!updated.equals(globalOrder)) {
                                saveFavoriteOrder(updated);
                            }
                            saveFavoriteKeys(targetId, KtSets.plus(KtSets.minus(favorites, oldKey), newKey));
                        }
                    }
                    saveCustomChannels(targetId, list, new SaveResultCallback(callback, edited, 1));
                    return;
                }
                CommonSupport.deliver(new KtFailure(error), callback);
                return;
            }
        }
        IOException e = new IOException("\u5f53\u524d\u4e0d\u662f\u7a7a\u767d\u914d\u7f6e");
        CommonSupport.deliver(new KtFailure(e), callback);
    }

    public static void flushPending() {
        Iterable loaded = pendingProfiles.values();
        for (ChannelState state : (Iterable<ChannelState>) loaded) {
            loadEpgAsync(state, null, 4);
        }
        String sourceId = ChannelStore.activeSourceId;
        if (sourceId != null) {
            File file = fileFor(sourceId);
            if (file.exists()) {
                EpgCheckCallback check = new EpgCheckCallback(sourceId, 1);
                ChannelWorker worker = new ChannelWorker(file, true, check);
                executor.execute(worker);
                return;
            }
        }
    }

    public static HashMap loadMap(String prefKey, BinaryFunction mapper) {
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        SharedPreferences preferences = AppSettings.getPreferences();
        HashMap map = null;
        String string = preferences.getString(prefKey, null);
        if (string != null) {
            Object parsed;
            try {
                parsed = new JSONObject(string);
            } catch (Throwable e) {
                parsed = new KtFailure(e);
            }
            JSONObject object = (JSONObject) (parsed instanceof KtFailure ? null : parsed);
            if (object != null) {
                map = new HashMap<>();
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, mapper.apply(object, key));
                }
            }
            if (map != null) {
                return map;
            }
        }
        map = new HashMap<>();
        return map;
    }

    public static JSONObject loadStalkerState(String id) {
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        SharedPreferences preferences = AppSettings.getPreferences();
        String key = "stalker.".concat(id);
        JSONObject object = null;
        Object value = null;
        String string = preferences.getString(key, null);
        if (string != null) {
            Object parsed;
            try {
                parsed = new JSONObject(string);
            } catch (Throwable e) {
                parsed = new KtFailure(e);
            }
            if (!(parsed instanceof KtFailure)) {
                value = parsed;
            }
            object = (JSONObject) value;
            value = object;
        }
        return object;
    }
}
