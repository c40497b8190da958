package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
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

public final class AppState {
    public static ObjectPair selectedGroup;
    /** Set once the saved state has been restored. */
    public static boolean initialized;
    public static long startedAt;
    public static boolean refreshPending;
    public static boolean isTv;
    public static int cleanupRetries;
    public static String activeSourceId;
    public static String selectedPlaylistId;
    public static boolean activeLoaded;
    public static int lastIndex;
    public static String epgUrl;
    public static int playlistVersion;
    public static final AppState INSTANCE = new AppState();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set blockedGroups;
    public static Set visibleSources;
    public static final HashSet pendingSources;
    public static Navigation currentPlaylist;
    public static Set pendingPlaylist;
    /** Playlist id -> position of each group in the saved group order. */
    public static final HashMap groupOrderCache;
    public static HashMap channelCache2;
    public static HashMap epgCache;
    public static HashMap channelNames;
    public static HashMap channelIndex;
    public static Map categoryMap;
    /** EPG source -> time of its last update. */
    public static final HashMap epgTimestamps;
    public static final ExecutorService executor;
    public static Navigation loadedPlaylist;
    public static final HashMap stamps;
    public static Set visibleGroups;
    public static Set hiddenChannels;
    public static final LookupCache lookupCache;
    public static final HashMap channelCache;
    public static final LinkedHashMap pendingProfiles;
    public static final HashSet loadingIds;
    public static final QueueList recentQueue;

    /** Groups of a playlist that are not hidden, plus the empty group when some channel has none. */
    public static ArrayList getVisibleGroups(String id) {
        Set hidden = getHiddenGroups(id);
        boolean hasUngrouped = false;
        if (!hidden.contains("")) {
            ChannelState load = (ChannelState) pendingProfiles.get(id);
            if (load != null) {
                Navigation filtered = load.filtered;
                if (filtered != null) {
                    List channels = filtered.channels;
                    if (channels != null && !channels.isEmpty()) {
                        for (Object channel : channels) {
                            if (((Channel2) channel).group.length() == 0) {
                                hasUngrouped = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        Iterable groups = getGroupNames(id);
        ArrayList visible = new ArrayList<>();
        for (Object group : groups) {
            if (!hidden.contains((String) group)) {
                visible.add(group);
            }
        }
        return CollectionOps.plusAll(visible, hasUngrouped ? ListUtils2.listOf("") : EmptyList.INSTANCE);
    }

    /** Orders channels by the saved group order of the playlist. */
    public static List sortChannels(String id, List list) {
        if (id != null && list.size() >= 2) {
            HashMap cache = groupOrderCache;
            Object order = cache.get(id);
            if (order == null) {
                HashMap positions = new HashMap<>();
                order = positions;
                int index = 0;
                for (Object item : getSavedGroupOrder(id)) {
                    int next = index + 1;
                    if (index < 0) {
                        Lists.indexOverflow();
                        throw null;
                    }
                    String group = (String) item;
                    if (positions.get(group) == null) {
                        positions.put(group, index);
                    }
                    index = next;
                }
                cache.put(id, order);
            }
            Map positions = (Map) order;
            if (!positions.isEmpty()) {
                int size = positions.size();
                Iterable sorted = ListUtils.sortedWith(ListUtils.withIndex(list), new GroupOrderComparator(positions, size));
                ArrayList result = new ArrayList<>(ListUtils.sizeOrDefault(sorted, 10));
                list = result;
                for (Indexed item : (Iterable<Indexed>) sorted) {
                    result.add((Channel2) item.value);
                }
            }
        }
        return list;
    }

    public final void addSources(Profile entry, List list, ResultCallback callback) {
        if (!Worker.onWorker) {
            Worker.post(new DeferredTask(entry, list, callback, 0));
            return;
        }
        ArrayList resolved = new ArrayList<>();
        for (Object item : list) {
            Source source = (Source) item;
            Source normalized;
            try {
                normalized = Source.copy(Native.fetchChannel(source.url, source.name, source.extra), null, source.tag, 7);
            } catch (Throwable e) {
                normalized = null;
            }
            if (normalized != null) {
                resolved.add(normalized);
            }
        }
        List sources = ListUtils.take(ListUtils.toList(new LinkedHashSet<>(resolved)), 500);
        Profile existing = findPlaylist(entry.id);
        if (existing != null) {
            String id = existing.id;
            if (!existing.isManual()) {
                callback.onError(new IOException("\u7535\u89c6\u4e0a\u540c\u4e00\u4efd\u914d\u7f6e\u7684\u7c7b\u578b\u4e0d\u540c"));
                return;
            }
            updateProfile(id, new ProfileUpdater(entry, 2));
            mergeSources(id, sources, new CallbackAdapter(7, callback));
            return;
        }
        if (!isUnlocked("manual")) {
            callback.onError(new IOException("\u591a\u4e2a\u64ad\u653e\u6e90\u9700 Pro"));
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        HashSet keys = new HashSet<>();
        for (Source source : (List<Source>) sources) {
            keys.add(SourceKeys.of(source.name, source.url));
        }
        int size = keys.size();
        HashSet names = new HashSet<>();
        for (Object item : sources) {
            String name = ((Source) item).name;
            if (name.length() == 0) {
                name = null;
            }
            if (name != null) {
                names.add(name);
            }
        }
        Profile created = Profile.copy(entry, null, "", false, null, null, null, null, currentTimeMillis, null, size,
                names.size(), 0, false, false, 0, 0, null, false, null, null, null, false, false, 33530355);
        String id = created.id;
        saveSources(id, sources);
        saveSourceCache(id, sources);
        loadPlaylistFile(playlistFile(id), new LoadCallback(created, callback, 4));
    }

    public final void queueRefresh(String id) {
        QueueList queue = recentQueue;
        if (!queue.contains(id)) {
            queue.add(id);
        }
        processQueue();
    }

    /** Restores profiles, EPG stamps and the active profile from the preferences. */
    public final void restoreState() {
        try {
            if (initialized) {
                return;
            }
            initialized = true;
            String updatedJson = AppSettings.getPreferences().getString("epgUpdated", null);
            HashMap timestamps = epgTimestamps;
            if (updatedJson != null) {
                JSONObject object;
                try {
                    object = new JSONObject(updatedJson);
                } catch (Throwable e) {
                    object = null;
                }
                if (object != null) {
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        timestamps.put(key, object.optLong(key));
                    }
                }
            }
            String stampsJson = AppSettings.getPreferences().getString("stamps", null);
            HashMap savedStamps = stamps;
            if (stampsJson != null) {
                JSONObject object;
                try {
                    object = new JSONObject(stampsJson);
                } catch (Throwable e) {
                    object = null;
                }
                if (object != null) {
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject stamp = object.optJSONObject(key);
                        if (stamp != null) {
                            String etag = stamp.optString("e");
                            String modified = stamp.optString("m");
                            long checked = stamp.optLong("c");
                            savedStamps.put(key, new Stamp(checked, etag, modified));
                        }
                    }
                }
            }
            // Drops the EPG entries written before cache schema 1.
            if (AppSettings.getPreferences().getInt("epgCacheSchema", 0) < 1) {
                Iterator iterator = savedStamps.keySet().iterator();
                boolean removed = false;
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (StringUtils2.startsWith(key, "epg:", false)) {
                        iterator.remove();
                        removed = true;
                    }
                }
                boolean empty = timestamps.isEmpty();
                if (!empty) {
                    timestamps.clear();
                }
                SharedPreferences.Editor editor = AppSettings.getPreferences().edit().putInt("epgCacheSchema", 1);
                if (removed) {
                    JSONObject object = new JSONObject();
                    for (Map.Entry entry : (Set<Map.Entry>) savedStamps.entrySet()) {
                        String key = (String) entry.getKey();
                        Stamp value = (Stamp) entry.getValue();
                        object.put(key, new JSONObject().put("e", value.etag).put("m", value.modified).put("c", value.checked));
                    }
                    editor.putString("stamps", object.toString());
                }
                if (!empty) {
                    editor.remove("epgUpdated");
                }
                editor.apply();
            }
            String profilesJson = AppSettings.getPreferences().getString("profiles", null);
            List list;
            if (profilesJson != null) {
                try {
                    JSONArray array = new JSONArray(profilesJson);
                    int length = array.length();
                    ArrayList entries = new ArrayList<>(length);
                    for (int index = 0; index < length; index++) {
                        JSONObject jsonObject = array.getJSONObject(index);
                        entries.add(PlaylistEntryJson.fromJson(jsonObject));
                    }
                    list = entries;
                } catch (Throwable e) {
                    list = null;
                }
            } else {
                list = null;
            }
            String url = "";
            if (list != null) {
                setChannelList(list);
                String activeId = AppSettings.getPreferences().getString("activeProfile", null);
                if (activeId != null) {
                    boolean found = false;
                    for (Object entry : list) {
                        if (StringUtils3.areEqual(((Profile) entry).id, activeId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        activeId = null;
                    }
                }
                if (activeId == null) {
                    Profile first = (Profile) ListUtils.firstOrNull(list);
                    if (first != null) {
                        activeId = first.id;
                    } else {
                        activeId = null;
                    }
                }
                activeSourceId = activeId;
                // Profile whose last-watched state should move to the active profile.
                String sourceId = null;
                resolve:
                if (activeId != null) {
                    boolean tv = isTv;
                    String lastSource = AppSettings.getPreferences().getString("lastSource", "");
                    if (lastSource == null) {
                        lastSource = "";
                    }
                    boolean tvStartup = tv && AppSettings.getPreferences().getInt("tvStartup", 0) == 0;
                    if (tvStartup && lastSource.length() == 0) {
                        for (String key : (List<String>) ListUtils2.listOf(new String[]{"lastChannel", "last"})) {
                            if (AppSettings.getPreferences().contains(profileKey(key, activeId))) {
                                break resolve;
                            }
                        }
                    }
                    String candidate = tvStartup && lastSource.length() > 0 ? lastSource : null;
                    if (candidate == null) {
                        String savedGroup = AppSettings.getPreferences().getString(profileKey(tv ? "tvGroup" : "group", activeId), null);
                        ObjectPair groupKey;
                        if (savedGroup != null && (groupKey = parseGroupKey(savedGroup)) != null) {
                            candidate = (String) groupKey.first;
                        }
                        if (candidate == null) {
                            break resolve;
                        }
                    }
                    Profile target = null;
                    for (Object entry : list) {
                        if (StringUtils3.areEqual(((Profile) entry).id, candidate)) {
                            target = (Profile) entry;
                            break;
                        }
                    }
                    if (target != null) {
                        Profile active = null;
                        for (Object entry : list) {
                            if (StringUtils3.areEqual(((Profile) entry).id, activeId)) {
                                active = (Profile) entry;
                                break;
                            }
                        }
                        if (!(active == null || candidate.equals(activeId) || !target.enabled
                                || target.restricted && !active.restricted)) {
                            sourceId = candidate;
                        }
                    }
                }
                if (activeId != null && sourceId != null && !sourceId.equals(activeId)) {
                    SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                    for (ObjectPair pair : (List<ObjectPair>) ListUtils2.listOf(new ObjectPair[]{new ObjectPair("group", "*"), new ObjectPair("tvGroup", "\0all")})) {
                        String key = (String) pair.first;
                        String fallback = (String) pair.second;
                        String saved = AppSettings.getPreferences().getString(profileKey(key, activeId), null);
                        if (saved != null) {
                            editor.putString(profileKey(key, sourceId), rewriteGroupValue(saved, activeId, sourceId, fallback));
                        }
                    }
                    String recentGroups = AppSettings.getPreferences().getString(profileKey("recentGroups", activeId), null);
                    if (recentGroups != null) {
                        editor.putString(profileKey("recentGroups", sourceId),
                                ListUtils.joinToString(StringUtils.split(recentGroups, new String[]{"\u0002"}), "\u0002", null, null,
                                new GroupIdMapper(0, activeId, sourceId), 30));
                    }
                    boolean copied = false;
                    for (String key : (List<String>) ListUtils2.listOf(new String[]{"lastChannel", "lastName", "lastGroup", "last"})) {
                        String value = AppSettings.getPreferences().getString(profileKey(key, activeId), null);
                        if (value != null) {
                            editor.putString(profileKey(key, sourceId), value);
                            copied = true;
                        }
                    }
                    String lastSource = AppSettings.getPreferences().getString("lastSource", "");
                    if (lastSource == null) {
                        lastSource = "";
                    }
                    if (lastSource.equals(sourceId)) {
                        editor.putString("lastSource", "");
                    } else if (lastSource.length() == 0 && copied) {
                        editor.putString("lastSource", activeId);
                    }
                    String tvRecent = AppSettings.getPreferences().getString("tvRecent:".concat(activeId), null);
                    if (tvRecent != null) {
                        editor.putString("tvRecent:".concat(sourceId), tvRecent);
                    }
                    for (String key : (List<String>) ListUtils2.listOf(new String[]{"tvShowFav", "tvShowAll"})) {
                        String activeKey = profileKey(key, activeId);
                        if (AppSettings.getPreferences().contains(activeKey)) {
                            editor.putBoolean(profileKey(key, sourceId), AppSettings.getPreferences().getBoolean(activeKey, true));
                            continue;
                        }
                        editor.remove(profileKey(key, sourceId));
                    }
                    editor.apply();
                    activeSourceId = sourceId;
                    AppSettings.getPreferences().edit().putString("activeProfile", sourceId).apply();
                }
            } else {
                // Turns a playlist file of the single-list layout into a profile.
                File filesDir = AppContext.get().getFilesDir();
                File file = new File(filesDir, "playlist");
                if (file.exists()) {
                    String savedUrl = AppSettings.getPreferences().getString("url", "");
                    if (savedUrl != null) {
                        url = savedUrl;
                    }
                    String host;
                    try {
                        host = new URL(url).getHost();
                    } catch (Throwable e) {
                        host = null;
                    }
                    String name = host;
                    if (name != null) {
                        if (name.length() <= 0) {
                            name = null;
                        }
                        if (name == null) {
                            name = "\u6211\u7684\u5217\u8868";
                        }
                    } else {
                        name = "\u6211\u7684\u5217\u8868";
                    }
                    String type = url.length() == 0 ? "file" : "subscription";
                    String location = url.length() == 0 ? "\u64ad\u653e\u5217\u8868" : url;
                    long lastModified = file.lastModified();
                    Profile entry = new Profile(33553889, lastModified, name, type, location, null, null);
                    String id = entry.id;
                    if (file.renameTo(playlistFile(id))) {
                        String last = AppSettings.getPreferences().getString("last", null);
                        if (last != null) {
                            AppSettings.getPreferences().edit().putString(profileKey("last", id), last).remove("last").apply();
                        }
                        AppSettings.getPreferences().edit().remove("url").apply();
                        setChannelList(ListUtils2.listOf(entry));
                        activeSourceId = id;
                        saveProfiles();
                        AppSettings.getPreferences().edit().putString("activeProfile", id).apply();
                    }
                }
            }
            startLoading();
            App.handler.postDelayed(new StateRunnable(this, 0), 120000L);
            Worker.post(new StartupTask(29));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void applyNavigation(ChannelState load, Navigation source, boolean notify) {
        Navigation previous = load.filtered;
        load.source = source;
        String id = load.id;
        Navigation filtered = filterPlaylist(source, findPlaylist(id), load.overrides);
        if (!previous.channels.isEmpty() && !isSamePlaylist(filtered, previous)) {
            dispatchDiff(this, diffPlaylists(previous, filtered));
        }
        load.filtered = filtered;
        load.index = indexPlaylist(filtered);
        LookupCache cache = lookupCache;
        ((HashMap) cache.byKey).clear();
        ((HashMap) cache.byName).clear();
        cachePlaylist(id, filtered);
        if (!notify) {
            return;
        }
        playlistVersion++;
        notifyListeners(MainSection.PLAYLIST);
        notifyListeners(MainSection.EPG);
    }

    /** Removes EPG cache files that no source uses any more, postponed while the active profile still loads. */
    public final void cleanupEpgCache() {
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        if ((activeSourceId != null && !activeLoaded || elapsed < 5000L) && cleanupRetries++ < 5) {
            App.handler.postDelayed(new StateRunnable(this, 1), 120000L);
            return;
        }
        HashSet sources = getEpgSources(null);
        HashSet fileNames = new HashSet<>();
        for (String source : (HashSet<String>) sources) {
            fileNames.add(epgFile(source).getName());
        }
        HashMap updatedByFile = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) epgTimestamps.entrySet()) {
            String key = (String) entry.getKey();
            long updated = ((Number) entry.getValue()).longValue();
            String name = epgFile(key).getName();
            updatedByFile.put(name, new ObjectPair(key, Long.valueOf(updated)));
        }
        long currentTimeMillis = System.currentTimeMillis();
        EpgCleanupTask task = new EpgCleanupTask(currentTimeMillis, fileNames, updatedByFile, 2);
        executor.execute(task);
    }

    /** Appends a new profile and makes it the active one. */
    public final void addPendingProfile(Profile playlist, Navigation grouped) {
        String current = activeSourceId;
        if (Native.getLimit() > 1 && current != null) {
            Profile prev = findPlaylist(current);
            if (prev != null && !prev.enabled) {
                Iterable snapshot = profiles;
                ArrayList updated = new ArrayList<>(ListUtils.sizeOrDefault(snapshot, 10));
                for (Profile p : (Iterable<Profile>) snapshot) {
                    if (StringUtils3.areEqual(p.id, current)) {
                        p = Profile.copy(p, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0,
                                0, null, true, null, null, null, false, false, 33030143);
                    }
                    updated.add(p);
                }
                setChannelList(updated);
            }
        }
        setChannelList(ListUtils.plus(profiles, playlist));
        saveProfiles();

        String profileId = playlist.id;
        activeSourceId = profileId;
        AppSettings.getPreferences().edit().putString("activeProfile", profileId).apply();
        setSelectedPlaylist(profileId);

        // Reset the previous profile's playlist and search indexes.
        Set empty = EmptySets.INSTANCE;
        pendingPlaylist = empty;
        channelCache2 = new HashMap<>();
        epgCache = new HashMap<>();
        channelNames = new HashMap<>();
        channelIndex = new HashMap<>();
        categoryMap = EmptyMaps.INSTANCE;
        visibleGroups = empty;
        hiddenChannels = empty;
        setLastPlayed("");

        activeLoaded = true;
        postUpdate();
        applyPlaylist(grouped);
        notifyListeners(MainSection.FAVORITES);
        notifyListeners(MainSection.PROFILES);
        refreshFavorites(true);
    }

    public final void updateProfile(String id, Transform update) {
        Profile entry = findPlaylist(id);
        if (entry != null) {
            String epgSource = entry.epgSource;
            String sortMode = entry.sortMode;
            String nameFilter = entry.nameFilter;
            String groupFilter = entry.groupFilter;
            Profile updated = (Profile) update.invoke(entry);
            replaceProfile(id, new ProfileUpdater(updated, 0));
            if (id.equals(selectedPlaylistId) && (!StringUtils3.areEqual(updated.groupFilter, groupFilter)
                    || !StringUtils3.areEqual(updated.nameFilter, nameFilter) || !StringUtils3.areEqual(updated.sortMode, sortMode))) {
                applyPlaylist(loadedPlaylist);
            }
            if (id.equals(selectedPlaylistId) && !StringUtils3.areEqual(updated.epgSource, epgSource)) {
                refreshFavorites(true);
            }
            ChannelState load = (ChannelState) pendingProfiles.get(id);
            if (load != null) {
                if (!StringUtils3.areEqual(updated.groupFilter, groupFilter) || !StringUtils3.areEqual(updated.nameFilter, nameFilter)
                        || !StringUtils3.areEqual(updated.sortMode, sortMode)) {
                    Navigation source = load.source;
                    INSTANCE.applyNavigation(load, source, true);
                }
                if (!StringUtils3.areEqual(updated.epgSource, epgSource)) {
                    ReloadCallback callback = new ReloadCallback(id, 0);
                    reloadAll(ListUtils2.listOf(load), callback);
                }
            }
        }
    }
}
