package unnamed;

import android.content.SharedPreferences;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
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
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChannelStore {
    public static Map cachedMap;
    public static List cachedList;
    public static ObjectPair pendingGroup;
    public static boolean initialized;
    public static boolean loading;
    public static String statusText;
    public static boolean dirty;
    public static boolean paused;
    public static boolean restoring;
    public static long lastUpdateTime;
    public static boolean updating;
    public static boolean started;
    public static boolean stopped;
    public static List recentList;
    public static int selectedIndex;
    public static String activeProfileId;
    public static String currentSourceId;
    public static NamedFile currentNamedFile;
    public static boolean ready;
    public static int revision;
    public static boolean closing;
    public static List pendingList;
    public static Map pendingMap;
    public static StateRecord stateRecord;
    public static boolean enabled;
    public static String selectedKey;
    public static int retryCount;
    public static final ChannelStore INSTANCE = new ChannelStore();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set selectedIds;
    public static Set expandedIds;
    public static final HashSet pendingIds;
    public static PlaylistData currentData;
    public static final ArrayList pendingTasks;
    public static Map groupMap;
    public static Set lockedIds;
    public static final HashMap profileCache;
    public static HashMap sourceIndex;
    public static HashMap groupIndex;
    public static HashMap nameIndex;
    public static HashMap idIndex;
    public static Map aliasMap;
    public static final HashMap loadJobs;
    public static final HashMap epgJobs;
    public static final HashMap logoJobs;
    public static final LazyValue statePrefs;
    public static final LazyValue extraPrefs;
    public static final ExecutorService executor;
    public static PlaylistData previousData;
    public static final HashMap countCache;
    public static final HashMap sizeCache;
    public static final IndexedHandler syncHandler;
    public static Set hiddenGroups;
    public static Set hiddenChannels;
    public static String lastQuery;
    public static final LinkedHashSet pendingSources;
    public static final IndexedValue bufferPool;
    public static final HashMap profileStates;
    public static final LinkedHashMap loadedSources;
    public static final LoadedSource[] sourceSlots;
    public static List slotList;
    public static final LazyValue enabledPrefs;
    public static final IndexedHandler saveHandler;
    public static final HashSet blockedSet;
    public static final Registry registry;
    public static final IndexedHandler clearHandler;

    static {
        EmptyList emptyList = EmptyList.INSTANCE;
        profiles = emptyList;
        EmptySetObject emptySet = EmptySetObject.INSTANCE;
        selectedIds = emptySet;
        expandedIds = emptySet;
        pendingIds = new HashSet<>();
        PlaylistData emptyData = PlaylistData.EMPTY;
        currentData = emptyData;
        pendingTasks = new ArrayList<>();
        EmptyMaps emptyMap = EmptyMaps.INSTANCE;
        groupMap = emptyMap;
        lockedIds = emptySet;
        profileCache = new HashMap<>();
        sourceIndex = new HashMap<>();
        groupIndex = new HashMap<>();
        nameIndex = new HashMap<>();
        idIndex = new HashMap<>();
        aliasMap = emptyMap;
        loadJobs = new HashMap<>();
        epgJobs = new HashMap<>();
        logoJobs = new HashMap<>();
        statePrefs = new LazyValue(new IndexedFunction(28));
        extraPrefs = new LazyValue(new LazyFactory(0));
        // This is a single thread, so file loads and file-deletion batches run one at a time in
        // the order they are submitted.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
        previousData = emptyData;
        countCache = new HashMap<>();
        sizeCache = new HashMap<>();
        syncHandler = new IndexedHandler(19);
        hiddenGroups = emptySet;
        hiddenChannels = emptySet;
        lastQuery = "";
        pendingSources = new LinkedHashSet<>();
        bufferPool = new IndexedValue(15);
        profileStates = new HashMap<>();
        loadedSources = new LinkedHashMap<>();
        // This has a fixed 64 slots, indexed by the slot number used in getExtraFiles.
        sourceSlots = new LoadedSource[64];
        slotList = emptyList;
        enabledPrefs = new LazyValue(new LazyFactory(1));
        saveHandler = new IndexedHandler(21);
        blockedSet = new HashSet<>();
        registry = new Registry();
        clearHandler = new IndexedHandler(23);
    }

    public static int indexOfChannel(String name, List channels) {
        Iterator iterator = channels.iterator();
        int index = 0;
        // found counts positions until an exact name match; it is -1 when the list has none.
        int found = 0;
        while (true) {
            if (!iterator.hasNext()) {
                found = -1;
                break;
            }
            if (StringUtils3.areEqual(((Channel2) iterator.next()).name, name)) {
                break;
            }
            found++;
        }
        if (found >= 0) {
            return found;
        }
        // A name with a '$' suffix falls back to the base channel that carries line info
        int dollar = StringUtils.indexOf(name, '$', 0, 6);
        if (dollar >= 0) {
            // The part before the first '$' is trimmed, so "News $2" looks for "News". Only a
            // channel with non-empty lineInfo matches, and the first such index is returned.
            String baseName = StringUtils.trim(name.substring(0, dollar)).toString();
            for (Channel2 channel : (List<Channel2>) channels) {
                if (StringUtils3.areEqual(channel.name, baseName) && channel.lineInfo.length() > 0) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public static String getLastSource() {
        String lastSource = AppSettings.getPreferences().getString("lastSource", "");
        // A null stored value is returned as an empty string.
        if (lastSource == null) {
            return "";
        }
        return lastSource;
    }

    public static boolean isFavoritesFull(List favorites, FavoriteRef candidate) {
        int limit = Native.X1();
        // A limit of 500 or more is treated as unlimited. Below that, favorites are counted by
        // distinct group and channel key.
        if (limit < 500) {
            HashSet keys = new HashSet<>();
            for (FavoriteRef favorite : (List<FavoriteRef>) favorites) {
                keys.add(ChannelKeys.of(favorite.group, favorite.channelId));
            }
            // A candidate that is already a favorite never makes the list full. With limit 3 and
            // three distinct favorites, any new fourth key returns true.
            if (!keys.contains(ChannelKeys.of(candidate.group, candidate.channelId)) && keys.size() >= limit) {
                return true;
            }
        }
        return false;
    }

    public static List getVisibleChannels(String sourceId, String group) {
        if (sourceId.equals(currentSourceId)) {
            return getGroupChannels(group);
        }
        LoadedSource source = (LoadedSource) loadedSources.get(sourceId);
        if (source == null) {
            return EmptyList.INSTANCE;
        }
        HashSet seen = new HashSet<>();
        Set hidden = source.hiddenChannels;
        boolean noneHidden = hidden.isEmpty();
        PlaylistData data = source.data;
        if (noneHidden) {
            Iterable channels = data.channels;
            ArrayList result = new ArrayList<>();
            for (Object item : channels) {
                Channel2 channel = (Channel2) item;
                // A null group keeps every group. Channels are deduplicated by key(), and the
                // first occurrence wins.
                if (group != null && !StringUtils3.areEqual(channel.group, group) || !seen.add(channel.getKey())) {
                    continue;
                }
                result.add(item);
            }
            return result;
        }
        Iterable channels = data.channels;
        ArrayList result = new ArrayList<>();
        for (Object item : channels) {
            Channel2 channel = (Channel2) item;
            // Hidden channels are matched by id, while duplicates are matched by key().
            if (group != null && !StringUtils3.areEqual(channel.group, group) || hidden.contains(channel.id)
                    || !seen.add(channel.getKey())) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    public static HttpURLConnection openConnection(String address, String userAgent, String referer,
            TimedEntry validators, List headers, boolean noCache, int defaultsMask)
            throws IOException, JSONException {
        // Bit 0x20 of defaultsMask suppresses the no-cache header even when the caller asked for
        // it; bit 0x40 raises the read timeout from 5 s to 30 s.
        boolean skipCache = (defaultsMask & 0x20) != 0 ? false : noCache;
        int timeout = (defaultsMask & 0x40) != 0 ? 30000 : 5000;
        Object target;
        try {
            target = new URL(address);
        } catch (Throwable e) {
            target = new Failure(e);
        }
        // A malformed address is turned into a Failure instead of throwing, and it is
        // reported below as an invalid address.
        if (ResultUtil.errorOf(target) == null) {
            ProxyHandle proxy = HttpHelper.INSTANCE.isProxyEnabled() ? new ProxyHandle(null) : null;
            int authRetried = 0;
            // Follows up to six redirects by hand so per-host rules apply to every hop
            for (int attempt = 0; attempt < 6; attempt++) {
                URL url = (URL) target;
                HttpURLConnection connection = HttpHelper.open(proxy, url);
                // The connect timeout is capped at 10 s, so it is 5 s by default and 10 s when bit
                // 0x40 gives a 30 s read timeout.
                connection.setConnectTimeout(Math.min(10000, timeout));
                connection.setReadTimeout(timeout);
                connection.setInstanceFollowRedirects(false);
                RequestRule rule;
                // Per-host rules are looked up only on hops after the first, so the first request
                // carries just the caller's agent, referer and headers.
                if (attempt > 0) {
                    rule = RequestRules.INSTANCE.ruleFor(url.toString());
                } else {
                    rule = null;
                }
                String authorization = AuthCache.authorizationFor(url.toString());
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }
                String agent = null;
                if (rule != null && rule.userAgent.length() > 0) {
                    agent = rule.userAgent;
                }
                if (agent == null) {
                    agent = userAgent.length() == 0 ? RequestRules.defaultUserAgent() : userAgent;
                }
                connection.setRequestProperty("User-Agent", agent);
                String referrer = referer;
                if (rule != null && rule.referer.length() > 0) {
                    referrer = rule.referer;
                }
                if (referrer.length() > 0) {
                    connection.setRequestProperty("Referer", referrer);
                }
                for (ObjectPair header : (List<ObjectPair>) headers) {
                    connection.setRequestProperty((String) header.first, (String) header.second);
                }
                // Rule headers are set after the caller's headers, so a rule header with the same
                // name replaces the caller's value.
                if (rule != null) {
                    for (ObjectPair header : (List<ObjectPair>) rule.headers) {
                        connection.setRequestProperty((String) header.first, (String) header.second);
                    }
                }
                if (skipCache) {
                    connection.setRequestProperty("Cache-Control", "no-cache");
                }
                if (validators != null) {
                    String lastModified = validators.value;
                    String etag = validators.name;
                    if (etag.length() > 0) {
                        connection.setRequestProperty("If-None-Match", etag);
                    }
                    if (lastModified.length() > 0) {
                        connection.setRequestProperty("If-Modified-Since", lastModified);
                    }
                }
                int responseCode = connection.getResponseCode();
                // A 304 counts as success only when validators were sent. The returned connection
                // is still open, and the caller must read and disconnect it.
                if (200 <= responseCode && responseCode < 300 || responseCode == 304 && validators != null) {
                    return connection;
                }
                // A 401 is retried at most once per call, and only if the challenge was handled.
                // The retry uses up one of the six attempts.
                if (responseCode == 401 && authRetried == 0) {
                    if (AuthCache.handleChallenge(url.toString(), connection)) {
                        connection.disconnect();
                        authRetried = 1;
                        continue;
                    }
                }
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Any code that is neither a success nor one of these redirects ends the call with
                // a report and null; the connection is already disconnected.
                if (!ListUtils2.listOf(new Integer[]{301, 302, 303, 307, 308}).contains(responseCode)) {
                    ErrorReporter.report(Strs.join("\u670d\u52a1\u5668\u8fd4\u56de ", responseCode));
                    return null;
                }
                if (location == null) {
                    ErrorReporter.report("\u8df3\u8f6c\u7f3a\u5c11\u76ee\u6807\u5730\u5740");
                    return null;
                }
                // Location may be relative, so it is resolved against the URL of the hop that
                // returned it.
                target = new URL(url, location);
            }
            // This is reached after six responses that were all redirects or the single 401 retry.
            ErrorReporter.report("\u8df3\u8f6c\u6b21\u6570\u8fc7\u591a");
            return null;
        }
        ErrorReporter.report("\u5730\u5740\u65e0\u6548");
        return null;
    }

    public static Profile getUsableActiveProfile() {
        Profile profile = getActiveProfile();
        // An offline profile is treated as if no profile were active.
        if (profile != null && profile.checkSelection()) {
            return profile;
        }
        return null;
    }

    public static void loadFileAsync(File file, LoadCallback callback) {
        FileLoadTask task = new FileLoadTask(file, false, callback);
        executor.execute(task);
    }

    public static List getSourceIds(LoadedSource source) {
        Profile profile = findProfile(source.id);
        if (profile == null) {
            return EmptyList.INSTANCE;
        }
        return sourceIdsOf(profile, source.config.selection);
    }

    public static int countGroupChannels(String group) {
        ChannelLookup lookup = currentData.lookup;
        // The lookup can count the group without building a list. Without it, the full filtered
        // group list is built just to be counted.
        if (lookup != null) {
            return lookup.countInGroup(group, hiddenChannels);
        }
        return getGroupChannels(group).size();
    }

    public static boolean isCurrentSourceReady() {
        Profile profile = findProfile(currentSourceId);
        return profile != null && profile.isReady();
    }

    public static long getEpgWindowMillis() {
        Profile profile = getActiveProfile();
        int fallback = Integer.MAX_VALUE;
        int profileHours = Integer.MAX_VALUE;
        if (profile != null && profile.isSubscription() && profile.autoUpdate) {
            profileHours = profile.updateHours;
        }
        List activeIds = getActiveSourceIds();
        ArrayList loadedIds = new ArrayList<>();
        for (LoadedSource source : (Iterable<LoadedSource>) loadedSources.values()) {
            MutableCollections.addAll(loadedIds, getSourceIds(source));
        }
        ArrayList sourceIds = ListUtils.plus(activeIds, loadedIds);
        ArrayList hoursList = new ArrayList<>();
        int size = sourceIds.size();
        for (int index = 0; index < size; index++) {
            int hours = getSourceOptions((String) sourceIds.get(index)).epgHours;
            // Sources with zero or negative hours are ignored. If none remain, the MAX_VALUE
            // fallback places no limit.
            if (hours > 0) {
                hoursList.add(hours);
            }
        }
        Integer minHours = (Integer) ListUtils.minOrNull(hoursList);
        int sourceHours = minHours != null ? minHours.intValue() : fallback;
        // The window is the smallest of the profile EPG hours (used only when the profile has an
        // EPG source and it is enabled), the "epgHours" setting (default 12) and the smallest
        // positive per-source value, with at least 1 hour. For example, profile 48, setting 12 and
        // sources 6 and 24 give 6 h, which is 21,600,000 ms.
        return Math.max(1, Math.min(profileHours, Math.min(AppSettings.getPreferences().getInt("epgHours", 12), sourceHours)))
                * 3600000L;
    }

    public static boolean isSourceEnabled(String sourceId) {
        // Without a stored flag, only the current source counts as enabled.
        return ((SharedPreferences) enabledPrefs.get()).getBoolean(sourceId, sourceId.equals(currentSourceId));
    }

    public static Integer countForKey(String key) {
        boolean allSources = StringUtils3.areEqual(key, "\0sources");
        Map loaded = loadedSources;
        if (allSources) {
            int size = getCurrentChannels().size();
            // The first selected profile is skipped, and only the other selected profiles that are
            // in loadedSources add their channel counts.
            Iterator iterator = ListUtils.drop(1, getSelectedProfiles()).iterator();
            int extra = 0;
            while (iterator.hasNext()) {
                Profile profile = (Profile) iterator.next();
                extra += loaded.containsKey(profile.id) ? getSourceChannels(profile.id).size() : 0;
            }
            return size + extra;
        }
        if (StringUtils3.areEqual(key, "\0fav")) {
            return getAllFavorites().size();
        }
        ObjectPair groupKey = parseGroupKey(key);
        if (groupKey == null) {
            if (key == null) {
                return getCurrentChannels().size();
            }
            return countGroupChannels(key);
        }
        String sourceId = (String) groupKey.first;
        String group = (String) groupKey.second;
        // null means the key names a source that is not loaded, which is different from a count of
        // zero.
        if (!loaded.containsKey(sourceId)) {
            return null;
        }
        if (group == null) {
            return getSourceChannels(sourceId).size();
        }
        return getVisibleChannels(sourceId, group).size();
    }

    public static SharedPreferences getStatePrefs() {
        return (SharedPreferences) statePrefs.get();
    }

    public static List getExtraFiles(int slot) {
        ArrayList files = null;
        Profile profile;
        if (slot == 0) {
            profile = getActiveProfile();
        } else {
            // Slot 0 means the active profile. Other slots index sourceSlots, and an empty or
            // out-of-range slot yields no profile.
            LoadedSource source = (LoadedSource) ArrayUtil.getOrNull(slot, sourceSlots);
            if (source != null) {
                profile = findProfile(source.id);
            } else {
                profile = null;
            }
        }
        if (profile != null) {
            Map extras = profile.extraFiles;
            if (extras != null) {
                files = new ArrayList<>(extras.size());
                for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                    String key = (String) entry.getKey();
                    FileEntry value = (FileEntry) entry.getValue();
                    String path = value.path;
                    // An empty path gives a NamedFile with a null file instead of a cache path.
                    if (path.length() <= 0) {
                        path = null;
                    }
                    File file = path != null ? cacheFile(path) : null;
                    files.add(new NamedFile(key, file, value.label));
                }
            }
        }
        if (files == null) {
            return EmptyList.INSTANCE;
        }
        return files;
    }

    public static List getGroups(String sourceId) {
        if (sourceId.equals(currentSourceId)) {
            return currentData.groups;
        }
        LoadedSource source = (LoadedSource) loadedSources.get(sourceId);
        if (source != null) {
            return source.data.groups;
        }
        // A source that is neither current nor loaded falls back to the groups persisted for it.
        String stored = AppSettings.getPreferences().getString(prefKey("groups", sourceId), null);
        EmptyList empty = EmptyList.INSTANCE;
        if (stored == null) {
            return empty;
        }
        Object result;
        try {
            JSONArray array = new JSONArray(stored);
            int length = array.length();
            ArrayList groups = new ArrayList<>(length);
            result = groups;
            for (int index = 0; index < length; index++) {
                groups.add(array.getString(index));
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        // Stored groups that fail to parse as a JSON string array produce an empty list instead of
        // an error.
        return (List) (!(result instanceof Failure) ? result : empty);
    }

    public static void deleteProfile(String profileId) {
        Profile profile = findProfile(profileId);
        if (profile == null) {
            return;
        }
        if (profile.isSubscription()) {
            UrlCache.evict(profile.address);
        }
        Set files = SetUtil.plus(profileFiles(profile), sourceFiles(profileId));
        ArrayList remaining = new ArrayList<>();
        for (Object item : profiles) {
            if (!StringUtils3.areEqual(((Profile) item).id, profileId)) {
                remaining.add(item);
            }
        }
        // The profile list is saved before any file or preference cleanup, so the deletion is
        // recorded even if cleanup is incomplete.
        saveProfiles(remaining);
        if (!files.isEmpty()) {
            ArrayList cacheFiles = new ArrayList<>(ListUtils.sizeOrDefault(files, 10));
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                cacheFiles.add(cacheFile((String) iterator.next()));
            }
            // Cache files are deleted on the single-thread executor, so the deletion runs after
            // any file load queued earlier.
            FileBatchTask task = new FileBatchTask(0, cacheFiles);
            executor.execute(task);
            forgetFiles(files);
        }
        refreshSources();
        playlistFile(profileId).delete();
        String key = playlistKey(profileId);
        String noProfile = null;
        saveValidators(key, null);
        SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
        for (String name : (List<String>) ListUtils2.listOf(new String[]{"favorites", "favOrder", "lines", "audio",
                "video", "kernel", "options", "hidden", "hiddenCh", "last", "lastChannel", "lastName", "lastGroup",
                "group", "groups", "xtream", "stalker", "tvCount"})) {
            editor.remove(prefKey(name, profileId));
            // Each setting is removed under both the prefKey form and the plain "name.id" form, so
            // values stored under either key are cleared.
            editor.remove(new StringBuilder(name).append(".").append(profileId).toString());
        }
        editor.apply();
        profileCache.remove(profileId);
        List recent = loadRecentEntries();
        List kept = recent;
        // Recent entries are stored as "<profile>\t..."; drop the ones of this profile
        if (!recent.isEmpty() && profileId.length() != 0) {
            String prefix = profileId.concat("\t");
            boolean anyMatch = false;
            for (Object entry : recent) {
                if (StringUtils2.startsWith((String) entry, prefix, false)) {
                    anyMatch = true;
                    break;
                }
            }
            if (anyMatch) {
                ArrayList filtered = new ArrayList<>();
                for (Object entry : recent) {
                    if (!StringUtils2.startsWith((String) entry, prefix, false)) {
                        filtered.add(entry);
                    }
                }
                kept = filtered;
            }
        }
        // Recent entries are written back only when at least one entry was dropped.
        if (!kept.equals(recent)) {
            saveRecentEntries(kept);
        }
        profileStates.remove(profileId);
        getStatePrefs().edit().remove(profileId).apply();
        ObjectPair pending = pendingGroup;
        if (StringUtils3.areEqual(pending != null ? (String) pending.first : null, profileId)) {
            pendingGroup = null;
        }
        NativeState.apply(Native.k(NativeState.handle(), 2, NativeState.encode(profileId), NativeState.encode(""),
                NativeState.encode(""), NativeState.encode(""), NativeState.encode(""), NativeState.encode("")));
        if (StringUtils3.areEqual(activeProfileId, profileId)) {
            // The active profile moves to the first entry of profiles, or is cleared when there is
            // none. The change is persisted under "activeProfile".
            Profile first = (Profile) ListUtils.firstOrNull(profiles);
            activeProfileId = first != null ? first.id : noProfile;
            SharedPreferences.Editor activeEditor = AppSettings.getPreferences().edit();
            String active = activeProfileId;
            if (active != null) {
                activeEditor.putString("activeProfile", active);
            } else {
                activeEditor.remove("activeProfile");
            }
            activeEditor.apply();
        }
        notifyChanged(ChangeType.PROFILES);
    }

    public static boolean hasMultipleSources() {
        // This needs a current source, a native limit above one and more than one selected
        // profile.
        return currentSourceId != null && Native.getLimit() > 1 && getSelectedProfiles().size() > 1;
    }

    public static String playlistKey(String profileId) {
        return Strs.concat("pl:", profileId);
    }

    public static Set getHiddenGroups(String sourceId) {
        if (sourceId.equals(currentSourceId)) {
            return hiddenGroups;
        }
        LoadedSource source = (LoadedSource) loadedSources.get(sourceId);
        if (source != null) {
            return source.hiddenGroups;
        }
        // Android forbids modifying a set returned by getStringSet, so callers must copy it before
        // changing it.
        Set<String> stringSet = AppSettings.getPreferences().getStringSet(prefKey("hidden", sourceId), EmptySetObject.INSTANCE);
        return stringSet;
    }

    public static void removeFromFavorites(Channel2 channel) {
        String channelId = channel.id;
        String owner = favoritesOwner(channel);
        if (owner != null) {
            List favorites = getFavorites(owner);
            ArrayList kept = new ArrayList<>();
            Iterator iterator = favorites.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                FavoriteRef favorite = (FavoriteRef) item;
                // A favorite is matched on both channel id and group, so the same id in another
                // group stays.
                if (favorite.channelId.equals(channelId) && favorite.group.equals(channel.group)) {
                    continue;
                }
                kept.add(item);
            }
            // The order and the favorites list are saved only when something was actually removed.
            if (kept.size() != favorites.size()) {
                Set order = getFavoriteOrder(owner);
                if (order.contains(channel.getKey())) {
                    removeFavoriteKey(channel.getKey(), owner);
                    saveFavoriteOrder(owner, SetUtil.minus(order, channel.getKey()));
                }
                saveFavorites(owner, kept, new IndexedFunction(26));
            }
        }
    }

    public static List getMergedProfiles() {
        String sourceId = currentSourceId;
        if (sourceId == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList result = new ArrayList<>();
        for (Object item : profiles) {
            Profile profile = (Profile) item;
            // The result keeps the current source plus every profile that is both merged and
            // isOffline(), in the order of profiles.
            if (!StringUtils3.areEqual(profile.id, sourceId) && (!profile.inAll || profile.checkSelection())) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    public static void movePlaylistFile(File file, String profileId) {
        File target = playlistFile(profileId);
        // renameTo can fail, for example across file systems, so the file is copied and the source
        // is deleted instead.
        if (!file.renameTo(target)) {
            FileUtil.copy(file, target);
            file.delete();
        }
    }

    public static Set getHiddenChannels(String sourceId) {
        if (sourceId.equals(currentSourceId)) {
            return hiddenChannels;
        }
        LoadedSource source = (LoadedSource) loadedSources.get(sourceId);
        if (source != null) {
            return source.hiddenChannels;
        }
        // This returns the same kind of preference-backed set as in getHiddenGroups, and callers
        // must not modify it either.
        Set<String> stringSet = AppSettings.getPreferences().getStringSet(prefKey("hiddenCh", sourceId), EmptySetObject.INSTANCE);
        return stringSet;
    }
}
