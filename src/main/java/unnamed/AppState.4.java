package unnamed;

import android.content.SharedPreferences;
import io.dalvitor.Native;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.json.JSONObject;

public final class AppState {
    public static Map cacheMap;
    public static boolean filtered;
    public static boolean activeLoaded;
    public static long lastUpdateTime;
    public static boolean isFirstRun;
    public static boolean epgEnabled2;
    public static String activeProfile;
    public static String activeSourceId;
    public static PlaylistSnapshot currentEntry;
    public static boolean favoritesOnly;
    public static int lastIndex;
    public static boolean fetchInProgress;
    public static List favoriteOrder2;
    public static Map sourceMap;
    public static EpgStats listener;
    public static int retryCount;
    public static final AppState INSTANCE = new AppState();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set blockedGroups;
    public static Set disabledIds;
    public static ItemSpec currentPlaylist;
    public static Map groupMap;
    public static Set favoriteIds;
    public static final HashMap channelCache;
    public static HashMap channelCache2;
    public static HashMap epgCache;
    public static HashMap channelNames;
    public static HashMap channelIndex;
    public static Map categoryMap;
    public static final HashMap epgTimestamps;
    public static final HashMap epgSourceCache;
    public static final HashMap epgDataCache;
    public static final ExecutorService executor;
    public static ItemSpec pendingPlaylist;
    public static final HashMap cachedChannels;
    public static final ActionTask4 retryTask;
    public static Set visibleGroups;
    public static Set hiddenChannels;
    public static String defaultChannelName;
    public static final LinkedHashMap pendingProfiles;
    public static final ChannelState[] playlistSlots;
    public static final ByteBufferDeque epgCacheStore;
    public static final ActionTask4 callbackHandler;

    public static String getSubscriptionLabel(String id) {
        id.getClass();
        Profile sourceByKey = findPlaylist(id);
        if (sourceByKey != null && !sourceByKey.isLocal()) {
            IntRange2 range = Profile.SHIFT_RANGE;
            // Only non-local profiles for which Native.N1 of the parsed URL type returns 1 get the
            // first label. Local and unknown ids get the second.
            if (Native.mapIndex(NetworkUtils.parseSourceType(sourceByKey.url)) == 1) {
                return Localizer.format("\u514d\u8d39\u7248\u53ef\u7528 1 \u4e2a\u8ba2\u9605\u6216\u672c\u5730\u6587\u4ef6\uff0c\u66f4\u591a\u9700 Pro",
                        new Object[0]);
            }
        }
        return Localizer.format("订阅与本地文件", new Object[0]);
    }

    public static void removeEpgUpdates(Collection keys) {
        // An empty collection writes nothing.
        if (!keys.isEmpty()) {
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                epgTimestamps.remove(key);
                cachedChannels.remove(epgKey(key));
            }
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            // The whole timestamp map is written as one JSON string after the loop. It is not
            // written per key.
            AppSettings.getPreferences().edit().putString("epgUpdated", new JSONObject(epgTimestamps).toString()).apply();
            saveStamps();
        }
    }

    public static Set getFavorites(String playlist) {
        if (playlist.equals(activeSourceId)) {
            return favoriteIds;
        }
        ChannelState state = (ChannelState) pendingProfiles.get(playlist);
        if (state != null) {
            return state.tags;
        }
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        // A set returned by SharedPreferences must not be modified. Callers should copy it before
        // editing.
        Set result = AppSettings.getPreferences().getStringSet(prefKey("favorites", playlist), EmptySets.INSTANCE);
        result.getClass();
        return result;
    }

    public static void setGroupHidden(String key, boolean isAdded) {
        key.getClass();
        // When isAdded is true, the key is added to visibleGroups, which is persisted under the
        // "hidden" preference key. With no active source, nothing is persisted, but listeners are
        // still notified.
        visibleGroups = isAdded ? UiUtils.plusElement(visibleGroups, key) : UiUtils.minusElement(visibleGroups, key);
        currentEntry = null;
        String source = activeSourceId;
        if (source != null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putStringSet(prefKey("hidden", source), visibleGroups).apply();
        }
        notifyListeners(MainSection.PLAYLIST);
    }

    public static Channel2 findChannelByKey(String key) {
        ItemSpec playlist;
        Object firstMatchingOrNull = null;
        if (key == null) {
            return null;
        }
        playlist = currentPlaylist;
        Cache cache = playlist.sink;
        if (cache != null) {
            int id1Index = cache.slot;
            byte[] utf8Bytes = key.getBytes(Charsets.UTF_8);
            utf8Bytes.getClass();
            // A negative result from Native.U3 means no match. Any other value indexes
            // cache.channels.
            int foundIndex = Native.compareBytes(id1Index, utf8Bytes, new byte[0]);
            Number compareBytes = foundIndex;
            if (foundIndex < 0) {
                compareBytes = null;
            }
            if (compareBytes != null) {
                return (Channel2) ListUtils.getOrNull(compareBytes.intValue(), cache.channels);
            }
            return null;
        }
        // Without a sink, this does a linear scan that returns the first channel whose id equals
        // the key.
        for (Object obj : playlist.ids) {
            if (StringUtils3.areEqual(((Channel2) obj).id, key)) {
                firstMatchingOrNull = obj;
                break;
            }
        }
        return (Channel2) firstMatchingOrNull;
    }

    /**
     * Only labels of the same kind conflict. For example, with "Home" and "Home 2" taken, "Home"
     * becomes "Home 3".
     */
    public static String uniqueLabel(String label, String kind, List entries) {
        ArrayList sameKind = new ArrayList<>();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            if (((LabeledEntry) entry).kind.equals(kind)) {
                sameKind.add(entry);
            }
        }
        HashSet labels = new HashSet<>();
        int size = sameKind.size();
        int index = 0;
        while (index < size) {
            Object entry = sameKind.get(index);
            index++;
            labels.add(((LabeledEntry) entry).label);
        }
        if (!labels.contains(label)) {
            return label;
        }
        // first free numeric suffix, starting at 2
        int suffix;
        for (suffix = 2; labels.contains(label + " " + suffix); suffix++) {}
        return label + " " + suffix;
    }

    public static String getEnabledSource(String argId) {
        ObjectPair pairParsed = parseKey(argId);
        String first = pairParsed != null ? (String) pairParsed.first : null;
        // If parsing yields no source, the active source is used. Only a local profile's id is
        // returned.
        if (first == null) {
            first = activeSourceId;
        }
        if (first != null) {
            Profile profileByKey = findPlaylist(first);
            if (profileByKey != null && profileByKey.isLocal()) {
                return first;
            }
        }
        return null;
    }

    public static void setHiddenChannels(String playlist, Set keys) {
        playlist.getClass();
        keys.getClass();
        // An unchanged set returns early, with no write and no notification.
        if (keys.equals(getHiddenChannels(playlist))) return;
        // Storing a copy keeps later changes to the caller's set out of this state.
        HashSet newKeys = new HashSet<>(keys);
        boolean sameAsCurrent = playlist.equals(activeSourceId);
        if (sameAsCurrent) {
            hiddenChannels = newKeys;
        } else {
            ChannelState state = (ChannelState) pendingProfiles.get(playlist);
            if (state != null) {
                state.keysB = newKeys;
            }
        }
        // Clearing currentEntry forces the playlist snapshot to be rebuilt.
        currentEntry = null;
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        AppSettings.getPreferences().edit().putStringSet(prefKey("hiddenCh", playlist), newKeys).apply();
        notifyListeners(MainSection.PLAYLIST);
    }

    public static boolean hasSourceOfType(String sourceType) {
        sourceType.getClass();
        List list = profiles;
        int matchCount;
        if (list != null && list.isEmpty()) {
            matchCount = 0;
        } else {
            Iterator iterator = list.iterator();
            matchCount = 0;
            while (iterator.hasNext()) {
                // This counts profiles whose isLocal() equals whether sourceType is "manual". The
                // increment check turns int overflow into an exception.
                if (((Profile) iterator.next()).isLocal() == sourceType.equals("manual") && ++matchCount < 0) {
                    ListUtils2.throwCountOverflow();
                    throw null;
                }
            }
        }
        IntRange2 range = Profile.SHIFT_RANGE;
        // The value Native.N1 returns for the parsed type is an exclusive ceiling. If it returns 1
        // and one matching profile exists, the result is false.
        return matchCount < Native.mapIndex(NetworkUtils.parseSourceType(sourceType));
    }

    public static Profile findActiveProfile() {
        // This returns the first profile named activeProfile, or null.
        Iterator profileIter = profiles.iterator();
        while (true) {
            Object profileObj;
            if (profileIter.hasNext()) {
                profileObj = profileIter.next();
                boolean match = StringUtils3.areEqual(((Profile) profileObj).name, activeProfile);
                if (!match) {
                    continue;
                }
            } else {
                profileObj = null;
            }
            return (Profile) profileObj;
        }
    }

    public static String getLocalSourceId(Channel2 channel) {
        Profile profile;
        String sourceId = getSourceId(channel);
        if (sourceId != null && (profile = findPlaylist(sourceId)) != null && profile.isLocal()) {
            return sourceId;
        }
        return null;
    }

    public static void setLastPlayed(String key) {
        key.getClass();
        if (StringUtils3.areEqual(defaultChannelName, key)) return;
        defaultChannelName = key;
        String source = activeSourceId;
        if (source != null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putString(prefKey("last", source), key).apply();
        }
        notifyListeners(MainSection.LAST_PLAYED);
    }

    public static ObjectPair buildPlaylistExport() {
        StringBuilder sb = new StringBuilder();
        LinkedHashMap map = new LinkedHashMap<>();
        boolean hasMulti = hasMultipleProfiles();
        if (!hasMulti) {
            // A single profile is exported as section 0 with a null name and an empty title.
            appendSection(sb, map, 0, null, "", visibleGroups, hiddenChannels);
        } else {
            Iterable drop = ListUtils.drop(1, getRelatedChannels());
            ArrayList order = new ArrayList<>(ListUtils.sizeOrDefault(drop, 10));
            for (Profile profile : (Iterable<Profile>) drop) {
                order.add(profile.name);
            }
            reorderProfiles(order);
            for (Profile profile : (List<Profile>) getVisibleProfiles()) {
                boolean isActive = StringUtils3.areEqual(profile.name, activeSourceId);
                String key = profile.name;
                if (isActive) {
                    // The active profile is always section 0 and uses the live group and channel
                    // sets.
                    appendSection(sb, map, 0, key, profile.title, visibleGroups, hiddenChannels);
                    continue;
                }
                ChannelState state = (ChannelState) pendingProfiles.get(key);
                // Other profiles use their slot index, and are skipped when no pending state is
                // loaded for them.
                if (state == null) continue;
                appendSection(sb, map, state.index, profile.name, profile.title, state.keysA, state.keysB);
            }
        }
        String result = sb.toString();
        return new ObjectPair(result, map);
    }

    public static List getActiveChannels() {
        Profile profile = findActiveProfile();
        return buildGroupList(profile, currentPlaylist.tags);
    }

    public static void markEpgUpdated(String key) {
        // Cached EPG source and data for this key are dropped before it is stamped with the
        // current time.
        epgSourceCache.remove(key);
        epgDataCache.remove(key);
        Long currentTime = System.currentTimeMillis();
        epgTimestamps.put(key, currentTime);
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        AppSettings.getPreferences().edit().putString("epgUpdated", new JSONObject(epgTimestamps).toString()).apply();
    }

    public static void setSelectedPlaylist(String id) {
        // Switching to a different playlist drops every secondary slot. This happens only when at
        // least one slot is loaded, and the loop breaks after the first one, so the clearing runs
        // once.
        if (!StringUtils3.areEqual(id, activeSourceId)) {
            ChannelState[] stateSnapshot = playlistSlots;
            for (ChannelState checkState : stateSnapshot) {
                if (checkState != null) {
                    IntStepRange activeIndices = new IntRange2(0, stateSnapshot.length - 1, 1);
                    // The loaded indices are collected before Arrays.fill wipes the slots. After
                    // the fill they can no longer be read.
                    ArrayList loadedIndices = new ArrayList<>();
                    Iterator indexIter = activeIndices.iterator();
                    while (true) {
                        IntStepIterator stepIterator = (IntStepIterator) indexIter;
                        if (!stepIterator.hasMore) {
                            break;
                        }
                        Object indexObj = stepIterator.next();
                        if (stateSnapshot[((Number) indexObj).intValue()] != null) {
                            loadedIndices.add(indexObj);
                        }
                    }
                    pendingProfiles.clear();
                    Arrays.fill(stateSnapshot, 0, stateSnapshot.length, null);
                    epgCacheStore.clear();
                    BackgroundFileTask promoteTask = new BackgroundFileTask(3, loadedIndices);
                    executor.execute(promoteTask);
                    break;
                }
            }
        }
        // The source id is set and channels reload even when the id is unchanged.
        activeSourceId = id;
        reloadChannels();
    }

    // Lines: "s<index>" per section, then "h<index>\t<group>" and "n<index>\t<channel>" entries.
    public static final void appendSection(StringBuilder sb, LinkedHashMap linkedHashMap, int i, String str, String str2, Set set, Set set2) {
        sb.append('s').append(i).append('\n');
        // The map links each section index to its profile name and title. A repeated index
        // overwrites the earlier pair.
        linkedHashMap.put(Integer.valueOf(i), new ObjectPair(str, str2));
        Iterator it = set.iterator();
        while (it.hasNext()) {
            sb.append('h').append(i).append('\t').append((String) it.next()).append('\n');
        }
        Iterator it2 = set2.iterator();
        while (it2.hasNext()) {
            sb.append('n').append(i).append('\t').append((String) it2.next()).append('\n');
        }
    }

    public static int getEpgDays() {
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        int i = AppSettings.getPreferences().getInt("epgDays", 7);
        // The stored value is clamped to 1..10, and the default is 7. For example, a stored 14
        // yields 10, and 0 yields 1.
        return MediaStreamUtils.clampInt(i, 1, 10);
    }

    public static void rememberChannel(Channel2 channel) {
        channel.getClass();
        String channelId = channel.id;
        String str = activeSourceId;
        String getString;
        boolean z = true;
        if (str == null) {
            getString = null;
        } else {
            SynchronizedLazy synchronizedLazy = AppSettings.preferencesHolder;
            getString = AppSettings.getPreferences().getString(prefKey("lastChannel", str), null);
        }
        // The per-source last-channel keys are rewritten unless both the stored channel key and
        // the last source already match this channel. This avoids a preferences write on every
        // repeat selection.
        boolean lastSourceChanged = StringUtils3.areEqual(getString, channel.getKey());
        if (lastSourceChanged) {
            String lastSource = getLastSource();
            ChannelState slot = findSlot(channel);
            String id = slot != null ? slot.key : null;
            if (id == null) {
                id = "";
            }
            if (lastSource.equals(id)) {
                z = false;
            }
        }
        if (z) {
            String source = activeSourceId;
            if (source != null) {
                SynchronizedLazy holder = AppSettings.preferencesHolder;
                AppSettings.getPreferences().edit().putString(prefKey("lastChannel", source), channel.getKey()).putString(prefKey("lastName", source), channel.name).putString(prefKey("lastGroup", source), channel.group).apply();
            }
        }

        // The active source's channels have no slot key, so they are recorded as "" under
        // lastSource.
        ChannelState slotCtx = findSlot(channel);
        String id = slotCtx != null ? slotCtx.key : null;
        if (id == null) {
            id = "";
        }
        if (!id.equals(getLastSource())) {
            SynchronizedLazy sharedHolder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putString("lastSource", id).apply();
        }
        // setLastPlayed notifies only when the stored name changes. If the name was already
        // current and the last channel or source changed, listeners are notified here instead.
        boolean hadLast = StringUtils3.areEqual(defaultChannelName, channelId);
        setLastPlayed(channelId);
        if (hadLast && z) {
            notifyListeners(MainSection.LAST_PLAYED);
        }
    }

    public static void setFavorites(String playlist, LinkedHashSet keys) {
        boolean sameAsCurrent = playlist.equals(activeSourceId);
        if (sameAsCurrent) {
            // For the active playlist, the caller's set becomes the live favorites set itself.
            favoriteIds = keys;
        } else {
            ChannelState state = (ChannelState) pendingProfiles.get(playlist);
            if (state != null) {
                state.tags = keys;
            }
        }
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        AppSettings.getPreferences().edit().putStringSet(prefKey("favorites", playlist), keys).apply();
        notifyListeners(MainSection.FAVORITES);
    }

    public static void notifyListeners(MainSection section) {
        // Dispatch runs over a snapshot, so callbacks may add or remove listeners without
        // disturbing the loop.
        List listenersCopy = ListUtils.toList(listeners);
        Iterator iterator = listenersCopy.iterator();
        while (iterator.hasNext()) {
            ((Callback) iterator.next()).call(section);
        }
    }

    /**
     * The result is cached in cacheMap, including the empty map for missing or unparsable JSON.
     * The preference is not read again until cacheMap is reset.
     */
    public static Map loadEpgMeta() {
        Map map = cacheMap;
        if (map == null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            SharedPreferences preferences = AppSettings.getPreferences();
            String metaJson = preferences.getString("epgMeta", null);
            Map mapInt;
            if (metaJson != null) {
                Object parsed;
                try {
                    parsed = new JSONObject(metaJson);
                } catch (Throwable th) {
                    parsed = new Failure(th);
                }
                JSONObject json = (JSONObject) (!(parsed instanceof Failure) ? parsed : null);
                if (json != null) {
                    Iterator<String> keys = json.keys();
                    keys.getClass();
                    ObjectIterable keyIterable = new ObjectIterable(4, keys);
                    OnceSequence keySequence = new OnceSequence(keyIterable);
                    // A LinkedHashMap keeps the JSON key order.
                    mapInt = new LinkedHashMap<>();
                    for (Iterator it = keySequence.iterator(); it.hasNext();) {
                        Object key = it.next();
                        String keyStr = (String) key;
                        List fields = EpgInfo.fields;
                        mapInt.put(key, CharUtils.parseMap(json.optJSONObject(keyStr)));
                    }
                } else {
                    mapInt = EmptyMaps.INSTANCE;
                }
            } else {
                mapInt = EmptyMaps.INSTANCE;
            }
            cacheMap = mapInt;
            return mapInt;
        }
        return map;
    }

    /**
     * Each pair holds a slot index and the version seen for it. Index 0 is checked against
     * pendingPlaylist. Other indices are checked against their slot's fallback playlist, and a
     * missing slot or fallback counts as version 0. An empty record is always up to date. The
     * first mismatch returns false.
     */
    public static boolean isUpToDate(List record) {
        if (!record.isEmpty()) {
            for (ObjectPair objectPair : (List<ObjectPair>) record) {
                int changes = ((Number) objectPair.first).intValue();
                long slotVersion = ((Number) objectPair.second).longValue();
                ItemSpec playlist;
                long currentVersion;
                if (changes != 0) {
                    ChannelState slot = (ChannelState) ArrayUtils.getOrNull(changes, playlistSlots);
                    if (slot != null) {
                        playlist = slot.fallback;
                        if (playlist != null) {
                            currentVersion = playlist.timeoutMs;
                        } else {
                            currentVersion = 0L;
                        }
                    } else {
                        currentVersion = 0L;
                    }
                } else {
                    playlist = pendingPlaylist;
                    currentVersion = playlist.timeoutMs;
                }
                if (slotVersion == currentVersion) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    // The top byte selects a secondary playlist slot; the lower 24 bits index its channels.
    public static Channel2 findChannelByPackedId(int id) {
        Object chanOrNull;
        // Ids up to 0xFFFFFF index the current playlist directly. Larger ids carry a slot number
        // in the top byte: 0x02000005 (33554437) reads slot 2, channel 5. Slot 0 is therefore
        // never looked up in playlistSlots.
        if (id > 16777215) {
            // The unsigned shift keeps the slot number in the 0..255 range.
            ChannelState stateOrNull = (ChannelState) ArrayUtils.getOrNull(id >>> 24, playlistSlots);
            if (stateOrNull == null) {
                return null;
            }
            ItemSpec current = stateOrNull.current;
            if (current == null) {
                return null;
            }
            List chans = current.ids;
            if (chans == null) {
                return null;
            }
            chanOrNull = ListUtils.getOrNull(id & 0xffffff, chans);
        } else {
            chanOrNull = ListUtils.getOrNull(id, currentPlaylist.ids);
        }
        return (Channel2) chanOrNull;
    }

    public static List buildSourceChannelList() {
        Profile customProfile = findActiveProfile();
        if (customProfile == null) {
            return EmptyList.INSTANCE;
        }
        String configId = customProfile.key;
        List itemSpecs = currentPlaylist.tags;
        Set epgUrlIds = ListUtils.toHashSet(getEpgUrls());
        Set enabledIds = ListUtils.toHashSet(customProfile.enabledChannels);
        List orderedWithFirst = orderWithFirst(configId, itemSpecs);
        List mergedEntries = mergeOrder(orderedWithFirst, customProfile.extraNames);
        int retVal4 = ListUtils.sizeOrDefault(mergedEntries, 10);
        ArrayList capacityCollection = new ArrayList<>(retVal4);
        Iterator entryIter = mergedEntries.iterator();
        while (entryIter.hasNext()) {
            Object entryId = entryIter.next();
            String idStr = (String) entryId;
            // The checks run in order. The profile's own key is "config". A current-playlist tag
            // is "list" even if it is also an EPG URL. Only the remaining EPG URLs are "global",
            // and anything else falls back to "list".
            String entryType = StringUtils3.areEqual(idStr, configId) ? "config" : itemSpecs.contains(idStr) ? "list" : epgUrlIds.contains(idStr) ? "global" : "list";
            // An entry is disabled whenever the profile's enabledChannels does not list it.
            boolean disabled = !enabledIds.contains(idStr);
            capacityCollection.add(new Entry2(idStr, entryType, disabled));
        }
        return capacityCollection;
    }

    /**
     * This converts per-category settings stored under category + "." + id into per-playlist keys.
     * A category is processed only when its prefKey entry is missing, and only when the playlist
     * has channels. Any Throwable is rethrown through rethrow$.
     */
    public static void saveChannelSettings(String id, ItemSpec playlist) {
        try {
            List ids = playlist.ids;
            Cache sink = playlist.sink;
            if (!ids.isEmpty()) {
                Iterable settingKeys = ListUtils2.listOf(new String[]{"lines", "audio", "kernel", "options", "favorites"});
                ArrayList missingKeysList = new ArrayList<>();
                for (Object settingKey : settingKeys) {
                    String category = (String) settingKey;
                    SynchronizedLazy holder = AppSettings.preferencesHolder;
                    if (!AppSettings.getPreferences().contains(prefKey(category, id))) {
                        missingKeysList.add(settingKey);
                    }
                }
                if (!missingKeysList.isEmpty()) {
                    HashSet allFallbackKeys = new HashSet<>();
                    ArrayList nonFavoritesKeysList = new ArrayList<>();
                    int missingCount = missingKeysList.size();
                    int index = 0;
                    while (index < missingCount) {
                        Object key = missingKeysList.get(index);
                        index++;
                        if (!StringUtils3.areEqual((String) key, "favorites")) {
                            nonFavoritesKeysList.add(key);
                        }
                    }
                    int intCap = MapUtils.mapCapacity(ListUtils.sizeOrDefault(nonFavoritesKeysList, 10));
                    LinkedHashMap categoryKeysMap = new LinkedHashMap<>(intCap < 16 ? 16 : intCap);
                    int categoryCount = nonFavoritesKeysList.size();
                    int categoryIndex = 0;
                    while (categoryIndex < categoryCount) {
                        Object key = nonFavoritesKeysList.get(categoryIndex);
                        categoryIndex++;
                        String category = (String) key;
                        Object categoryJsonResult;
                        try {
                            SynchronizedLazy holder = AppSettings.preferencesHolder;
                            // A missing or unparsable value becomes an empty object. The category
                            // is then still written, as "{}", so it will not be processed again.
                            String jsonStr = AppSettings.getPreferences().getString(category + "." + id, "{}");
                            if (jsonStr == null) {
                                jsonStr = "{}";
                            }
                            categoryJsonResult = new JSONObject(jsonStr);
                        } catch (Throwable th) {
                            categoryJsonResult = new Failure(th);
                        }
                        JSONObject emptyJson = new JSONObject();
                        if (categoryJsonResult instanceof Failure) {
                            categoryJsonResult = emptyJson;
                        }
                        JSONObject categoryJsonObject = (JSONObject) categoryJsonResult;
                        Iterator<String> categoryJsonKeysIterator = categoryJsonObject.keys();
                        categoryJsonKeysIterator.getClass();
                        while (categoryJsonKeysIterator.hasNext()) {
                            allFallbackKeys.add(categoryJsonKeysIterator.next());
                        }
                        categoryKeysMap.put(key, categoryJsonObject);
                    }
                    boolean hasFavorites = missingKeysList.contains("favorites");
                    Set favoritesSet = EmptySets.INSTANCE;
                    if (hasFavorites) {
                        SynchronizedLazy holder = AppSettings.preferencesHolder;
                        Set<String> stringSet = AppSettings.getPreferences().getStringSet("favorites." + id, favoritesSet);
                        if (stringSet != null) {
                            favoritesSet = stringSet;
                        }
                    }
                    // Every setting name and favorite name is collected here, so one lookup pass
                    // covers all categories.
                    CollectionExtensions.addAllTo(allFallbackKeys, favoritesSet);
                    HashMap names = new HashMap<>();
                    // With a sink, names are resolved through its index lookup. Without one, the
                    // channel list is scanned by name. Either way, one name can map to several
                    // channels.
                    if (sink != null) {
                        Iterator fallbackKeysIter = allFallbackKeys.iterator();
                        fallbackKeysIter.getClass();
                        while (fallbackKeysIter.hasNext()) {
                            Object fallbackKey = fallbackKeysIter.next();
                            fallbackKey.getClass();
                            String fallbackKeyStr = (String) fallbackKey;
                            int[] lookupIndices = sink.lookupIndices(fallbackKeyStr);
                            IntArrayList intArrayList = new IntArrayList(lookupIndices);
                            ArrayList idsList = new ArrayList<>();
                            MultiSourceIterator multiSourceIter = new MultiSourceIterator(0, intArrayList);
                            while (multiSourceIter.hasNext()) {
                                Channel2 channel = (Channel2) ListUtils.getOrNull(((Number) multiSourceIter.next()).intValue(), ids);
                                if (channel != null) {
                                    idsList.add(channel);
                                }
                            }
                            names.put(fallbackKeyStr, new ArrayList<>(idsList));
                        }
                    } else {
                        for (Channel2 channel2 : (List<Channel2>) ids) {
                            if (allFallbackKeys.contains(channel2.name)) {
                                String channelName = channel2.name;
                                Object existingList = names.get(channelName);
                                if (existingList == null) {
                                    existingList = new ArrayList<>();
                                    names.put(channelName, existingList);
                                }
                                ((List) existingList).add(channel2);
                            }
                        }
                    }
                    SynchronizedLazy holder2 = AppSettings.preferencesHolder;
                    SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                    Iterator categoryKeysMapIter = categoryKeysMap.entrySet().iterator();
                    EmptyList emptyChannels;
                    while (true) {
                        boolean hasNext = categoryKeysMapIter.hasNext();
                        emptyChannels = EmptyList.INSTANCE;
                        if (!hasNext) {
                            break;
                        }
                        Map.Entry categoryKeysEntry = (Map.Entry) categoryKeysMapIter.next();
                        String entryKey = (String) categoryKeysEntry.getKey();
                        JSONObject categoryKeysJson = (JSONObject) categoryKeysEntry.getValue();
                        JSONObject newCategoryJson = new JSONObject();
                        Iterator<String> innerKeysIter = categoryKeysJson.keys();
                        innerKeysIter.getClass();
                        while (innerKeysIter.hasNext()) {
                            String innerKeyStr = innerKeysIter.next();
                            List channels = (List) names.get(innerKeyStr);
                            if (channels == null) {
                                channels = emptyChannels;
                            }
                            // For "lines", only channels whose id equals the stored value are
                            // kept.
                            if (StringUtils3.areEqual(entryKey, "lines")) {
                                ArrayList originalIdMatches = new ArrayList<>();
                                for (Object chan : channels) {
                                    if (StringUtils3.areEqual(((Channel2) chan).id, categoryKeysJson.optString(innerKeyStr))) {
                                        originalIdMatches.add(chan);
                                    }
                                }
                                channels = originalIdMatches;
                            }
                            int retVal1 = ListUtils.sizeOrDefault(channels, 10);
                            ArrayList capacityCollection = new ArrayList<>(retVal1);
                            Iterator capChanIter = channels.iterator();
                            while (capChanIter.hasNext()) {
                                capacityCollection.add(((Channel2) capChanIter.next()).group);
                            }
                            // only settings whose channels all share one group are carried over
                            if (ListUtils.toList(new LinkedHashSet<>(capacityCollection)).size() == 1) {
                                newCategoryJson.put(((Channel2) ListUtils.first(channels)).getKey(), categoryKeysJson.get(innerKeyStr));
                            }
                        }
                        edit.putString(prefKey(entryKey, id), newCategoryJson.toString());
                    }
                    Iterable favoriteNames = favoritesSet;
                    // Unlike the other categories, a favorite name adds every matching channel's
                    // key, with no single-group check.
                    if (missingKeysList.contains("favorites")) {
                        String favoritesKey = prefKey("favorites", id);
                        ArrayList favoriteKeysList = new ArrayList<>();
                        for (String favoriteName : (Iterable<String>) favoriteNames) {
                            Iterable baseList = (List) names.get(favoriteName);
                            if (baseList == null) {
                                baseList = emptyChannels;
                            }
                            int intCap2 = ListUtils.sizeOrDefault(baseList, 10);
                            ArrayList mappedKeys = new ArrayList<>(intCap2);
                            for (Channel2 ch2 : (Iterable<Channel2>) baseList) {
                                mappedKeys.add(ch2.getKey());
                            }
                            CollectionExtensions.addAllTo(favoriteKeysList, mappedKeys);
                        }
                        edit.putStringSet(favoritesKey, ListUtils.toSet(favoriteKeysList));
                    }
                    edit.apply();
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static String getSourceId(Channel2 channel) {
        channel.getClass();
        ChannelState slot = findSlot(channel);
        if (slot != null) {
            String key = slot.key;
            if (key != null) {
                return key;
            }
        }
        String currentSourceId = activeSourceId;
        // This matches the packed-id layout. A channel whose flags have a zero top byte belongs to
        // the active source. With no slot key, flags such as 0x01000000 give null.
        if (channel.flags >>> 24 == 0) {
            return currentSourceId;
        }
        return null;
    }

    public static List getEpgUrls() {
        String getString = AppSettings.getPreferences().getString("epgURL", "");
        // A missing preference becomes "" before it is split.
        String urlList = getString != null ? getString : "";
        return queryGroups(urlList);
    }

    public static void updateProfile2(String playlist, Callback updater) {
        List profilesList = profiles;
        Iterator iterator = profilesList.iterator();
        int index2 = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index2 = -1;
                break;
            }
            Profile profile = (Profile) iterator.next();
            boolean matched = StringUtils3.areEqual(profile.name, playlist);
            if (matched) {
                break;
            }
            index2++;
        }
        if (index2 >= 0) {
            Profile updatedProfile = (Profile) updater.call(profilesList.get(index2));
            // If the updater returns an equal profile, nothing is saved and no notification is
            // sent. An unknown playlist name is also ignored.
            boolean changed = StringUtils3.areEqual(updatedProfile, profilesList.get(index2));
            if (!changed) {
                // The profile list is replaced with an edited copy. It is not mutated in place.
                ArrayList mutableList = ListUtils.toMutableList(profilesList);
                mutableList.set(index2, updatedProfile);
                setChannelList(mutableList);
                saveProfiles();
                notifyListeners(MainSection.PROFILES);
                return;
            }
        }
    }
}
