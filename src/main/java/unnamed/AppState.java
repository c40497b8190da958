package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the profiles, channel lists, slots and caches as static fields. Methods here use them
 * directly with no lock; only the image-cache update in applyChangeSet takes ImageCache.lock.
 * ChannelStore is the same object under its other name.
 */
public class AppState {
    public static Map cachedMap;
    public static List cachedList;
    public static ObjectPair pendingGroup;
    /** Set once the saved state has been restored. */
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
    public static String activeProfile;
    public static String activeSourceId;
    public static boolean ready;
    public static int revision;
    public static boolean closing;
    public static List pendingList;
    public static Map pendingMap;
    public static boolean enabled;
    public static String selectedKey;
    public static int retryCount;
    public static boolean refreshing;
    public static boolean fastRefresh;
    public static BackgroundJob refreshJob;
    public static boolean restored;
    public static List globalFavoriteOrder;
    public static Map groupNames;
    public static String pendingSourceId;
    public static ObjectPair lastError;
    public static boolean activeLoaded;
    public static boolean favoritesOnly;
    public static boolean refreshPending;
    public static boolean isFirstRun;
    public static List recentGroups;
    public static Triple filterCache;
    public static boolean reloading;
    public static String epgUrl;
    public static int lastIndex;
    public static List sourceList;
    public static String previousProfileKey;
    public static boolean epgEnabled;
    public static boolean reloadRequested;
    public static boolean updateRunning;
    public static List appliedEpgOptions;
    public static Object playlistIndex;
    public static boolean schedulerActive;
    public static int epgLoadGeneration;
    public static int playlistVersion;
    public static Map epgMeta;
    public static List extraEpgGroups;
    public static ObjectPair lastLines;
    public static boolean loadingEpg;
    public static boolean profilesLoaded;
    public static long lastRefreshTime;
    public static List recentChannels;
    public static boolean busy;
    public static String searchQuery;
    public static Triple lastSelection;
    public static Map groupOrder;
    public static StateHolder state;
    public static Map cacheMap;
    public static boolean filtered;
    public static boolean epgEnabled2;
    public static Object currentEntry;
    public static boolean fetchInProgress;
    /** The surround setting before the user changes it: off. */
    public static boolean surroundDefault;
    public static List favoriteOrder2;
    public static EpgStats listener;
    public static Map favoriteRanks;
    public static String currentKey;
    public static ObjectPair selectedGroup;
    public static long startedAt;
    public static boolean isTv;
    public static int cleanupRetries;
    public static Map stateMap;
    public static String currentGroup;
    public static int counter;
    public static Map lookupMap;
    public static String pendingKey;
    public static final AppState INSTANCE = new AppState();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set blockedGroups;
    public static Set disabledIds;
    public static final HashSet blockedSet;
    public static ItemSpec currentPlaylist;
    public static final ArrayList favoriteOrder;
    public static Map groupMap;
    public static Set favoriteIds;
    /** Playlist id -> position of each group in the saved group order. */
    public static final HashMap channelCache;
    public static HashMap channelCache2;
    public static HashMap epgCache;
    public static HashMap channelNames;
    public static HashMap channelIndex;
    public static Map categoryMap;
    /** EPG source -> time of its last update. */
    public static final HashMap epgTimestamps;
    public static final HashMap epgSourceCache;
    public static final HashMap epgDataCache;
    public static final SynchronizedLazy statePrefs;
    public static final SynchronizedLazy extraPrefs;
    public static final ExecutorService executor;
    public static ItemSpec pendingPlaylist;
    public static final HashMap cachedChannels;
    public static final HashMap refreshTimestamps;
    public static final ActionTask4 callbackHandler;
    public static Set hiddenGroupSet;
    public static Set hiddenChannels;
    public static String defaultChannelName;
    public static final LinkedHashSet orderedKeys;
    public static final Caches cache;
    /** cache under the name some callers use. */
    public static final Caches lineCaches;
    public static final HashMap profileStates;
    public static final LinkedHashMap pendingProfiles;
    public static final ChannelState[] playlistSlots;
    public static List defaultList;
    public static final SynchronizedLazy enabledPrefs;
    public static final ActionTask4 retryUsageTask;
    public static final HashSet activeKeys;
    public static final ByteBufferDeque epgCacheStore;
    public static final ActionTask4 retryTask;

    static {
        EmptyList emptyList = EmptyList.INSTANCE;
        profiles = emptyList;
        EmptySetObject emptySet = EmptySetObject.INSTANCE;
        blockedGroups = emptySet;
        disabledIds = emptySet;
        blockedSet = new HashSet<>();
        ItemSpec emptyData = ItemSpec.EMPTY;
        currentPlaylist = emptyData;
        favoriteOrder = new ArrayList<>();
        EmptyMaps emptyMap = EmptyMaps.INSTANCE;
        groupMap = emptyMap;
        favoriteIds = emptySet;
        channelCache = new HashMap<>();
        channelCache2 = new HashMap<>();
        epgCache = new HashMap<>();
        channelNames = new HashMap<>();
        channelIndex = new HashMap<>();
        categoryMap = emptyMap;
        epgTimestamps = new HashMap<>();
        epgSourceCache = new HashMap<>();
        epgDataCache = new HashMap<>();
        statePrefs = new SynchronizedLazy(new IndexedFunction(28));
        extraPrefs = new SynchronizedLazy(new LazyFactory(0));
        // This is a single thread, so file loads and file-deletion batches run one at a time in
        // the order they are submitted.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
        pendingPlaylist = emptyData;
        cachedChannels = new HashMap<>();
        refreshTimestamps = new HashMap<>();
        callbackHandler = new ActionTask4(19);
        hiddenGroupSet = emptySet;
        hiddenChannels = emptySet;
        defaultChannelName = "";
        orderedKeys = new LinkedHashSet<>();
        cache = new Caches();
        lineCaches = cache;
        profileStates = new HashMap<>();
        pendingProfiles = new LinkedHashMap<>();
        // This has a fixed 64 slots, indexed by the slot number used in getExtraFiles.
        playlistSlots = new ChannelState[64];
        defaultList = emptyList;
        enabledPrefs = new SynchronizedLazy(new LazyFactory(1));
        retryUsageTask = new ActionTask4(21);
        activeKeys = new HashSet<>();
        epgCacheStore = new ByteBufferDeque();
        retryTask = new ActionTask4(23);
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
                if (StringUtils3.areEqual(channel.name, baseName) && channel.label.length() > 0) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public static String getLastSource() {
        String lastSource = Settings.prefs().getString("lastSource", "");
        // A null stored value is returned as an empty string.
        if (lastSource == null) {
            return "";
        }
        return lastSource;
    }

    public static boolean isFavoritesFull(List favorites, FavoriteRef candidate) {
        int limit = Native.getLimit();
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
        if (sourceId.equals(activeSourceId)) {
            return getGroupChannels(group);
        }
        ChannelState source = (ChannelState) pendingProfiles.get(sourceId);
        if (source == null) {
            return EmptyList.INSTANCE;
        }
        HashSet seen = new HashSet<>();
        Set hidden = source.favoriteKeys;
        boolean noneHidden = hidden.isEmpty();
        ItemSpec data = source.current;
        if (noneHidden) {
            Iterable channels = data.ids;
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
        Iterable channels = data.ids;
        ArrayList result = new ArrayList<>();
        for (Object item : channels) {
            Channel2 channel = (Channel2) item;
            // Hidden channels are matched by name, while duplicates are matched by key().
            if (group != null && !StringUtils3.areEqual(channel.group, group) || hidden.contains(channel.name)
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
                AuthInfo rule;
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

    public static void loadFileAsync(File file, Callback callback) {
        ChannelWorker task = new ChannelWorker(file, false, callback);
        executor.execute(task);
    }

    public static List getSourceIds(ChannelState source) {
        Profile profile = findProfile(source.key);
        if (profile == null) {
            return EmptyList.INSTANCE;
        }
        return profileEpgGroups(profile);
    }

    public static int countGroupChannels(String group) {
        Cache lookup = currentPlaylist.sink;
        // The lookup can count the group without building a list. Without it, the full filtered
        // group list is built just to be counted.
        if (lookup != null) {
            return lookup.countInGroup(group, hiddenChannels);
        }
        return getGroupChannels(group).size();
    }

    public static boolean isCurrentSourceReady() {
        Profile profile = findProfile(activeSourceId);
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
        for (ChannelState source : (Iterable<ChannelState>) pendingProfiles.values()) {
            MutableCollections.addAll(loadedIds, getSourceIds(source));
        }
        ArrayList sourceIds = ListUtils.plus(activeIds, loadedIds);
        ArrayList hoursList = new ArrayList<>();
        int size = sourceIds.size();
        for (int index = 0; index < size; index++) {
            int hours = epgMetaFor((String) sourceIds.get(index)).hours;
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
        return Math.max(1, Math.min(profileHours, Math.min(Settings.prefs().getInt("epgHours", 12), sourceHours)))
                * 3600000L;
    }

    public static boolean isSourceEnabled(String sourceId) {
        // Without a stored flag, only the current source counts as enabled.
        return ((SharedPreferences) enabledPrefs.getValue()).getBoolean(sourceId, sourceId.equals(activeSourceId));
    }

    public static Integer countForKey(String key) {
        boolean allSources = StringUtils3.areEqual(key, "\0sources");
        Map loaded = pendingProfiles;
        if (allSources) {
            int size = getCurrentChannels().size();
            // The first selected profile is skipped, and only the other selected profiles that are
            // in pendingProfiles add their channel counts.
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
        return (SharedPreferences) statePrefs.getValue();
    }

    public static List getExtraFiles(int slot) {
        ArrayList files = null;
        Profile profile;
        if (slot == 0) {
            profile = getActiveProfile();
        } else {
            // Slot 0 means the active profile. Other slots index playlistSlots, and an empty or
            // out-of-range slot yields no profile.
            ChannelState source = (ChannelState) ArrayUtil.getOrNull(slot, playlistSlots);
            if (source != null) {
                profile = findProfile(source.key);
            } else {
                profile = null;
            }
        }
        if (profile != null) {
            Map extras = profile.epgPins;
            if (extras != null) {
                files = new ArrayList<>(extras.size());
                for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                    String key = (String) entry.getKey();
                    EpgPin value = (EpgPin) entry.getValue();
                    String path = value.first;
                    // An empty path gives a NamedFile with a null file instead of a cache path.
                    if (path.length() <= 0) {
                        path = null;
                    }
                    File file = path != null ? cacheFile(path) : null;
                    files.add(new NamedFile(key, file, value.second));
                }
            }
        }
        if (files == null) {
            return EmptyList.INSTANCE;
        }
        return files;
    }

    public static List getGroups(String sourceId) {
        if (sourceId.equals(activeSourceId)) {
            return currentPlaylist.items;
        }
        ChannelState source = (ChannelState) pendingProfiles.get(sourceId);
        if (source != null) {
            return source.current.items;
        }
        // A source that is neither current nor loaded falls back to the groups persisted for it.
        String stored = Settings.prefs().getString(prefKey("groups", sourceId), null);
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
        SharedPreferences.Editor editor = Settings.prefs().edit();
        for (String name : (List<String>) ListUtils2.listOf(new String[]{"favorites", "favOrder", "lines", "audio",
                "video", "kernel", "options", "hidden", "hiddenCh", "last", "lastChannel", "lastName", "lastGroup",
                "group", "groups", "xtream", "stalker", "tvCount"})) {
            editor.remove(prefKey(name, profileId));
            // Each setting is removed under both the prefKey form and the plain "name.id" form, so
            // values stored under either key are cleared.
            editor.remove(new StringBuilder(name).append(".").append(profileId).toString());
        }
        editor.apply();
        channelCache.remove(profileId);
        channelCache.remove(prefKey("favOrder", profileId));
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
        if (StringUtils3.areEqual(activeProfile, profileId)) {
            // The active profile moves to the first entry of profiles, or is cleared when there is
            // none. The change is persisted under "activeProfile".
            Profile first = (Profile) ListUtils.firstOrNull(profiles);
            activeProfile = first != null ? first.id : noProfile;
            SharedPreferences.Editor activeEditor = Settings.prefs().edit();
            String active = activeProfile;
            if (active != null) {
                activeEditor.putString("activeProfile", active);
            } else {
                activeEditor.remove("activeProfile");
            }
            activeEditor.apply();
        }
        notifyChanged(ChangeType.PROFILES);
    }

    public static boolean hasMultipleProfiles() {
        // This needs a current source, a native limit above one and more than one selected
        // profile.
        return activeSourceId != null && Native.getLimit() > 1 && getSelectedProfiles().size() > 1;
    }

    public static String playlistKey(String profileId) {
        return Strs.concat("pl:", profileId);
    }

    public static Set getHiddenGroups(String sourceId) {
        if (sourceId.equals(activeSourceId)) {
            return hiddenGroupSet;
        }
        ChannelState source = (ChannelState) pendingProfiles.get(sourceId);
        if (source != null) {
            return source.hiddenKeys;
        }
        // Android forbids modifying a set returned by getStringSet, so callers must copy it before
        // changing it.
        Set<String> stringSet = Settings.prefs().getStringSet(prefKey("hidden", sourceId), EmptySetObject.INSTANCE);
        return stringSet;
    }

    public static void removeFromFavorites(Channel2 channel) {
        String channelId = channel.name;
        String owner = favoritesOwner(channel);
        if (owner != null) {
            List favorites = favoriteRefs(owner);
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
        String sourceId = activeSourceId;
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
        if (sourceId.equals(activeSourceId)) {
            return hiddenChannels;
        }
        ChannelState source = (ChannelState) pendingProfiles.get(sourceId);
        if (source != null) {
            return source.favoriteKeys;
        }
        // This returns the same kind of preference-backed set as in getHiddenGroups, and callers
        // must not modify it either.
        Set<String> stringSet = Settings.prefs().getStringSet(prefKey("hiddenCh", sourceId), EmptySetObject.INSTANCE);
        return stringSet;
    }

    public static void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * Compares two loaded playlists and collects the names of channels whose tag changed.
     * Returns null when either playlist is empty or nothing changed.
     */
    public static ChangeSet diffPlaylists(ItemSpec oldData, ItemSpec newData) {
        if (!oldData.ids.isEmpty() && !newData.ids.isEmpty()) {
            Cache extra = oldData.sink;
            Set changed = KtEmptySet.INSTANCE;
            if (extra != null || newData.sink != null) {
                return new ChangeSet(true, changed);
            }
            List oldChannels = oldData.ids;
            List newChannels = newData.ids;
            if (!oldChannels.isEmpty() && !newChannels.isEmpty()) {
                // name -> tag, or a set of tags when one name carries several
                HashMap map = new HashMap<>(oldChannels.size());
                for (Channel2 channel : (List<Channel2>) oldChannels) {
                    String name = channel.name;
                    String tag = channel.url;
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
                        String tag = channel.url;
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
                return new ChangeSet(false, changed);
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
            String savedLine = (String) (state != null ? state.itemsById : channelCache2).get(channel.getKey());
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
                    Caches tracker = ChannelStore.cache;
                    int chosen;
                    // keep the last working line; otherwise step to the next line that is not blocked
                    search: {
                        if (urls.size() > 1 && index >= 0 && index < urls.size()) {
                            String lastUrl = (String) ((HashMap) tracker.preferredLines).get(key);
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
            saveFavOrder(sourceId, ListUtils.minus(order, key));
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
            if (!StringUtils3.areEqual(profile.id, active.id) && profile.inAll && profile.channels > 0) {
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
        ObjectPair pair = parseKey(key);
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
                parsed = new Failure(e);
            }
            if (!(parsed instanceof Failure)) {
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
        if (!subscription && !profile.isSubscriptionWithMac()) {
            return isRefreshDue(refreshKey(id), updatedAt);
        }
        long maxAge = profile.updateHours * 3600000L - 600000L;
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
            return state.current;
        }
        return null;
    }

    public static void importPlaylist(Profile profile, Uri uri, Callback callback) {
        Profile saved = findPlaylist(profile.id);
        if (saved == null) {
            callback.invoke(null);
            return;
        }
        String savedTag = saved.address;
        boolean reload = false;
        boolean changed;
        if (uri == null && (profile.isManual() || StringUtils3.areEqual(profile.address, savedTag))) {
            changed = false;
        } else {
            changed = true;
        }
        if (changed && saved.isSubscriptionWithMac()) {
            Object lock = StalkerRequests.sessionLock;
            StalkerRequests.invalidateSession(savedTag);
        }
        if (changed && !profile.isActive()) {
            callback.invoke(new IOException("\u8ba2\u9605\u4e0e\u672c\u5730\u6587\u4ef6\u9700 Pro"));
            return;
        }
        if (!saved.forceUpdate) {
            if (changed) {
                if (Native.mapIndex(NetworkUtils.parseSourceType(profile.address)) != Integer.MAX_VALUE) {
                    reload = true;
                }
            }
        } else {
            reload = true;
        }
        ConfigSaveAction action = new ConfigSaveAction(changed, profile, reload, callback);
        if (!changed) {
            action.invoke(null);
            return;
        }
        SwitchLambda next = new SwitchLambda(callback, profile, action, 4);
        if (uri == null) {
            loadProfile(profile, null, true, next);
            return;
        }
        App.executor.execute(new ArgTask(uri, next, 23));
    }

    public static String getNameIfValid(String key) {
        if (isSelectableGroup(key) && !StringUtils3.areEqual(key, "\0sources")) {
            return resolveName(key);
        }
        return null;
    }

    /** Splits a key of the form "\u0001first\u0001second"; the second part is optional. */
    public static ObjectPair parseKey(String key) {
        if (key != null && StringUtils2.startsWith(key, "\u0001", false)) {
            int separator = StringUtils.indexOf(key, "\u0001", 1, false, 4);
            if (separator < 0) {
                String first = key.substring(1);
                return new ObjectPair(first, null);
            }
            String first = key.substring(1, separator);
            String second = key.substring(separator + 1);
            return new ObjectPair(first, second);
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
                    CommonSupport.deliver(new Failure(e), callback);
                    return;
                }
                KtObjectRef edited = new KtObjectRef();
                Object parsed;
                try {
                    SynchronizedLazy nativeInit = Native.pool;
                    parsed = CustomChannel.copy(Native.fetchChannel(name, url, options), null, channel.extra, 7);
                } catch (Throwable e) {
                    parsed = new Failure(e);
                }
                Throwable error = Results.exceptionOrNull(parsed);
                if (error == null) {
                    edited.element = parsed;
                    boolean unchanged = parsed.equals(channel);
                    Object result = edited.element;
                    if (unchanged) {
                        callback.invoke(new Results(result));
                        return;
                    }
                    if (list.contains(result)) {
                        IOException e1 = new IOException("\u8fd9\u4e2a\u9891\u9053\u5df2\u7ecf\u6dfb\u52a0\u8fc7\u4e86");
                        CommonSupport.deliver(new Failure(e1), callback);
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
                        CommonSupport.deliver(new Failure(conflict), callback);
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
                    addSourceChannels(targetId, list, new SaveResultCallback(callback, edited, 1));
                    return;
                }
                CommonSupport.deliver(new Failure(error), callback);
                return;
            }
        }
        IOException e = new IOException("\u5f53\u524d\u4e0d\u662f\u7a7a\u767d\u914d\u7f6e");
        CommonSupport.deliver(new Failure(e), callback);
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
                parsed = new Failure(e);
            }
            JSONObject object = (JSONObject) (parsed instanceof Failure ? null : parsed);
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
                parsed = new Failure(e);
            }
            if (!(parsed instanceof Failure)) {
                value = parsed;
            }
            object = (JSONObject) value;
            value = object;
        }
        return object;
    }

    /**
     * True once a second active source is seen. The active source counts as active when
     * favoriteIds is non-empty. Other sources count by their loaded slot data, or by the cache
     * check when they have no slot.
     */
    public static boolean hasMultipleActiveSources() {
        int activeCount = 0;
        for (Profile profile : (List<Profile>) getWideFavorites()) {
            String id = profile.id;
            boolean active;
            if (StringUtils3.areEqual(id, activeSourceId)) {
                active = !favoriteIds.isEmpty();
            } else {
                ChannelState state = (ChannelState) pendingProfiles.get(id);
                active = state != null ? !state.current.isEmpty() : hasCachedChannels(id);
            }
            if (active && ++activeCount > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each listed source a free slot and queues a background load of its playlist file.
     * Skipped: the active source, sources that already hold a slot or are in activeKeys, unknown
     * or non-wide profiles, and missing or empty files.
     */
    public static void prepareChannelLoads(List activeIds) {
        ArrayList output = new ArrayList<>();
        outer: for (String sourceId : (List<String>) activeIds) {
            if (!StringUtils3.areEqual(sourceId, activeSourceId)) {
                ChannelState[] slots = ChannelStore.playlistSlots;
                int searchRange = slots.length;
                int offset = 0;
                while (true) {
                    Object found = null;
                    if (offset < searchRange) {
                        ChannelState state = slots[offset];
                        if (state != null) {
                            found = state.key;
                        }
                        if (StringUtils3.areEqual(found, sourceId)) {
                            break;
                        }
                        offset++;
                        continue;
                    }
                    if (activeKeys.contains(sourceId)) {
                        break;
                    }
                    Profile playlist = findPlaylist(sourceId);
                    if (playlist != null) {
                        if (!isWideProfile(playlist)) {
                            playlist = null;
                        }
                        if (playlist == null) {
                            break;
                        }
                        File channelListFile = getPlaylistFile(sourceId);
                        if (channelListFile.exists() && !FileChecks.isEmptyFile(channelListFile)) {
                            // 在 1..63 中查找空闲槽位
                            Iterator iterator = RangeUtils.until(1, 64).iterator();
                            while (true) {
                                IntRangeIterator range = (IntRangeIterator) iterator;
                                if (!range.hasNext) {
                                    break;
                                }
                                Object index;
                                Object candidate = index = range.next();
                                if (slots[((Number) index).intValue()] == null) {
                                    found = candidate;
                                    break;
                                }
                            }
                            Integer freeSlot = (Integer) found;
                            if (freeSlot == null) {
                                // With no free slot left, the remaining ids are not tried, but the
                                // sources already collected are still queued below.
                                break outer;
                            }
                            int slot = freeSlot;
                            // The slot is claimed right away so a later id in the same call cannot
                            // take it.
                            ChannelState state = slots[slot] = new ChannelState(sourceId, slot);
                            output.add(new ObjectPair(state, channelListFile));
                        }
                    }
                    break;
                }
            }
        }
        if (output.isEmpty()) {
            return;
        }
        // Counted only when at least one load is actually queued.
        retryCount++;
        BackgroundFileTask task = new BackgroundFileTask(1, output);
        executor.execute(task);
    }

    /**
     * Writes or clears the override stored under the channel's name in its source profile. A null
     * originalGroup removes the entry.
     */
    public static void updateChannelOverride(Channel2 channel, String originalGroup, String originalName) {
        String groupName = channel.name;
        String sourceName = getSourceName(channel);
        if (sourceName != null) {
            Profile profile = findPlaylist(sourceName);
            if (profile != null) {
                Map overrides = profile.epgPins;
                // A copy is edited so it can be compared with the stored map; an unchanged map
                // causes no write and no reload.
                Map nameMap = new LinkedHashMap<>(overrides);
                if (originalGroup == null) {
                    nameMap.remove(groupName);
                } else {
                    nameMap.put(groupName, new EpgPin(originalGroup, originalName));
                }
                if (!nameMap.equals(overrides)) {
                    updateProfile2(sourceName, new EventDispatcher2(10, nameMap));
                    boolean isActive = sourceName.equals(activeSourceId);
                    Executor executor = ChannelStore.executor;
                    if (isActive) {
                        // The active source is reloaded with slot index 0 and recentGroups is
                        // replaced. Another source reloads only if it holds a slot; otherwise it
                        // is picked up on its next load.
                        List selectedData = recentGroups = getSourceLinks(0);
                        executor.execute(new TaskRunnable(20, selectedData));
                        return;
                    }
                    ChannelState existing = (ChannelState) pendingProfiles.get(sourceName);
                    if (existing != null) {
                        List updatedList = getSourceLinks(existing.index);
                        executor.execute(new ArgTask(existing, updatedList, 22));
                        return;
                    }
                }
            }
        }
    }

    public static ArrayList gatherVisibleChannels() {
        // The first related profile is left out of the order change.
        Iterable iterable = ListUtils.drop(1, getRelatedChannels());
        ArrayList output = new ArrayList<>(ListUtils.sizeOrDefault(iterable, 10));
        for (Profile p : (Iterable<Profile>) iterable) {
            output.add(p.id);
        }
        applyOrderChange(output);
        Iterable visibleProfiles = getVisibleProfiles();
        ArrayList output2 = new ArrayList<>();
        for (Profile profile : (Iterable<Profile>) visibleProfiles) {
            // The active source's channels come from memory; other sources are read per profile.
            CollectionExtensions.addAllTo(output2, StringUtils3.areEqual(profile.id, activeSourceId) ? getAllChannels() : getSourceChannels(profile.id));
        }
        return output2;
    }

    public static void startLoad(Callback callback, TimedEntry sourceEntry, String url, String username, String password, List userParams, boolean isRegion, boolean retryOnFailure) {
        // The URL is trimmed before each check. A local-network URL is handed to the main thread,
        // an smb URL is read as a file, and anything else is loaded on the background executor.
        if (LocalNetworkPermission.needsLocalNetworkPermission(StringUtils.trim(url).toString())) {
            MediaUtil.runOnMainThread(new DeferredLoader(callback, sourceEntry, url, username, password, userParams, isRegion, retryOnFailure));
            return;
        }
        if (StringUtils2.startsWith(StringUtils.trim(url).toString(), "smb://", true)) {
            String smbUrl = StringUtils.trim(url).toString();
            App.backgroundExecutor.execute(new FileLoadTask(smbUrl, isRegion, sourceEntry, callback));
            return;
        }
        App.backgroundExecutor.execute(new LoadTask(callback, sourceEntry, url, username, password, userParams, isRegion, retryOnFailure));
    }

    public static boolean isSingleEmptyName(List urls) {
        // True only for exactly one empty name: [""] gives true, while [] and ["", "a"] give
        // false.
        return urls.size() == 1 && ((CharSequence) urls.get(0)).length() == 0;
    }

    public static void applyGroupFilter(ArrayList activeUrnames, Set set) {
        ArrayList original = activeUrnames;
        Profile activeProfile = findActiveProfile();
        if (activeProfile != null) {
            Iterable previous = getActiveChannels();
            List order;
            List selected;
            // The default order with no selection is stored as two empty lists, so the profile
            // keeps following the playlist's own order.
            if (activeUrnames.equals(orderForPlaylist(activeProfile.epgUrl, currentPlaylist.ids)) && set.isEmpty()) {
                order = EmptyList.INSTANCE;
                selected = order;
            } else {
                ArrayList filtered = new ArrayList<>();
                int size = activeUrnames.size();
                int i = 0;
                while (i < size) {
                    Object name = activeUrnames.get(i);
                    i++;
                    // The selection keeps the order of activeUrnames, not the order of set.
                    if (set.contains((String) name)) {
                        filtered.add(name);
                    }
                }
                selected = filtered;
                order = original;
            }
            Profile desired = Profile.copy(activeProfile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null,
                    false, order, selected, null, false, false, 30408703);
            // Nothing is written or cleaned up when the order and selection are unchanged.
            if (!StringUtils3.areEqual(desired.groupOrder, activeProfile.groupOrder) || !StringUtils3.areEqual(desired.selectedGroups, activeProfile.selectedGroups)) {
                updateProfile2(activeProfile.id, new ActionDispatcher(desired, 4));
                if (!getActiveChannels().equals(previous)) {
                    setRefreshing(true);
                    ArrayList slots = ArrayUtils.filterNotNull(playlistSlots);
                    List updated = getActiveChannels();
                    ArrayList cached = new ArrayList<>();
                    int size = slots.size();
                    int i = 0;
                    while (i < size) {
                        Object slot = slots.get(i);
                        i++;
                        CollectionExtensions.addAllTo(cached, epgUrlsForSlot((ChannelState) slot));
                    }
                    ArrayList combined = ListUtils.plus(updated, cached);
                    Iterable allProfiles = ChannelStore.profiles;
                    ArrayList groups = new ArrayList<>(ListUtils.sizeOrDefault(allProfiles, 10));
                    for (Profile profile : (Iterable<Profile>) allProfiles) {
                        groups.add(profile.epgUrl);
                    }
                    // An entry from the old list stays in use if the new list, any loaded slot or
                    // any profile's epgUrl still refers to it. Only the rest have their cache
                    // files deleted.
                    Set inUse = ListUtils.toSet(ListUtils.plus(combined, groups));
                    ArrayList stale = new ArrayList<>();
                    for (Object o : previous) {
                        if (!inUse.contains((String) o)) {
                            stale.add(o);
                        }
                    }
                    ArrayList files = new ArrayList<>(ListUtils.sizeOrDefault(stale, 10));
                    int staleSize = stale.size();
                    int j = 0;
                    while (j < staleSize) {
                        Object o = stale.get(j);
                        j++;
                        files.add(epgCacheFile((String) o));
                    }
                    if (!files.isEmpty()) {
                        executor.execute(new BackgroundFileTask(2, files));
                    }
                }
            }
        }
    }

    public static void applyChangeSet(AppState store, ChangeSet changeSet) {
        if (changeSet == null) {
            return;
        }
        // An enabled change set revalidates the whole cache and skips the per-key work.
        if (changeSet.enabled) {
            ImageCache.revalidateAll();
            return;
        }
        if (changeSet.entries.isEmpty()) {
            return;
        }
        Set entries = changeSet.entries;
        if (entries.isEmpty()) {
            return;
        }
        ArrayList urls = new ArrayList<>();
        for (Object o : entries) {
            String s = (String) o;
            // Empty keys and "local:" keys are not tracked.
            if (s.length() > 0 && !StringUtils2.startsWith(s, "local:", false)) {
                urls.add(o);
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        ResultHolder snapRef = new ResultHolder();
        synchronized (ImageCache.lock) {
            // 条目过多时, 清理 12 小时前写入的旧记录
            HashMap kt = ImageCache.keyTimes;
            // Pruning runs only when adding would pass 4096 entries. It drops entries older than
            // 12 h (43,200,000 ms), so the map can still end up larger than 4096.
            if (kt.size() + urls.size() > 4096) {
                Iterator it = kt.entrySet().iterator();
                while (it.hasNext()) {
                    Object recent = ((Map.Entry) it.next()).getValue();
                    if (now - ((Number) recent).longValue() > 12L * 60 * 60 * 1000) {
                        it.remove();
                    }
                }
            }
            // 记录当前请求过的尺寸快照, 用于清除内存缓存
            snapRef.value = ListUtils.toIntArray(ImageCache.requestedSizes);
            // 更新每个 key 的时间和版本号, 并清除其各尺寸的内存缓存
            int count = urls.size();
            int index = 0;
            while (index < count) {
                Object o = urls.get(index);
                index++;
                String key = (String) o;
                ImageCache.keyTimes.put(key, now);
                // Each key gets its own revision, so two keys in one call never share a number.
                ImageCache.keyRevisions.put(key, ++ImageCache.revisionCounter);
                ImageCache.missTimes.remove(key);
                for (int size : (int[]) snapRef.value) {
                    // Memory entries are keyed "size|key", e.g. 256 and "a" give "256|a".
                    ImageCache.memoryCache.remove(size + "|" + key);
                }
            }
        }
        // The epoch is bumped after the lock is released, once per call and not per key.
        ImageCache.cacheEpoch++;
        // 在后台线程处理磁盘文件
        ImageCache.executor.execute(new BackgroundJob2(urls, now, snapRef, 1));
        // 仅一个 key 时传入该 key, 否则传 null
        ImageCache.notifyListeners(urls.size() == 1 ? (String) urls.get(0) : null);
    }

    /**
     * Account sources load three JSON-named URLs in a chain. Stalker sources are built on the
     * background executor. All other sources load directly with retry turned off.
     */
    public static void loadProfile(Profile playlist, TimedEntry entry, boolean fromCache, Callback callbackRef) {
        try {
            boolean isAccount = playlist.isXtreamApi();
            String rawUrl = playlist.address;
            if (isAccount) {
                String httpUrl = StringUtils.trim(rawUrl).toString();
                Object account;
                try {
                    account = Native.parseJsonLite(httpUrl);
                } catch (Throwable t) {
                    account = new Failure(t);
                }
                // Failure of the native call is reported through the callback as an IOException
                // and is not thrown.
                Throwable error = ResultUtils.exceptionOrNull(account);
                if (error == null) {
                    String[] categoryArray = new String[3];
                    JSONObject object = (JSONObject) account;
                    // A missing key makes getString throw. The outer catch then rethrows it
                    // instead of reporting it through the callback.
                    categoryArray[0] = object.getString("account");
                    categoryArray[1] = object.getString("categories");
                    categoryArray[2] = object.getString("streams");
                    List categoryNames = ListUtils2.listOf(categoryArray);
                    // Order matters: account, categories, streams; the chain loads them by index.
                    loadCategoryChain(0, playlist.toSourceOverride(), callbackRef, entry, playlist, httpUrl, new ArrayList<>(3), categoryNames);
                } else {
                    IOException exception = new IOException(error.getMessage(), error);
                    CommonUtils.deliverResult(new Failure(exception), callbackRef);
                }
                return;
            }
            if (playlist.isSubscriptionWithMac()) {
                ProfileStore callback = new ProfileStore(1);
                String cachedUrl = StringUtils.trim(rawUrl).toString();
                SourceOverride settings = playlist.toSourceOverride();
                App.backgroundExecutor.execute(new ProfileBuildTask(cachedUrl, settings, playlist, callback, entry, callbackRef));
                return;
            }
            SourceOverride settings = playlist.toSourceOverride();
            loadWithDefaults(playlist.address, settings.userAgent, settings.referer, entry, fromCache, settings.headers, callbackRef, 64);
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static List getVisiblePlaylist() {
        List src;
        if (hasChannels()) {
            // When channels exist, an empty group name is appended.
            src = ListUtils.plusElement(currentPlaylist.items, "");
        } else {
            src = currentPlaylist.items;
        }
        Set set = hiddenGroupSet;
        // With nothing in hiddenGroupSet the source list itself is returned, not a copy. Otherwise
        // the groups contained in the set are removed.
        if (set.isEmpty()) {
            return src;
        }
        ArrayList result = new ArrayList<>();
        for (Object o : src) {
            String group = (String) o;
            if (!set.contains(group)) {
                result.add(o);
            }
        }
        return result;
    }

    public static void setFavoritesWideMode(boolean wide) {
        if (AppSettings.getPreferences().getBoolean("favoritesWide", false) == wide) {
            return;
        }
        if (wide != AppSettings.getPreferences().getBoolean("favoritesWide", false)) {
            CommonUtils.putBoolean("favoritesWide", wide);
        }
        // Turning the mode off cancels the pending retryUsageTask run and removes stale playlists.
        // Listeners are told in both directions.
        if (!wide) {
            App.mainHandler.removeCallbacks(retryUsageTask);
            removeStalePlaylists();
        }
        notifyListeners(MainSection.FAVORITES);
    }

    public static void checkEpgRefresh() {
        Object obj;
        Iterator iterator = ChannelStore.profiles.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            Object element = iterator.next();
            if (StringUtils3.areEqual(((Profile) element).id, activeSourceId)) {
                obj = element;
                break;
            }
        }
        Profile profile = (Profile) obj;
        // Without an active profile, hours are 0 and the signature is "". Hours are passed as
        // seconds, e.g. 6 becomes 21600.
        int startTime = profile != null ? profile.epgShift : 0;
        int endTime = profile != null ? profile.catchupShift : 0;
        boolean inRange = Native.isInRange(startTime * 3600, endTime * 3600);
        String signature = profile != null ? profile.catchupRules : null;
        if (Native.checkChangedFlag(signature == null ? "" : signature, 0)) {
            inRange = true;
        }
        // Every slot is checked even after inRange is set, so each native call still runs.
        // Listeners are notified at most once.
        for (Object value : pendingProfiles.values()) {
            ChannelState cacheInfo = (ChannelState) value;
            int playlistIndex = cacheInfo.index;
            Profile playlist = findPlaylist(cacheInfo.key);
            if (playlist != null) {
                if (Native.checkTriple(playlistIndex, playlist.epgShift * 3600, playlist.catchupShift * 3600)) {
                    inRange = true;
                }
                if (Native.checkChangedFlag(playlist.catchupRules, playlistIndex)) {
                    inRange = true;
                }
            }
        }
        if (inRange) {
            notifyListeners(MainSection.EPG);
        }
    }

    public static void loadWithDefaults(String input, String username, String password, TimedEntry endpoint, boolean fromCache, List headers, Callback callback, int counter) {
        // 掩码中的位表示对应参数使用默认值
        String user = (counter & 2) != 0 ? "" : username;
        String passwd = (counter & 4) != 0 ? "" : password;
        boolean cache = (counter & 16) != 0 ? true : fromCache;
        boolean allow = (counter & 64) == 0;
        // The cache flag goes into startLoad's isRegion parameter and allow into retryOnFailure.
        startLoad(callback, endpoint, input, user, passwd, headers, cache, allow);
    }

    public static int getChannelCap(String sourceId) {
        // With no stored value the cap is Integer.MAX_VALUE.
        return getPrefs().getInt("cap:" + sourceId, Integer.MAX_VALUE);
    }

    public static void setFavoritesOnly(boolean enabled) {
        favoritesOnly = enabled;
        // Enabling schedules a refresh in 3 s. Disabling cancels both pending callbacks but leaves
        // refreshPending as it is.
        if (enabled) {
            refreshPending = true;
            scheduleRefresh(3000L);
            return;
        }
        Handler mainHandler = App.mainHandler;
        mainHandler.removeCallbacks(callbackHandler);
        mainHandler.removeCallbacks(retryTask);
    }

    public static int getFilteredIndex(Cache catalog) {
        Set set = hiddenGroupSet;
        Set set1 = hiddenChannels;
        // -2 means no filtering applies: both sets are empty, or the catalog is not the current
        // playlist's.
        if (set.isEmpty() && set1.isEmpty() || catalog != currentPlaylist.sink) {
            return -2;
        }
        return filterCached(catalog, set, set1).token;
    }

    public static final void loadCategoryChain(int index, SourceOverride config, Callback callbackRef, TimedEntry sourceEntry, Profile playlist, String cachedUrl, ArrayList fileList, List categoryUrls) {
        // Loads categoryUrls one index at a time; the callback gathers the downloaded files into
        // fileList.
        if (index < categoryUrls.size()) {
            Object url = categoryUrls.get(index);
            loadWithDefaults((String) url, config.userAgent, config.referer, null, true, config.headers, new FileCollectingCallback(index, config, callbackRef, sourceEntry, playlist, cachedUrl, fileList, categoryUrls), 64);
            return;
        }
        // A count mismatch means a step did not deliver a file. Files already fetched are deleted
        // and the error goes to the callback.
        if (fileList.size() != categoryUrls.size()) {
            int size = fileList.size();
            int i = 0;
            while (i < size) {
                Object element = fileList.get(i);
                i++;
                ((File) element).delete();
            }
            IOException exception = new IOException("无法打开列表");
            CommonUtils.deliverResult(new Failure(exception), callbackRef);
            return;
        }
        App.backgroundExecutor.execute(new BackgroundJob(cachedUrl, fileList, playlist, sourceEntry, callbackRef));
    }

    /**
     * One-entry memo, filled only for the active source. A missing string returns the empty list
     * without storing it. Unparsable JSON yields the empty list, which is memoized for the active
     * source.
     */
    public static List readPlaylistCache(String source_id) {
        ObjectPair cachedPair = lastError;
        if (cachedPair != null && StringUtils3.areEqual(cachedPair.first, source_id)) {
            return (List) cachedPair.second;
        }
        String raw = getPrefs().getString(source_id, null);
        EmptyList empty = EmptyList.INSTANCE;
        Object fallback = empty;
        if (raw == null) {
            return empty;
        }
        Object cached;
        try {
            JSONArray arr = new JSONArray(raw);
            int length = arr.length();
            ArrayList result = new ArrayList<>(length);
            cached = result;
            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.getJSONObject(i);
                // optString returns "" for a missing key, so each field is non-null.
                result.add(new Channel2(Objects.requireNonNull(obj.optString("name")),
                        Objects.requireNonNull(obj.optString("group")),
                        Objects.requireNonNull(obj.optString("url")),
                        Objects.requireNonNull(obj.optString("extra"))));
            }
        } catch (Throwable t) {
            cached = new Failure(t);
        }
        List list = (List) (!(cached instanceof Failure) ? cached : fallback);
        if (source_id.equals(ChannelStore.activeSourceId)) {
            lastError = new ObjectPair(source_id, list);
        }
        return list;
    }

    public static void setEpgUrls(String text) {
        Iterable previous = getEpgUrls();
        List list = parseEpgUrls(text);
        // Nothing is saved or cleaned up when the parsed list equals the stored one.
        if (!list.equals(previous)) {
            // Stored one URL per line.
            String joined = ListUtils.joinToString(list, "\n", null, null, null, 62);
            AppSettings.getPreferences().edit().putString("epgURL", joined).apply();
            Map map = getEpgSourceInfo();
            // 仅当存在不在新列表中的地址时才重写
            boolean hasStale = false;
            for (Object key : map.keySet()) {
                if (!list.contains((String) key)) {
                    hasStale = true;
                    break;
                }
            }
            // Source info is rewritten only when some key is missing from the new list. The
            // rewrite keeps the remaining entries in their old order.
            if (hasStale) {
                LinkedHashMap kept = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (list.contains((String) entry.getKey())) {
                        kept.put(entry.getKey(), entry.getValue());
                    }
                }
                saveEpgSourceInfo(kept);
            }
            setRefreshing(true);
            ArrayList slots = ArrayUtils.filterNotNull(playlistSlots);
            refreshSlots(slots, new SlotCallback(1, slots));
            List current = getActiveChannels();
            ArrayList cached = new ArrayList<>();
            int size = slots.size();
            int i = 0;
            int i1 = 0;
            while (i1 < size) {
                Object slot = slots.get(i1);
                i1++;
                CollectionExtensions.addAllTo(cached, epgUrlsForSlot((ChannelState) slot));
            }
            ArrayList combined = ListUtils.plus(current, cached);
            Iterable allProfiles = ChannelStore.profiles;
            ArrayList groups = new ArrayList<>(ListUtils.sizeOrDefault(allProfiles, 10));
            for (Profile profile : (Iterable<Profile>) allProfiles) {
                groups.add(profile.epgUrl);
            }
            // An old URL is still in use if the active list, any slot or any profile's epgUrl
            // holds it. Only unused URLs lose their cache files.
            Set inUse = ListUtils.toSet(ListUtils.plus(combined, groups));
            ArrayList stale = new ArrayList<>();
            for (Object o : previous) {
                if (!inUse.contains((String) o)) {
                    stale.add(o);
                }
            }
            ArrayList files = new ArrayList<>(ListUtils.sizeOrDefault(stale, 10));
            int staleSize = stale.size();
            // i is still 0 here; the loop above used i1.
            while (i < staleSize) {
                Object o = stale.get(i);
                i++;
                files.add(epgCacheFile((String) o));
            }
            if (!files.isEmpty()) {
                BackgroundFileTask task = new BackgroundFileTask(5, files);
                executor.execute(task);
            }
        }
    }

    /**
     * Single-entry cache, matched by catalog identity and by equality of both sets. A null cached
     * result is computed again.
     */
    public static PagedChannelList filterCached(Cache catalog, Set set, Set set1) {
        Triple entry = ChannelStore.filterCache;
        if (entry != null) {
            Object second = entry.second;
            ObjectPair key;
            if (entry.first != catalog || !StringUtils3.areEqual((key = (ObjectPair) second).first, set) || !StringUtils3.areEqual(key.second, set1)) {
                entry = null;
            }
            if (entry != null) {
                PagedChannelList cachedResult = (PagedChannelList) entry.third;
                if (cachedResult != null) {
                    return cachedResult;
                }
            }
        }
        PagedChannelList result = catalog.filter(set, set1);
        ChannelStore.filterCache = new Triple(catalog, new ObjectPair(set, set1), result);
        return result;
    }

    public static File getPlaylistFile(String sourceId) {
        // e.g. source "abc" maps to abc.m3u in the playlist directory.
        return new File((File) extraPrefs.getValue(), sourceId + ".m3u");
    }

    /**
     * Prefers an entry matching name, group and URL. Failing that, it returns the first entry
     * matching name and group alone. Null when the channel has no local source id.
     */
    public static Channel2 findMatchingEntry(Channel2 channel) {
        String group = channel.group;
        String name = channel.name;
        String source_id = getLocalSourceId(channel);
        if (source_id == null) {
            return null;
        }
        Iterable iterable = readPlaylistCache(source_id);
        Object match = null;
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Channel2 entry = (Channel2) element;
            if (entry.name.equals(name) && entry.group.equals(group) && entry.url.equals(channel.url)) {
                match = element;
                break;
            }
        }
        if (match != null) {
            return (Channel2) match;
        }
        for (Object element : iterable) {
            Channel2 entry = (Channel2) element;
            if (entry.name.equals(name) && entry.group.equals(group)) {
                return entry;
            }
        }
        return null;
    }

    public static void updateFavorites(List keys) {
        List incomingKeys = MediaUtil.normalizeList(keys);
        if (!incomingKeys.isEmpty()) {
            Iterable entries = getFavoriteEntries();
            ArrayList current = new ArrayList<>();
            for (ObjectPair pair : (Iterable<ObjectPair>) entries) {
                String sourceId = (String) pair.first;
                String key = ((Channel2) pair.second).uniqueKey();
                String combined;
                // A pair with an empty source id or key is left out of the comparison.
                if (sourceId.length() == 0 || key.length() == 0) {
                    combined = null;
                } else {
                    combined = CommonUtils.concat(sourceId, "\t", key);
                }
                if (combined != null) {
                    current.add(combined);
                }
            }
            // Nothing is stored when the incoming keys already match the current favorites in
            // order.
            if (!incomingKeys.equals(current)) {
                List stored = getFavoriteKeys();
                List merged = MediaUtil.normalizeList(stored);
                List incoming = MediaUtil.normalizeList(incomingKeys);
                if (merged.isEmpty()) {
                    merged = incoming;
                } else if (!incoming.isEmpty()) {
                    // 保留原有位置, 依次替换为新顺序中的条目, 剩余的追加到末尾
                    HashSet set = ListUtils.toHashSet(incoming);
                    int size = merged.size();
                    int capacity = incoming.size() + size;
                    ArrayList result = new ArrayList<>(capacity);
                    int next = 0;
                    for (String s : (List<String>) merged) {
                        if (set.contains(s)) {
                            if (next < incoming.size()) {
                                result.add(incoming.get(next));
                                next++;
                            }
                            continue;
                        }
                        result.add(s);
                    }
                    for (; next < incoming.size(); next++) {
                        result.add(incoming.get(next));
                    }
                    merged = result;
                }
                // Saving and notifying happen only when the merged list differs from what was
                // stored.
                if (!merged.equals(stored)) {
                    saveFavoriteKeys(merged);
                    notifyListeners(MainSection.FAVORITES);
                }
            }
        }
    }

    public static void updateEpgSource(String oldUrl, String newUrl, EpgMeta config) {
        int refreshHours = config.hours;
        List sources = savedEpgSources();
        String url = StringUtils.trim(newUrl).toString();
        List updated;
        if (oldUrl == null) {
            if (url.length() == 0 || sources.contains(url)) {
                updated = sources;
            } else {
                updated = ListUtils.plus(sources, url);
            }
        } else if (url.length() == 0) {
            updated = ListUtils.minus(sources, oldUrl);
        } else {
            ArrayList replaced = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
            for (String source : (List<String>) sources) {
                if (StringUtils3.areEqual(source, oldUrl)) {
                    source = url;
                }
                replaced.add(source);
            }
            updated = ListUtils.toList(new LinkedHashSet<>(replaced));
        }
        Map configs = epgSourceConfigs();
        LinkedHashMap newConfigs = new LinkedHashMap<>(configs);
        EpgMeta previous = (EpgMeta) newConfigs.get(oldUrl == null ? url : oldUrl);
        boolean userAgentChanged;
        if (url.length() > 0) {
            String previousAgent;
            if (previous == null || (previousAgent = previous.userAgent) == null) {
                previousAgent = "";
            }
            userAgentChanged = !previousAgent.equals(config.userAgent);
        } else {
            userAgentChanged = false;
        }
        boolean refreshChanged = url.length() > 0 && (previous != null ? previous.hours : 0) != refreshHours;
        if (oldUrl != null) {
            newConfigs.remove(oldUrl);
        }
        if (url.length() > 0) {
            newConfigs.put(url, config);
        }
        saveEpgSourceConfigs(newConfigs);
        if (userAgentChanged) {
            putEpgCacheEntry(epgKey(url), null);
        }
        if (!updated.equals(sources)) {
            saveEpgSourceList(ListUtils.joinToString(updated, "\n", null, null, null, 62));
        } else if (userAgentChanged) {
            if (!activeEpgSources().contains(url)) {
                Object match = null;
                Iterable states = pendingProfiles.values();
                for (Object item : states) {
                    ChannelState state = (ChannelState) item;
                    if (epgSourcesOf(state).contains(url)) {
                        match = item;
                        break;
                    }
                }
                ChannelState found = (ChannelState) match;
                if (found != null) {
                    reloadSlotEpg(found, SetOps.setOf(url), true, new ConditionTask(2));
                }
            } else {
                playDefaultChannel(false, SetOps.setOf(url), true);
            }
        }
        if (refreshChanged && refreshHours > 0 && epgEnabled && schedulerActive
                && StringUtils3.areEqual(activeSourceId, activeProfile)) {
            scheduleEpgUpdate(nextUpdateDelay());
        }
        notifyListeners(MainSection.EPG_STATUS);
    }

    public static HashMap collectChannelNames(List channels) {
        HashMap namesBySource = new HashMap<>();
        LinkedHashMap grouped = new LinkedHashMap<>();
        Iterator iterator = channels.iterator();
        while (iterator.hasNext()) {
            Object channel = iterator.next();
            String key = channelSourceKey((Channel2) channel);
            Object group = grouped.get(key);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(key, group);
            }
            ((List) group).add(channel);
        }
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            String key = (String) entry.getKey();
            Iterable value = (List) entry.getValue();
            if (key != null) {
                HashSet names = new HashSet<>();
                for (Channel2 channel : (Iterable<Channel2>) value) {
                    names.add(channel.name);
                }
                namesBySource.put(key, names);
            }
        }
        return mergeChannelNames(namesBySource);
    }

    public static String rewriteEpgRef(String ref, String tag, String expectedTag, String fallback) {
        ObjectPair parsed = parseEpgRef(ref);
        if (parsed != null) {
            String first = (String) parsed.first;
            String second = (String) parsed.second;
            if (StringUtils3.areEqual(first, expectedTag)) {
                if (second == null) {
                    return fallback;
                }
                return second;
            }
        } else {
            if (ref.equals(fallback)) {
                return "\u0001".concat(tag);
            }
            if (!StringUtils2.startsWith(ref, "\0", false)) {
                return new StringBuilder("\u0001").append(tag).append("\u0001").append(ref).toString();
            }
        }
        return ref;
    }

    public static String describeLicense(String token) {
        JSONObject object = Native.parseOptionalJson(token);
        Number maxConnections = null;
        if (object == null) {
            return null;
        }
        long expiry = object.optLong("exp");
        String validity;
        if (expiry > 0L) {
            String language = Localizer.currentLanguage;
            Object[] args = new Object[1];
            Locale locale = Locale.forLanguageTag(Localizer.currentLanguage);
            args[0] = DateFormat.getDateInstance(2, locale).format(new Date(expiry * 1000L));
            validity = Localizer.format("{0} \u5230\u671f", args);
        } else {
            validity = Localizer.format("\u4e0d\u9650\u671f", new Object[0]);
        }
        ArrayList parts = ListUtils2.mutableListOf(new String[]{validity});
        int max = object.optInt("max");
        Number maxValue = max;
        if (max > 0) {
            maxConnections = maxValue;
        }
        if (maxConnections != null) {
            parts.add(Localizer.format("\u6700\u591a {0} \u4e2a\u8fde\u63a5", new Object[]{Integer.valueOf(maxConnections.intValue())}));
        }
        return ListUtils.joinToString(parts, " \u00b7 ", null, null, null, 62);
    }

    public static void syncProfiles() {
        Iterable others = ListUtils.drop(1, profiles());
        ArrayList candidates = new ArrayList<>();
        for (Object item : others) {
            Profile profile = (Profile) item;
            if (!isProfileSkipped(profile.id) && needsRefresh(profile.id)) {
                candidates.add(item);
            }
        }
        ArrayList keys = new ArrayList<>(ListUtils.sizeOrDefault(candidates, 10));
        int size = candidates.size();
        int index = 0;
        int position = 0;
        while (position < size) {
            Object item = candidates.get(position);
            position++;
            keys.add(((Profile) item).id);
        }
        if (keys.isEmpty()) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - lastUpdateTime;
        Iterable active = activeProfiles();
        HashSet activeKeySet = new HashSet<>();
        for (Profile profile : (Iterable<Profile>) active) {
            activeKeySet.add(profile.id);
        }
        // Shortly after the last update only active profiles are handled now; the rest is retried later.
        if (elapsed < 5000L && !keys.isEmpty()) {
            int keyCount = keys.size();
            int keyIndex = 0;
            while (keyIndex < keyCount) {
                Object key = keys.get(keyIndex);
                keyIndex++;
                if (!activeKeySet.contains((String) key)) {
                    ArrayList ready = new ArrayList<>();
                    int total = keys.size();
                    while (index < total) {
                        Object candidate = keys.get(index);
                        index++;
                        if (activeKeySet.contains((String) candidate)) {
                            ready.add(candidate);
                        }
                    }
                    updateKnownKeys(ready);
                    Handler handler = App.mainHandler;
                    ActionTask4 retry = AppState.retryUsageTask;
                    handler.removeCallbacks(retry);
                    handler.postDelayed(retry, 5000L - elapsed);
                    return;
                }
            }
        }
        updateKnownKeys(keys);
    }

    public static HashMap mergeChannelNames(Map map) {
        HashMap stored = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Set names = (Set) entry.getValue();
            Set previous = loadChannelNames(key);
            stored.put(key, previous);
            saveChannelNames(key, SetOps.union(previous, names));
        }
        return stored;
    }

    public static void playDefaultChannel(boolean force, Set urls, boolean onlyThese) {
        List sources = activeEpgSources();
        if (!sources.isEmpty()) {
            List entries = LicenseManager.entries;
            if (LicenseManager.isPro()) {
                if (dirty) {
                    // A load is already running: queue the requested sources.
                    if (!urls.isEmpty()) {
                        orderedKeys.addAll(urls);
                        return;
                    }
                } else {
                    dirty = true;
                    epgUrl = null;
                    notifyListeners(MainSection.EPG_STATUS);
                    Set skipped;
                    if (onlyThese) {
                        HashSet others = new HashSet<>();
                        skipped = others;
                        Iterator iterator = sources.iterator();
                        while (iterator.hasNext()) {
                            Object source = iterator.next();
                            if (!urls.contains((String) source)) {
                                others.add(source);
                            }
                        }
                    } else {
                        skipped = EmptySetValue.instance;
                    }
                    launchPollTask(0, sources, !sources.equals(sourceList), force, skipped, urls,
                            new ListTask(0, sources), new EpgTaskDispatcher(0, sources), new EpgTaskDispatcher(1, sources));
                }
            }
        }
    }

    public static boolean isProfileLoaded(String key) {
        updateKnownKeys(ListUtils2.listOf(key));
        if (!key.equals(activeSourceId)) {
            for (ChannelState state : playlistSlots) {
                if (StringUtils3.areEqual(state != null ? state.key : null, key)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // Returns the single matching channel, or null when none or more than one matches.
    public static Channel2 findChannel(String name, String group, String profileKey) {
        EmptyListValue empty = EmptyListValue.instance;
        LinkedHashMap profiles = AppState.pendingProfiles;
        List candidates;
        if (profileKey == null) {
            ItemSpec playlist = AppState.currentPlaylist;
            Map channelMap = AppState.groupMap;
            List current = ListUtils2.listOf(new ObjectPair(playlist, channelMap));
            Iterable states = profiles.values();
            ArrayList loaded = new ArrayList<>(ListUtils.sizeOrDefault(states, 10));
            for (ChannelState state : (Iterable<ChannelState>) states) {
                ItemSpec statePlaylist = state.current;
                Map stateMap = state.entriesByName;
                loaded.add(new ObjectPair(statePlaylist, stateMap));
            }
            candidates = ListOps.plusAll(current, loaded);
        } else if (profileKey.equals(AppState.activeSourceId)) {
            ItemSpec playlist = AppState.currentPlaylist;
            Map channelMap = AppState.groupMap;
            candidates = ListUtils2.listOf(new ObjectPair(playlist, channelMap));
        } else {
            ChannelState state = (ChannelState) profiles.get(profileKey);
            ObjectPair pair;
            if (state != null) {
                ItemSpec statePlaylist = state.current;
                Map stateMap = state.entriesByName;
                pair = new ObjectPair(statePlaylist, stateMap);
            } else {
                pair = null;
            }
            candidates = pair != null ? ListUtils2.listOf(pair) : empty;
        }
        Channel2 match = null;
        for (ObjectPair pair : (List<ObjectPair>) candidates) {
            ItemSpec playlist = (ItemSpec) pair.first;
            Map channelMap = (Map) pair.second;
            Cache searchIndex = playlist.sink;
            List channels = playlist.ids;
            List found;
            if (searchIndex != null) {
                int[] positions = searchIndex.find(name);
                IntArrayList view = new IntArrayList(positions);
                ArrayList hits = new ArrayList<>();
                found = hits;
                IndexIterator iterator = new IndexIterator(0, view);
                while (iterator.hasNext()) {
                    Channel2 channel = (Channel2) ListOps.getOrNull(((Number) iterator.next()).intValue(), channels);
                    if (channel != null) {
                        hits.add(channel);
                    }
                }
            } else if (group != null) {
                int[] positions = (int[]) channelMap.get(ChannelKeys.groupKey(group, name));
                if (positions != null) {
                    Number first = IntArrays.firstOrNull(positions);
                    if (first != null) {
                        Object channel = ListOps.getOrNull(first.intValue() & 0xffffff, channels);
                        if (channel != null) {
                            found = ListUtils2.listOf(channel);
                        } else {
                            found = empty;
                        }
                    } else {
                        found = null;
                    }
                } else {
                    found = null;
                }
                if (found == null) {
                    found = empty;
                }
            } else {
                ArrayList named = new ArrayList<>();
                Iterator iterator = channels.iterator();
                while (iterator.hasNext()) {
                    Object channel = iterator.next();
                    if (StringUtils3.areEqual(((Channel2) channel).name, name)) {
                        named.add(channel);
                    }
                }
                HashSet seen = new HashSet<>();
                ArrayList unique = new ArrayList<>();
                int size = named.size();
                int position = 0;
                while (position < size) {
                    Object channel = named.get(position);
                    position++;
                    if (seen.add(((Channel2) channel).getKey())) {
                        unique.add(channel);
                    }
                }
                found = unique;
            }
            HashSet seen = new HashSet<>();
            ArrayList distinct = new ArrayList<>();
            Iterator iterator = found.iterator();
            while (iterator.hasNext()) {
                Object channel = iterator.next();
                if (seen.add(((Channel2) channel).getKey())) {
                    distinct.add(channel);
                }
            }
            int size = distinct.size();
            int position = 0;
            while (position < size) {
                Channel2 candidate = (Channel2) distinct.get(position);
                position++;
                if (group != null && !StringUtils3.areEqual(candidate.group, group)) {
                    continue;
                }
                if (match != null) {
                    return null;
                }
                match = candidate;
            }
        }
        return match;
    }

    // Bit 1 of the mask selects force, bit 2 replaces the sources with an empty set.
    public static void playDefaultChannelDefaults(int mask, Set urls) {
        playDefaultChannel((mask & 1) != 0, (mask & 2) != 0 ? EmptySetValue.instance : urls, false);
    }

    public static String profileScopedKey(String name) {
        String profileKey = AppState.activeSourceId;
        if (profileKey != null) {
            return scopedKey(name, profileKey);
        }
        return null;
    }

    public static boolean anyProfileLoaded(ArrayList keys) {
        updateKnownKeys(keys);
        if (!keys.isEmpty()) {
            int size = keys.size();
            int position = 0;
            while (position < size) {
                Object item = keys.get(position);
                position++;
                String key = (String) item;
                if (StringUtils3.areEqual(key, activeSourceId)) {
                    return true;
                }
                for (ChannelState state : playlistSlots) {
                    if (StringUtils3.areEqual(state != null ? state.key : null, key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setCurrentPlaylist(ItemSpec playlist, Map channelMap) {
        previousProfileKey = AppState.activeSourceId;
        AppState.currentPlaylist = playlist;
        playlistIndex = null;
        AppState.groupMap = channelMap;
        Caches cache = AppState.cache;
        ((HashMap) cache.preferredLines).clear();
        ((HashMap) cache.triedAt).clear();
        String profileKey = AppState.activeSourceId;
        if (profileKey != null) {
            cachePlaylist(profileKey, playlist);
        }
        if (profileKey != null && !playlist.ids.isEmpty()) {
            runForProfile(profileKey, new PlaylistSaveTask(playlist, channelMap, 7));
        }
        playlistVersion++;
        notifyListeners(MainSection.PLAYLIST);
        notifyListeners(MainSection.EPG);
    }

    public static void loadEpg(boolean force) {
        List sources = activeEpgSources();
        boolean empty = sources.isEmpty();
        Executor runner = executor;
        if (!empty) {
            List entries = LicenseManager.entries;
            if (LicenseManager.isPro()) {
                if (sources.equals(sourceList) && !epgOptions(0).equals(appliedEpgOptions)) {
                    List options = appliedEpgOptions = epgOptions(0);
                    runner.execute(new DataTask(20, options));
                }
                EpgApplyTask apply = new EpgApplyTask(sources, force, 0);
                if (sources.equals(sourceList)) {
                    apply.execute();
                    return;
                }
                ArrayList files = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
                Iterator iterator = sources.iterator();
                while (iterator.hasNext()) {
                    files.add(epgCacheFile((String) iterator.next()));
                }
                List options = appliedEpgOptions = epgOptions(0);
                epgLoadGeneration++;
                runner.execute(new EpgLoadTask(options, files, apply, sources));
                return;
            }
        }
        Collection loaded = sourceList;
        if (loaded != null && !loaded.isEmpty()) {
            sourceList = EmptyListValue.instance;
            runner.execute(new ActionTask4(18));
        }
    }

    public static void saveFavoriteOrder(String profileKey, Collection order) {
        SynchronizedLazy lazy = AppSettings.preferencesHolder;
        SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
        if (order.isEmpty()) {
            editor.remove(scopedKey("favOrder", profileKey));
        } else {
            editor.putString(scopedKey("favOrder", profileKey), ListUtils.joinToString(order, "\n", null, null, null, 62));
        }
        editor.apply();
        AppState.channelCache.remove(scopedKey("favOrder", profileKey));
    }

    public static HashSet collectEpgUrls(Profile profile) {
        HashSet urls = new HashSet<>();
        String ownUrl = profile.epgUrl;
        String key = profile.id;
        if (ownUrl.length() > 0) {
            urls.add(ownUrl);
        }
        urls.addAll(profile.epgOrder);
        if (StringUtils3.areEqual(key, activeSourceId)) {
            urls.addAll(AppState.currentPlaylist.tags);
        }
        ChannelState[] slots = AppState.playlistSlots;
        int length = slots.length;
        int position = 0;
        Object found;
        ChannelState state;
        while (true) {
            state = null;
            found = null;
            if (position >= length) {
                break;
            }
            state = slots[position];
            if (state != null) {
                found = state.key;
            }
            if (StringUtils3.areEqual(found, key)) {
                found = state;
                break;
            }
            position++;
        }
        if (found != null) {
            urls.addAll(state.fallback.tags);
        }
        return urls;
    }

    public static void launchPollTask(int index, List sources, boolean changed, boolean force, Set skipped, Set requested,
            Task2 isActive, Callback onDone, Callback onProgress) {
        ArrayList files = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
        Iterator iterator = sources.iterator();
        while (iterator.hasNext()) {
            files.add(epgCacheFile((String) iterator.next()));
        }
        BoolBox succeeded = new BoolBox();
        BoolBox updated = new BoolBox();
        ResultHolder lastError = new ResultHolder();
        List options = epgOptions(index);
        if (index == 0 && changed) {
            appliedEpgOptions = options;
        }
        ProbeTask task = new ProbeTask(changed, files, index, options, isActive, onDone, sources, onProgress, updated,
                lastError, requested, force, succeeded, skipped);
        executor.execute(task);
    }

    public static void saveGlobalFavoriteOrder(List order) {
        List normalized = FavoriteLists.normalize(order);
        SynchronizedLazy lazy = AppSettings.preferencesHolder;
        SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
        if (normalized.isEmpty()) {
            editor.remove("favOrder.global");
        } else {
            editor.putString("favOrder.global", new JSONArray(normalized).toString());
        }
        editor.apply();
        globalFavoriteOrder = normalized;
        favoriteRanks = null;
    }

    public static List mergeEpgSources(String primary, List extra) {
        AbstractCollection merged = new LinkedHashSet<>();
        if (primary.length() > 0) {
            merged.add(primary);
        }
        merged.addAll(extra);
        merged.addAll(savedEpgSources());
        return ListUtils.toList(merged);
    }

    public static boolean hasCachedPlaylist(String key) {
        if (!key.equals(activeSourceId)) {
            ExecutorService ioExecutor = FileChecks.ioExecutor;
            if (FileChecks.isUsable(playlistCacheFile(key))) {
                return true;
            }
        }
        return false;
    }

    public static final void pollNextEpgSource(int index, int position, Task2 isActive, Callback onDone, Callback onProgress,
            BoolBox succeeded, BoolBox updated, ResultHolder lastError, ArrayList files,
            List sources, Set requested, Set skipped, boolean force, int[] states) {
        if (position < sources.size() && (Boolean) isActive.invoke() && epgEnabled) {
            String source = (String) sources.get(position);
            File file = (File) files.get(position);
            boolean isRequested = requested.contains(source);
            long currentTimeMillis = System.currentTimeMillis();
            Long lastDownload = (Long) epgTimestamps.get(source);
            long sinceDownload = currentTimeMillis - (lastDownload != null ? lastDownload.longValue() : 0L);
            // Later sources downloaded within the last three days are skipped unless something changed.
            boolean recentSecondary = !force && !isRequested && position > 0 && !updated.enabled && states[position] == 0
                    && sinceDownload < 259200000L;
            EpgMeta config = epgSourceConfig(source);
            String userAgent = config.userAgent;
            int refreshHours = config.hours;
            long maxAge = Math.max(0L, refreshHours * 3600000L - 600000L);
            boolean stillFresh = !force && !isRequested && refreshHours > 0 && states[position] >= 0
                    && 0L <= sinceDownload && sinceDownload < maxAge;
            boolean recentlyFailed;
            if (!force && !isRequested) {
                Number lastFailure = (Long) epgDataCache.get(source);
                if (lastFailure != null) {
                    long failedAt = lastFailure.longValue();
                    long sinceFailure = System.currentTimeMillis() - failedAt;
                    recentlyFailed = 0L <= sinceFailure && sinceFailure < 21600000L;
                } else {
                    recentlyFailed = false;
                }
            } else {
                recentlyFailed = false;
            }
            if (!skipped.contains(source) && !recentSecondary && !stillFresh && !recentlyFailed) {
                long elapsed = SystemClock.elapsedRealtime() - lastUpdateTime;
                if (elapsed < 5000L) {
                    App.mainHandler.postDelayed(new DelayedPollTask(position, index, isActive, onDone, onProgress, succeeded, updated,
                            lastError, files, sources, requested, skipped, force, states), 5000L - elapsed);
                    return;
                }
                downloadEpg(source, null, null,
                        !isRequested && states[position] >= 0 && file.exists() ? (TimedEntry) cachedChannels.get(epgKey(source)) : null,
                        false,
                        userAgent.length() == 0 ? EmptyListValue.instance : ListUtils2.listOf(new ObjectPair("User-Agent", userAgent)),
                        new PlaylistDownloadTask(source, succeeded, position, states, isActive, onDone, lastError, sources, updated, files,
                                requested, force, skipped, index, file, onProgress),
                        22);
                return;
            }
            pollNextEpgSource(index, position + 1, isActive, onDone, onProgress, succeeded, updated, lastError, files, sources,
                    requested, skipped, force, states);
            return;
        }
        onDone.invoke(succeeded.enabled ? null : (String) lastError.value);
    }

    // Keeps the items of "order" that occur in "list", then inserts every other item of "list"
    // right after the nearest preceding item that is already placed.
    public static ArrayList mergeOrder(List list, List order) {
        HashSet set = ListUtils.toHashSet(list);
        ArrayList matching = new ArrayList<>();
        Iterator iterator = order.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (set.contains((String) item)) {
                matching.add(item);
            }
        }
        List distinct = ListUtils.toList(new LinkedHashSet<>(matching));
        ArrayList result = new ArrayList<>(distinct);
        Iterator iterator1 = list.iterator();
        int i = 0;
        while (iterator1.hasNext()) {
            Object item = iterator1.next();
            int next = i + 1;
            Object found = null;
            if (i < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            String s = (String) item;
            if (!result.contains(s)) {
                i--;
                int insertAt = -1;
                Iterator iterator2 = new IntRange(i, 0, -1).iterator();
                while (true) {
                    IntRangeIterator steps = (IntRangeIterator) iterator2;
                    if (!steps.hasNext) {
                        break;
                    }
                    Object index = steps.next();
                    if (result.contains(list.get(((Number) index).intValue()))) {
                        found = index;
                        break;
                    }
                }
                Number number = (Integer) found;
                if (number != null) {
                    insertAt = result.indexOf(list.get(number.intValue()));
                }
                insertAt++;
                result.add(insertAt, s);
            }
            i = next;
        }
        return result;
    }

    public static boolean isProfileVisible(Profile profile) {
        return StringUtils3.areEqual(profile.id, activeProfile) || Native.getLimit() > 1 && profile.inAll && profile.channels > 0 && profile.isReady();
    }

    public static void refreshEpg(ChannelState source, Set requested, boolean onlyRequested, Action callback) {
        List epgEntries = EpgSettings.entries;
        if (!EpgSettings.isEnabled()) {
            callback.invoke();
            return;
        }
        List groups = epgGroupsOf(source);
        Set skipped;
        if (onlyRequested) {
            if (groups.isEmpty()) {
                callback.invoke();
                return;
            }
            Iterator iterator = groups.iterator();
            do {
                if (!iterator.hasNext()) {
                    callback.invoke();
                    return;
                }
            } while (!requested.contains((String) iterator.next()));
            HashSet others = new HashSet<>();
            skipped = others;
            Iterator iterator1 = groups.iterator();
            while (iterator1.hasNext()) {
                Object group = iterator1.next();
                if (!requested.contains((String) group)) {
                    others.add(group);
                }
            }
        } else {
            skipped = ListUtils.toSet(globalEpgGroups());
            ArrayList missing = new ArrayList<>();
            Iterator iterator = groups.iterator();
            while (iterator.hasNext()) {
                Object group = iterator.next();
                if (!skipped.contains((String) group)) {
                    missing.add(group);
                }
            }
            if (missing.isEmpty()) {
                callback.invoke();
                return;
            }
            boolean unchanged = groups.equals(source.pendingItems);
            long since = 0L;
            check: {
                if (unchanged) {
                    boolean empty = missing.isEmpty();
                    int i = 0;
                    allCached: {
                        if (!empty) {
                            int size = missing.size();
                            int j = 0;
                            Object group;
                            do {
                                if (j >= size) {
                                    break allCached;
                                }
                                group = missing.get(j);
                                j++;
                            } while (epgCacheFile((String) group).exists());
                            break check;
                        }
                    }
                    ArrayList times = new ArrayList<>();
                    int size = missing.size();
                    while (i < size) {
                        Object group = missing.get(i);
                        i++;
                        String key = (String) group;
                        Long time = (Long) epgTimestamps.get(key);
                        if (time != null) {
                            times.add(time);
                        }
                    }
                    Long latest = (Long) CollectionOps.maxOrNull(times);
                    if (latest != null) {
                        since = latest;
                    }
                }
            }
            if (!needsEpgUpdate(epgKey(ListUtils.joinToString(missing, ",", null, null, null, 62)), since)) {
                callback.invoke();
                return;
            }
        }
        launchPollTask(source.index, groups, !groups.equals(source.pendingItems), false, skipped, requested, new SourceTask(9, source), new EpgLoadHandler(source, groups, 6), new CallbackAdapter(9, callback));
    }

    public static File epgCacheFile(String s) {
        byte[] bytes = s.getBytes(Charsets.UTF_8);
        // 64-bit FNV-1a hash of the key
        long hash = -3750763034362895579L;
        for (byte value : bytes) {
            hash = (hash ^ value & 0xffL) * 1099511628211L;
        }
        App app = App.instance;
        File cacheDir = AppContext.get().getCacheDir();
        String name = StringConcat.concat3("epg-", Long.toUnsignedString(hash, 16), ".bin");
        return new File(cacheDir, name);
    }

    public static boolean isFavorite(Channel2 channel) {
        ChannelState source = sourceOf(channel);
        return (source != null ? source.tags : favoriteIds).contains(channel.key());
    }

    public static void saveSource(ChannelState source, Action callback, int mask) {
        boolean flag = (mask & 2) == 0;
        Action action = (mask & 4) != 0 ? null : callback;
        File file = profileFile(source.key);
        SourceSaveTask task = new SourceSaveTask(flag, source, file, action);
        executor.execute(task);
    }

    public static void toggleFavorite(Channel2 channel) {
        ChannelState source = sourceOf(channel);
        MainSection type = ChangeType.FAVORITES;
        if (source != null) {
            String sourceId = source.key;
            if (source.tags.contains(channel.key())) {
                removeFavoriteData(channel.key(), sourceId);
            }
            boolean contains = source.tags.contains(channel.key());
            Set current = source.tags;
            String key = channel.key();
            source.tags = contains ? SetOps.minus(current, key) : SetOps.plus(current, key);
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putStringSet(prefKey("favorites", sourceId), source.tags).apply();
            notifyChanged(type);
            return;
        }
        if (favoriteIds.contains(channel.key())) {
            String profileId = activeSourceId;
            if (profileId != null) {
                removeFavoriteData(channel.key(), profileId);
            }
        }
        favoriteIds = favoriteIds.contains(channel.key()) ? SetOps.minus(favoriteIds, channel.key()) : SetOps.plus(favoriteIds, channel.key());
        String profileId = activeSourceId;
        if (profileId != null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putStringSet(prefKey("favorites", profileId), favoriteIds).apply();
        }
        notifyChanged(type);
    }

    public static List epgGroupsFor(Channel2 channel) {
        ChannelState source = sourceOf(channel);
        if (source != null) {
            return epgGroupsOf(source);
        }
        return globalEpgGroups();
    }

    public static boolean isAggregateGroup(String s) {
        if (!StringUtils3.areEqual(s, "\0sources") && (s != null || !isProfileScope())) {
            ObjectPair pair = parseGroupKey(s);
            if ((pair != null ? (String) pair.second : null) != null || s == null || !StringUtils2.startsWith(s, "\u0001", false)) {
                return false;
            }
        }
        return true;
    }

    public static void reloadCurrentProfile() {
        String profileId = activeSourceId;
        if (profileId != null) {
            File file = profileFile(profileId);
            if (file.exists()) {
                readProfileFile(file, new ProfileFileCallback(profileId, 2));
            }
        }
    }

    public static void removeListener(Callback listener) {
        listeners.remove(listener);
    }

    public static HashSet collectEpgGroups(String excludedProfileId) {
        HashSet set = new HashSet<>(pinnedGroups());
        for (Profile profile : (List<Profile>) profiles) {
            if (!StringUtils3.areEqual(profile.id, excludedProfileId)) {
                set.addAll(profileEpgGroups(profile));
            }
        }
        if (excludedProfileId == null) {
            List extra = extraEpgGroups;
            if (extra != null) {
                set.addAll(extra);
            }
            for (ChannelState source : playlistSlots) {
                if (source != null) {
                    List groups = source.pendingItems;
                    if (groups != null) {
                        set.addAll(groups);
                    }
                }
            }
        }
        return set;
    }

    public static boolean showsWideFavorites(Profile profile) {
        return profile.isReady() && (profile.inAll || AppSettings.getPreferences().getBoolean("favoritesWide", false) && Native.getLimit() > 1);
    }

    public static boolean samePlaylist(ItemSpec first, ItemSpec second) {
        Cache stream = first.sink;
        if (stream == null && second.sink == null) {
            List channels = first.ids;
            List otherChannels = second.ids;
            if (!StringUtils3.areEqual(first.items, second.items) || !StringUtils3.areEqual(first.tags, second.tags) || channels.size() != otherChannels.size()) {
                return false;
            }
            IntRange range = ListUtils2.indices(channels);
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                Iterator iterator = range.iterator();
                int index;
                do {
                    IntRangeIterator steps = (IntRangeIterator) iterator;
                    if (!steps.hasNext) {
                        return true;
                    }
                    index = steps.nextInt();
                } while (((Channel2) channels.get(index)).isSameContent((Channel2) otherChannels.get(index)));
                return false;
            }
        } else {
            if (stream == null) {
                return false;
            }
            Cache other = second.sink;
            if (other == null || !stream.url.equals(other.url) || !StringUtils3.areEqual(stream.transformKey, other.transformKey)) {
                return false;
            }
        }
        return true;
    }

    public static void refreshProfile(AppState state, String profileId, Action callback, int mask) {
        boolean notifyDone = false;
        boolean cached = (mask & 2) == 0;
        if ((mask & 4) == 0) {
            notifyDone = true;
        }
        TimedEntry none = null;
        if ((mask & 8) != 0) {
            callback = null;
        }
        Profile profile = findProfile(profileId);
        if (profile != null && profile.isUpdatable() && profile.isReady()) {
            HashSet updating = blockedSet;
            if (!updating.contains(profileId)) {
                updating.add(profileId);
                notifyChanged(ChangeType.PROFILES);
                ProfileUpdateDone done = new ProfileUpdateDone(1, callback, profileId);
                updateProfile(profile, profileFile(profileId).exists() ? (TimedEntry) cachedChannels.get(snapshotKey(profileId)) : none, !cached, new ProfileLoadCallback(profileId, notifyDone, done));
                return;
            }
        }
        if (callback != null) {
            callback.invoke();
        }
    }

    public static String epgKey(String s) {
        return StringConcat.concat("epg:", s);
    }

    public static String kernelFor(Channel2 channel) {
        ChannelState source = sourceOf(channel);
        String value = (String) (source != null ? source.itemsByUrl : channelNames).get(channel.key());
        if (value == null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            value = AppSettings.getEngine();
        }
        return value;
    }

    public static void saveEpgMeta(LinkedHashMap map) {
        try {
            LinkedHashMap kept = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (!((EpgMeta) entry.getValue()).isExpired()) {
                    kept.put(entry.getKey(), entry.getValue());
                }
            }
            epgMeta = kept;
            cacheMap = null;
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
            JSONObject object = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) kept.entrySet()) {
                object.put((String) entry.getKey(), ((EpgMeta) entry.getValue()).toJson());
            }
            editor.putString("epgMeta", object.toString()).apply();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static void refreshAllProfiles() {
        Iterable all = profiles;
        ArrayList updatable = new ArrayList<>();
        for (Object item : all) {
            if (((Profile) item).isUpdatable()) {
                updatable.add(item);
            }
        }
        ArrayList ids = new ArrayList<>(ListUtils.sizeOrDefault(updatable, 10));
        int size = updatable.size();
        int i = 0;
        while (i < size) {
            Object item = updatable.get(i);
            i++;
            ids.add(((Profile) item).id);
        }
        if (ids.size() > 0) {
            String first = (String) ids.get(0);
            ProfileQueue next = new ProfileQueue(0, ids, 1);
            refreshProfile(INSTANCE, first, next, 2);
        }
    }

    public static List extractKeywords(String s) {
        SplitSequence parts = new SplitSequence(5, s);
        TokenStep mapStep = new TokenStep(26);
        MappedSequence mapped = new MappedSequence((ItemSequence) parts, (Callback) mapStep);
        TokenStep filterStep = new TokenStep(27);
        FilteredSequence filtered = new FilteredSequence(mapped, true, filterStep);
        TokenMapper mapper = new TokenMapper(24);
        return SequenceOps.toList(SequenceOps.take(new MappedSequence(filtered, mapper), 20));
    }

    public static String prefKey(String s, String id) {
        String separator;
        switch (s) {
            case "favorites":
                separator = ".v2.";
                break;
            case "options":
                separator = ".v2.";
                break;
            case "kernel":
                separator = ".v2.";
                break;
            case "audio":
                separator = ".v2.";
                break;
            case "lines":
                separator = ".v2.";
                break;
            default:
                separator = ".";
                break;
        }
        return StringConcat.concat3(s, separator, id);
    }

    public static void saveLines(String key, List list) {
        SharedPreferences.Editor editor = linesPrefs().edit();
        JSONArray array = new JSONArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            array.put(((LineEntry) iterator.next()).toJson());
        }
        editor.putString(key, array.toString()).apply();
        if (!StringUtils3.areEqual(key, activeSourceId)) {
            ObjectPair cached = lastLines;
            if (!StringUtils3.areEqual(cached != null ? (String) cached.first : null, key)) {
                return;
            }
        }
        lastLines = new ObjectPair(key, list);
    }

    public static List orderGroups(Profile profile, List list) {
        int i = 0;
        if (profile != null) {
            List hidden = profile.hiddenGroups;
            List order = profile.groupOrder;
            if (!order.isEmpty() || !hidden.isEmpty()) {
                Set hiddenSet = ListUtils.toSet(hidden);
                ArrayList ordered = mergeOrder(withDefaultGroupFirst(profile.defaultGroup, list), order);
                ArrayList visible = new ArrayList<>();
                int size = ordered.size();
                while (i < size) {
                    Object item = ordered.get(i);
                    i++;
                    if (!hiddenSet.contains((String) item)) {
                        visible.add(item);
                    }
                }
                return ListUtils.take(visible, 32);
            }
        }
        String defaultGroup;
        if (profile == null || (defaultGroup = profile.defaultGroup) == null) {
            defaultGroup = "";
        }
        List pinned = pinnedGroups();
        LinkedHashSet set = new LinkedHashSet<>();
        if (defaultGroup.length() > 0) {
            set.add(defaultGroup);
        }
        int room = 32 - set.size();
        if (!pinned.isEmpty()) {
            Iterator iterator = pinned.iterator();
            while (iterator.hasNext()) {
                if (!set.contains((String) iterator.next()) && ++i < 0) {
                    ListUtils2.throwCountOverflow();
                    throw null;
                }
            }
        }
        // room left after reserving a place for every pinned group
        int remaining = room - i;
        for (String s : (List<String>) list) {
            if (!set.contains(s)) {
                if (!pinned.contains(s)) {
                    if (remaining <= 0) {
                        continue;
                    }
                    remaining--;
                }
                set.add(s);
            }
        }
        MutableCollectionOps.addAll(set, pinned);
        return ListUtils.toList(set);
    }

    public static String groupTitle(String s) {
        if (StringUtils3.areEqual(s, "\0sources")) {
            return Strings.format("\u5168\u90e8\u64ad\u653e\u6e90", new Object[0]);
        }
        if (StringUtils3.areEqual(s, "\0fav")) {
            return Strings.format("\u6536\u85cf", new Object[0]);
        }
        if (s == null) {
            if (isProfileScope()) {
                Profile profile = findProfile(activeSourceId);
                if (profile != null) {
                    String name = profile.name;
                    if (name != null) {
                        return name;
                    }
                }
                return Strings.format("\u5168\u90e8", new Object[0]);
            }
            return Strings.format("\u5168\u90e8", new Object[0]);
        }
        ObjectPair pair = parseGroupKey(s);
        if (pair == null) {
            return s.length() == 0 ? Strings.format("\u672a\u5206\u7ec4", new Object[0]) : s;
        }
        String profileId = (String) pair.first;
        String group = (String) pair.second;
        if (group != null) {
            if (group.length() == 0) {
                return Strings.format("\u672a\u5206\u7ec4", new Object[0]);
            }
            return group;
        }
        Profile profile = findProfile(profileId);
        String name;
        if (profile != null) {
            name = profile.name;
        } else {
            name = null;
        }
        return name == null ? "" : name;
    }

    public static void saveProfiles() {
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
        JSONArray array = new JSONArray();
        Iterator iterator = profiles.iterator();
        while (iterator.hasNext()) {
            array.put(((Profile) iterator.next()).toJson());
        }
        editor.putString("profiles", array.toString()).apply();
    }

    public static HashMap videoSettings(String s) {
        try {
            String fallback = "{}";
            HashMap cache = profileStates;
            Object value = cache.get(s);
            if (value == null) {
                HashMap map = new HashMap<>();
                value = map;
                Object parsed;
                try {
                    SynchronizedLazy holder = AppSettings.preferencesHolder;
                    String string = AppSettings.getPreferences().getString(prefKey("video", s), "{}");
                    String json = string != null ? string : fallback;
                    parsed = new JSONObject(json);
                } catch (Throwable e) {
                    parsed = new Failure(e);
                }
                JSONObject object = (JSONObject) (parsed instanceof Failure ? null : parsed);
                if (object != null) {
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, object.getString(key));
                    }
                }
                cache.put(s, value);
            }
            return (HashMap) value;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static EpgMeta epgMetaFor(String s) {
        EpgMeta meta = (EpgMeta) epgMetaMap().get(s);
        return meta == null ? new EpgMeta() : meta;
    }

    public static Channel2 lastChannel() {
        String profileId = activeSourceId;
        Channel2 result = null;
        Object found = null;
        if (profileId != null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            String name = AppSettings.getPreferences().getString(prefKey("lastName", profileId), null);
            String group = AppSettings.getPreferences().getString(prefKey("lastGroup", profileId), null);
            if (name != null && group != null) {
                String sourceId = currentSourceId();
                Channel2 channel = findChannel(name, group, sourceId.length() != 0 ? sourceId : profileId);
                if (channel != null) {
                    if (AppSettings.prefersLastSource()) {
                        Iterator iterator = channelVariants(channel).iterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (StringUtils3.areEqual(((Channel2) item).sourceName, defaultChannelName)) {
                                found = item;
                                break;
                            }
                        }
                        Channel2 variant = (Channel2) found;
                        if (variant == null) {
                            return channel;
                        }
                        return variant;
                    }
                    return channel;
                }
            } else {
                if (currentSourceId().length() == 0) {
                    return findChannelBySource(defaultChannelName);
                }
                ChannelState source = (ChannelState) pendingProfiles.get(currentSourceId());
                if (source != null) {
                    ItemSpec playlist = source.current;
                    if (playlist != null) {
                        Iterable channels = playlist.ids;
                        if (channels != null) {
                            for (Object item : channels) {
                                if (StringUtils3.areEqual(((Channel2) item).sourceName, defaultChannelName)) {
                                    found = item;
                                    break;
                                }
                            }
                            result = (Channel2) found;
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void setSnapshot(String key, TimedEntry snapshot) {
        HashMap map = cachedChannels;
        if (snapshot == null) {
            map.remove(key);
        } else {
            map.put(key, snapshot);
        }
        saveSnapshots();
    }

    public static ItemSpec applyDefaults(ItemSpec playlist, Profile profile, Map overrides) {
        List headers = null;
        SourceOverride defaults;
        if (profile != null) {
            defaults = profile.toSourceOverride();
        } else {
            defaults = null;
        }
        boolean apply;
        if (defaults != null && !defaults.isBlank()) {
            apply = true;
        } else {
            apply = false;
        }
        if (!apply && overrides.isEmpty()) {
            return playlist;
        }
        String userAgent;
        if (defaults != null) {
            userAgent = defaults.userAgent;
        } else {
            userAgent = null;
        }
        String referer = "";
        if (userAgent == null) {
            userAgent = "";
        }
        String defaultReferer;
        if (defaults != null) {
            defaultReferer = defaults.referer;
        } else {
            defaultReferer = null;
        }
        if (defaultReferer != null) {
            referer = defaultReferer;
        }
        if (defaults != null) {
            headers = defaults.headers;
        }
        if (headers == null) {
            headers = EmptyList.INSTANCE;
        }
        Cache stream = playlist.sink;
        if (stream != null) {
            Object[] parts = new Object[4];
            parts[0] = userAgent;
            parts[1] = referer;
            List headerList = (List) (parts[2] = headers);
            parts[3] = overrides;
            DefaultsTransform transform = new DefaultsTransform(apply, userAgent, referer, headerList, overrides, 0);
            List key = ListUtils2.listOf(parts);
            int type = stream.type;
            String url = stream.url;
            int start = stream.start;
            int size = stream.size;
            int limit = stream.limit;
            int mode = stream.mode;
            int[] indexes = stream.indexes;
            ArrayList items = stream.items;
            Cache copy = new Cache(type, url, start, size, limit, mode, indexes, items, transform, key);
            Object companion = ItemSpec.DEFAULT;
            List groups = playlist.items;
            List tags = playlist.tags;
            long timestamp = playlist.timeoutMs;
            List channelSource = copy.channelSource;
            return new ItemSpec(groups, channelSource, tags, copy, timestamp);
        }
        List groups = playlist.items;
        Iterable channels = playlist.ids;
        int capacity = ListUtils.sizeOrDefault(channels, 10);
        ArrayList updated = new ArrayList<>(capacity);
        for (Channel2 channel : (Iterable<Channel2>) channels) {
            Channel2 result;
            if (apply) {
                result = channel.withFallbacks(userAgent, referer, headers);
            } else {
                result = channel;
            }
            SourceOverride override = (SourceOverride) overrides.get(channel.key());
            if (override != null) {
                result = result.withOverrides(override);
            }
            updated.add(result);
        }
        List tags = playlist.tags;
        long timestamp = playlist.timeoutMs;
        return new ItemSpec(groups, updated, tags, timestamp, 8);
    }

   public static void addSource(Profile profile, Uri uri, Callback callback) {
      profile.getClass();
      if (!LicenseManager.ready) {
         LicenseManager.whenReady(new DispatchTask7(profile, uri, callback, 2));
         return;
      }
      if (profile.isActive() && hasSourceOfType(profile.kind)) {
         TaskDispatcher2 task = new TaskDispatcher2(callback, profile, 5);
         if (uri == null) {
            loadProfile(profile, null, true, task);
         } else {
            App.executor.execute(new ArgTask(uri, task, 23));
         }
      } else {
         callback.onError(new IOException(restrictionMessage(profile)));
      }
   }

   public static EpgPin getStreamInfo(Channel2 channel) {
      Profile profile = findPlaylist(getSourceName(channel));
      Map keys = profile != null ? profile.epgPins : null;
      if (keys != null) {
         return (EpgPin) keys.get(channel.name);
      }
      return null;
   }

   public static List findSimilarChannels(Channel2 channel) {
      channel.getClass();
      ChannelState slot = findSlot(channel);
      if (slot != null) {
         int[] ids = (int[]) slot.entriesByName.get(channel.getKey());
         if (ids != null) {
            List channels = new ArrayList();
            MultiSourceIterator iterator = new MultiSourceIterator(0, new IntArrayList(ids));

            while(iterator.hasNext()) {
               int index = ((Number)iterator.next()).intValue();
               // the low 24 bits hold the position in the slot's channel list
               Channel2 match = (Channel2)ListUtils.getOrNull(index & 16777215, slot.current.ids);
               if (match != null) {
                  channels.add(match);
               }
            }

            return channels;
         } else {
            return StringUtils3.fallbackChannels(channel);
         }
      } else {
         Cache cache = currentPlaylist.sink;
         if (cache != null) {
            int[] ids = cache.idsFor(channel.id);
            List results = new ArrayList();
            MultiSourceIterator iterator = new MultiSourceIterator(0, new IntArrayList(ids));

            while(iterator.hasNext()) {
               int index = ((Number)iterator.next()).intValue();
               Channel2 item = (Channel2)ListUtils.getOrNull(index, currentPlaylist.ids);
               if (item != null) {
                  results.add(item);
               }
            }

            List results2 = new ArrayList();
            Iterator needle = results.iterator();

            while(needle.hasNext()) {
               Object value = needle.next();
               Channel2 channel1 = (Channel2)value;
               if (StringUtils3.areEqual(channel1.sourceName, channel.sourceName)) {
                  ((List)results2).add(value);
               }
            }

            return !((List)results2).isEmpty() ? results2 : StringUtils3.fallbackChannels(channel);
         } else {
            int[] matches = (int[]) groupMap.get(channel.getKey());
            if (matches != null) {
               List channels = new ArrayList();
               MultiSourceIterator iterator = new MultiSourceIterator(0, new IntArrayList(matches));

               while(iterator.hasNext()) {
                  int index = ((Number)iterator.next()).intValue();
                  Channel2 channel2 = (Channel2)ListUtils.getOrNull(index, currentPlaylist.ids);
                  if (channel2 != null) {
                     channels.add(channel2);
                  }
               }

               return channels;
            } else {
               return StringUtils3.fallbackChannels(channel);
            }
         }
      }
   }


   public static void saveStamps() {
      try {
         JSONObject root = new JSONObject();
         Iterator iterator = cachedChannels.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            TimedEntry stamp = (TimedEntry)entry.getValue();
            JSONObject value = (new JSONObject()).put("e", stamp.name).put("m", stamp.value).put("c", stamp.time);
            root.put(key, value);
         }

         AppSettings.getPreferences().edit().putString("stamps", root.toString()).apply();
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }


   public static void addSourceChannels(String sourceName, List<Channel2> channels, Task2 callback) {
      saveChannelList(sourceName, channels);
      trimSourceChannels(sourceName, channels);

      updateProfile2(sourceName, new EpgTaskDispatcher(2, channels));

      ChannelState channelState = (ChannelState) pendingProfiles.get(sourceName);
      if (channelState != null) {
         loadEpgAsync(channelState, callback, 2);
      } else if (StringUtils3.areEqual(sourceName, activeSourceId)) {
         loadFileAsync(channelFileFor(sourceName), new LoginCallback(0, callback, sourceName));
      } else {
         executor.execute(new ChannelRemovalTask(0, callback, sourceName));
      }
   }

   public static String channelKey(Channel2 channel) {
      channel.getClass();
      String id = getSourceId(channel);
      return CommonUtils.concat3(id == null ? "" : id, "|", channel.getKey());
   }

   public static Map groupChannels(ItemSpec currentPlaylist) {
      if (currentPlaylist.sink != null) {
         return EmptyMaps.INSTANCE;
      } else {
         Map groupMap = new LinkedHashMap();
         Map map = new HashMap();
         Iterator iterator = currentPlaylist.ids.iterator();

         while(iterator.hasNext()) {
            Channel2 channel = (Channel2)iterator.next();
            String key = channel.getKey();
            HashSet set = (HashSet)map.get(key);
            if (set == null) {
               set = new HashSet();
               map.put(key, set);
            }

            // only the first channel per distinct url within a group is recorded
            if (set.add(channel.url)) {
               ((List)groupMap.computeIfAbsent(key, (k) -> {
                  return new ArrayList();
               })).add(channel.id);
            }
         }

         Map result = new LinkedHashMap(MapUtils.mapCapacity(groupMap.size()));
         iterator = groupMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            result.put(entry.getKey(), ListUtils.toIntArray((Collection)entry.getValue()));
         }

         return result;
      }
   }


   public static void saveGroupOrder(String sourceName, ItemSpec currentPlaylist) {
      if (currentPlaylist.sink == null && profiles.size() >= 2 && Native.getLimit() > 1) {
         String json = (new JSONArray(currentPlaylist.items)).toString();
         json.getClass();
         String key = prefKey("groups", sourceName);
         String currentOrder = AppSettings.getPreferences().getString(key, null);
         if (!StringUtils3.areEqual(currentOrder, json)) {
            AppSettings.getPreferences().edit().putString(key, json).apply();
         }
      }
   }

   public static void trimSourceChannels(String src, List<Channel2> dest) {
      File channelFile = channelFileFor(src);
      int freeLimit = LicenseManager.ready ? Native.getLimit() : maxChannelCount(src);

      List kept;
      if (freeLimit < dest.size()) {
         Set seen = new HashSet();
         List filtered = new ArrayList();
         Iterator element = dest.iterator();
         while(element.hasNext()) {
            Channel2 channel = (Channel2)element.next();
            String key = MediaUrlUtils.lengthPrefixed(channel.url, channel.name);
            // keep known keys; take new ones only while under the limit
            if (!seen.contains(key) && (seen.size() >= freeLimit || !seen.add(key))) {
               continue;
            }
            filtered.add(channel);
         }
         kept = filtered;
      } else {
         kept = dest;
      }

      getPrefs().edit().putInt("cap:" + src, freeLimit).apply();

      ArgTask task = new ArgTask(kept, channelFile, 21);
      executor.execute(task);
   }

   public static String restrictionMessage(Profile profile) {
      if (!profile.isActive()) {
         return "订阅与本地文件需 Pro";
      }
      if (!profile.isManual()) {
         int byRestriction = Native.mapIndex(NetworkUtils.parseSourceType(profile.kind));
         if (byRestriction == 3) {
            return "试用期订阅、本地文件共限 3 个，更多需 Pro";
         }
         if (byRestriction != Integer.MAX_VALUE) {
            return "免费版可用 1 个订阅或本地文件，更多需 Pro";
         }
      }
      return "多个播放源需 Pro";
   }

   public static String favoriteKey(Channel2 channel) {
      channel.getClass();
      String source = getSourceName(channel);
      if (source == null) return null;
      String key = channel.getKey();
      if (source.length() != 0 && key.length() != 0) {
         return CommonUtils.concat3(source, "\t", key);
      } else {
         return null;
      }
   }

   public static File localFileOf(Profile profile) {
      profile.getClass();
      File channelFile = channelFileFor(profile.id);
      return !profile.isManual() && channelFile.isFile() ? channelFile : null;
   }


   public static void scheduleRefresh(long intervalMs) {
      Handler handler = App.mainHandler;
      handler.removeCallbacks(callbackHandler);
      if (favoritesOnly) {
         handler.postDelayed(callbackHandler, intervalMs);
      }
   }


   public static String describeXtream(String username) {
      username.getClass();
      SharedPreferences preferences = AppSettings.getPreferences();
      String key = "xtream.".concat(username);
      Number maxConnections = null;
      String json = preferences.getString(key, null);
      JSONObject object;
      if (json != null) {
         Object parsed;
         try {
            parsed = new JSONObject(json);
         } catch (Throwable e) {
            parsed = new Failure(e);
         }
         object = (JSONObject) (parsed instanceof Failure ? null : parsed);
      } else {
         object = null;
      }

      if (object == null) {
         return null;
      }

      long expiry = object.optLong("exp");
      String expiryText;
      if (expiry > 0L) {
         Object[] args = new Object[1];
         Locale locale = Locale.forLanguageTag(Localizer.currentLanguage);
         locale.getClass();
         // expiry is stored in seconds
         args[0] = DateFormat.getDateInstance(2, locale).format(new Date(expiry * 1000L));
         expiryText = Localizer.format("{0} 到期", args);
      } else {
         expiryText = Localizer.format("不限期", new Object[0]);
      }

      ArrayList parts = ListUtils2.mutableListOf(new String[]{expiryText});
      int max = object.optInt("max");
      Number maxValue = max;
      if (max > 0) {
         maxConnections = maxValue;
      }

      if (maxConnections != null) {
         parts.add(Localizer.format("最多 {0} 个连接", new Object[]{Integer.valueOf(maxConnections.intValue())}));
      }

      return ListUtils.joinToString(parts, " · ", null, null, null, 62);
   }

   public static String restrictionLabel(String sourceType) {
      sourceType.getClass();
      if (sourceType.equals("manual")) {
         return Localizer.format("多个播放源", new Object[0]);
      } else {
         int remaining = Native.mapIndex(NetworkUtils.parseSourceType(sourceType));
         if (remaining == 0) {
            return Localizer.format("订阅与本地文件", new Object[0]);
         } else if (remaining == 3) {
            return Localizer.format("试用期订阅、本地文件共限 3 个，更多需 Pro", new Object[0]);
         } else {
            return remaining == Integer.MAX_VALUE ? Localizer.format("多个播放源", new Object[0]) : Localizer.format("免费版可用 1 个订阅或本地文件，更多需 Pro", new Object[0]);
         }
      }
   }

   public static List loadFavOrder(String channel) {
      channel.getClass();
      String fav = AppSettings.getPreferences().getString(prefKey("favOrder", channel), null);
      List order = null;
      if (fav != null) {
         order = StringUtils.split(fav, new char[]{'\n'});
      }
      if (order == null) {
         return EmptyList.INSTANCE;
      }
      return order;
   }

   public static void addCallback(Callback callback) {
      callback.getClass();
      listeners.add(callback);
   }

   public static boolean setActiveProfile(String sourceName, boolean bl) {
      sourceName.getClass();
      Profile target = findPlaylist(sourceName);
      if (target == null) {
         return false;
      }
      if (sourceName.equals(activeProfile)) {
         return true;
      }

      if (findActiveProfile() == null || (target.isActive() && target.isReady())) {
         String removedId = activeProfile;
         if (Native.getLimit() > 1) {
            List<Profile> existingProfiles = profiles;
            if (existingProfiles == null || !existingProfiles.isEmpty()) {
               boolean matched = false;
               for (Profile item : existingProfiles) {
                  if (!item.inAll
                        && (StringUtils3.areEqual(item.id, sourceName)
                        || bl && StringUtils3.areEqual(item.id, removedId))) {
                     matched = true;
                     break;
                  }
               }

               if (matched) {
                  List result = new ArrayList(ListUtils.sizeOrDefault(existingProfiles, 10));
                  for (Profile item : existingProfiles) {
                     if (!item.inAll
                           && (StringUtils3.areEqual(item.id, sourceName)
                           || bl && StringUtils3.areEqual(item.id, removedId))) {
                        item = Profile.copy(item, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, true, null, null, null, false, false, 33030143);
                     }
                     result.add(item);
                  }
                  setChannelList(result);
                  saveProfiles();
               }
            }
         }

         activeProfile = sourceName;
         AppSettings.getPreferences().edit().putString("activeProfile", sourceName).apply();

         SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
         boolean modified = false;
         for (String key : (List<String>) ListUtils2.listOf(new String[]{"group", "tvGroup"})) {
            String prefixed = prefKey(key, sourceName);
            String storedKey = AppSettings.getPreferences().getString(prefixed, null);
            if (storedKey == null) {
               continue;
            }

            // a stored group that belongs to another profile is dropped
            if (!storedKey.equals("\u0000sources")) {
               ObjectPair parsed = parseKey(storedKey);
               if (parsed == null) {
                  continue;
               }
               String first = (String) parsed.first;
               if (first == null || first.equals(sourceName)) {
                  continue;
               }
            }

            editor.remove(prefixed);
            modified = true;
         }

         if (modified) {
            editor.apply();
         }

         notifyListeners(MainSection.PROFILES);
         return true;
      }
      return false;
   }

   public static void addChannel(String name, String url, String customName, String sourceName, Callback callback) {
      name.getClass();
      url.getClass();
      customName.getClass();
      String targetSource = sourceName;
      if (targetSource == null) {
         targetSource = activeSourceId;
         if (targetSource == null || !hasActiveFeed()) {
            targetSource = null;
         }
      }
      if (targetSource != null) {
         Profile profile = findPlaylist(targetSource);
         if (profile == null || !profile.isManual()) {
            targetSource = null;
         }
         if (targetSource != null) {
            List existing = readPlaylistCache(targetSource);
            if (existing.size() >= 500) {
               IOException error = new IOException("最多 500 个频道");
               CommonUtils.deliverResult(new Failure(error), callback);
               return;
            }

            Object items;
            try {
               items = Native.parseChannelList(customName);
            } catch (Throwable t) {
               items = new Failure(t);
            }

            Throwable error = Results.exceptionOrNull(items);
            if (error == null) {
               List entries = (List) items;
               if (entries != null) {
                  List filled = new ArrayList(ListUtils.sizeOrDefault(entries, 10));
                  for (Object obj : entries) {
                     Channel2 entry = Channel2.copyEntry((ChannelEntry) obj, null, null, 9);
                     if (entry.url.length() == 0 && !StringUtils.isNullOrEmpty(url)) {
                        entry = Channel2.copyEntry(Native.fetchChannel(entry.name, url, entry.group), null, entry.extra, 7);
                     }
                     filled.add(entry);
                  }

                  List unique = new ArrayList();
                  Set seen = new HashSet();
                  for (Object obj : filled) {
                     Channel2 entry = (Channel2) obj;
                     if (seen.add(new Triple(entry.name, entry.url, entry.group))) {
                        unique.add(entry);
                     }
                  }

                  List filtered = new ArrayList();
                  for (Object obj : unique) {
                     Channel2 entry = (Channel2) obj;
                     boolean exists = false;
                     if (!existing.isEmpty()) {
                        for (Channel2 e : (List<Channel2>) existing) {
                           if (e.name.equals(entry.name)
                              && e.url.equals(entry.url)
                              && e.group.equals(entry.group)) {
                              exists = true;
                              break;
                           }
                        }
                     }
                     if (!exists) {
                        filtered.add(entry);
                     }
                  }

                  int remaining = 500 - existing.size();
                  List accepted = ListUtils.take(filtered, remaining);
                  List pending = new ArrayList(existing);
                  List products = new ArrayList();
                  for (Object obj : accepted) {
                     Channel2 item = (Channel2) obj;
                     boolean duplicate = hasRoom(pending, item);
                     if (!duplicate) {
                        pending.add(item);
                     }
                     if (!duplicate) {
                        products.add(item);
                     }
                  }

                  if (!accepted.isEmpty() && products.isEmpty()) {
                     FreeLimitException limitError = new FreeLimitException();
                     CommonUtils.deliverResult(new Failure(limitError), callback);
                     return;
                  }

                  Channel2 first = (Channel2) ListUtils.firstOrNull(products);
                  if (first == null) {
                     IOException dupError = new IOException("这个频道已经添加过了");
                     CommonUtils.deliverResult(new Failure(dupError), callback);
                     return;
                  }

                  addSourceChannels(targetSource, ListUtils.plus(existing, products), new DispatchTask7(callback, products, first, 3));
                  return;
               }

               ResultHolder holder = new ResultHolder();
               Object item;
               try {
                  item = Channel2.copyEntry(Native.fetchChannel(name, url, customName), null, null, 15);
               } catch (Throwable t) {
                  item = new Failure(t);
               }

               Throwable itemError = Results.exceptionOrNull(item);
               if (itemError == null) {
                  holder.value = item;
                  if (existing.contains(item)) {
                     IOException dupError = new IOException("这个频道已经添加过了");
                     CommonUtils.deliverResult(new Failure(dupError), callback);
                     return;
                  }

                  if (StringUtils.isNullOrEmpty(name)) {
                     Channel2 item1 = (Channel2) holder.value;
                     holder.value = Channel2.copyEntry(item1, uniqueName(item1.name, item1.url, existing), null, 14);
                  }

                  if (hasRoom(existing, (Channel2) holder.value)) {
                     FreeLimitException limitError = new FreeLimitException();
                     CommonUtils.deliverResult(new Failure(limitError), callback);
                     return;
                  }

                  addSourceChannels(targetSource, ListUtils.plus(existing, holder.value), new ResultDispatcher(callback, holder, 0));
                  return;
               }

               CommonUtils.deliverResult(new Failure(itemError), callback);
               return;
            }

            CommonUtils.deliverResult(new Failure(error), callback);
            return;
         }
      }

      IOException noProfileError = new IOException("当前不是空白配置");
      CommonUtils.deliverResult(new Failure(noProfileError), callback);
   }

   public static boolean hasAvailableSource(int limit) {
      if (limit <= 0) {
         List profiles = ListUtils.take(getWideFavorites(), 1);
         if (!profiles.isEmpty()) {
            for (Object obj : profiles) {
               Profile p = (Profile) obj;
               if (isKnownKey(p.id) || !hasFavorites(p.id)) {
                  continue;
               }
               return true;
            }
         }
         return false;
      }
      return true;
   }

   public static void loadSourcesAsync(List<ChannelState> slots, Task2 task2) {
      boolean isPro = LicenseManager.isPro();
      List list = new ArrayList();

      for (Object obj : slots) {
         ChannelState channelState = (ChannelState) obj;
         Collection channels;
         if (isPro) {
            channels = getSourceChannels(channelState.key);
         } else {
            channels = EmptyList.INSTANCE;
         }

         // null when nothing changed compared to the pending items
         if (channels.isEmpty() && (channelState.pendingItems == null || channelState.pendingItems.isEmpty())) {
            channels = null;
         } else if (channels.equals(channelState.pendingItems)) {
            channels = null;
         }

         ObjectPair pair;
         if (channels != null) {
            pair = new ObjectPair(channelState, channels);
         } else {
            pair = null;
         }

         if (pair != null) {
            list.add(pair);
         }
      }

      if (list.isEmpty()) {
         task2.invoke();
      } else {
         int capacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(list, 10));
         Map links = new LinkedHashMap(capacity < 16 ? 16 : capacity);
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            ObjectPair pair = (ObjectPair)iterator.next();
            ChannelState state = (ChannelState)pair.first;
            links.put(state.index, getSourceLinks(state.index));
         }

         DispatchTask8 dispatch = new DispatchTask8(list, links, task2, 8);
         executor.execute(dispatch);
      }
   }

   public static String describeAddedChannel(Channel2 channel, String sourceId) {
      channel.getClass();
      String name = channel.name;
      if (sourceId == null) {
         sourceId = activeSourceId;
      }

      int count;
      if (sourceId != null) {
         List channels = channelsOf(sourceId);
         count = 0;
         if (channels == null || !channels.isEmpty()) {
            for (Channel2 other : (List<Channel2>) channels) {
               if (other.name.equals(name) && other.url.equals(channel.url) && ++count < 0) {
                  ListUtils2.throwIndexOverflow();
                  throw null;
               }
            }
         }
      } else {
         count = 1;
      }

      if (count > 1) {
         return Localizer.format("已加为「{0}」的第 {1} 条线路", new Object[]{name, count});
      }
      return Localizer.format("已添加「{0}」", new Object[]{name});
   }

    public static String getSubscriptionLabel(String id) {
        id.getClass();
        Profile sourceByKey = findPlaylist(id);
        if (sourceByKey != null && !sourceByKey.isManual()) {
            IntRange2 range = Profile.SHIFT_RANGE;
            // Only non-local profiles for which Native.N1 of the parsed URL type returns 1 get the
            // first label. Local and unknown ids get the second.
            if (Native.mapIndex(NetworkUtils.parseSourceType(sourceByKey.address)) == 1) {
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
        // When isAdded is true, the key is added to hiddenGroupSet, which is persisted under the
        // "hidden" preference key. With no active source, nothing is persisted, but listeners are
        // still notified.
        hiddenGroupSet = isAdded ? UiUtils.plusElement(hiddenGroupSet, key) : UiUtils.minusElement(hiddenGroupSet, key);
        currentEntry = null;
        String source = activeSourceId;
        if (source != null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putStringSet(prefKey("hidden", source), hiddenGroupSet).apply();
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
        // Without a sink, this does a linear scan that returns the first channel whose url equals
        // the key.
        for (Object obj : playlist.ids) {
            if (StringUtils3.areEqual(((Channel2) obj).url, key)) {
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
            if (((Channel2) entry).url.equals(kind)) {
                sameKind.add(entry);
            }
        }
        HashSet labels = new HashSet<>();
        int size = sameKind.size();
        int index = 0;
        while (index < size) {
            Object entry = sameKind.get(index);
            index++;
            labels.add(((Channel2) entry).name);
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
            if (profileByKey != null && profileByKey.isManual()) {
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
                state.favoriteKeys = newKeys;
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
        // This returns the first profile whose id is activeProfile, or null.
        Iterator profileIter = profiles.iterator();
        while (true) {
            Object profileObj;
            if (profileIter.hasNext()) {
                profileObj = profileIter.next();
                boolean match = StringUtils3.areEqual(((Profile) profileObj).id, activeProfile);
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
        if (sourceId != null && (profile = findPlaylist(sourceId)) != null && profile.isManual()) {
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
            appendSection(sb, map, 0, null, "", hiddenGroupSet, hiddenChannels);
        } else {
            Iterable drop = ListUtils.drop(1, getRelatedChannels());
            ArrayList order = new ArrayList<>(ListUtils.sizeOrDefault(drop, 10));
            for (Profile profile : (Iterable<Profile>) drop) {
                order.add(profile.id);
            }
            reorderProfiles(order);
            for (Profile profile : (List<Profile>) getVisibleProfiles()) {
                boolean isActive = StringUtils3.areEqual(profile.id, activeSourceId);
                String key = profile.id;
                if (isActive) {
                    // The active profile is always section 0 and uses the live group and channel
                    // sets.
                    appendSection(sb, map, 0, key, profile.name, hiddenGroupSet, hiddenChannels);
                    continue;
                }
                ChannelState state = (ChannelState) pendingProfiles.get(key);
                // Other profiles use their slot index, and are skipped when no pending state is
                // loaded for them.
                if (state == null) continue;
                appendSection(sb, map, state.index, key, profile.name, state.hiddenKeys, state.favoriteKeys);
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
                    IntRange activeIndices = new IntRange2(0, stateSnapshot.length - 1, 1);
                    // The loaded indices are collected before Arrays.fill wipes the slots. After
                    // the fill they can no longer be read.
                    ArrayList loadedIndices = new ArrayList<>();
                    Iterator indexIter = activeIndices.iterator();
                    while (true) {
                        IntRangeIterator stepIterator = (IntRangeIterator) indexIter;
                        if (!stepIterator.hasNext) {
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
        reloadCurrentProfile();
    }

    // Lines: "s<index>" per section, then "h<index>\t<group>" and "n<index>\t<channel>" entries.
    public static final void appendSection(StringBuilder sb, LinkedHashMap linkedHashMap, int i, String str, String str2, Set set, Set set2) {
        sb.append('s').append(i).append('\n');
        // The map links each section index to its profile id and title. A repeated index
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
        String channelId = channel.name;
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
            ((Callback) iterator.next()).invoke(section);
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
        String configId = customProfile.id;
        List itemSpecs = currentPlaylist.tags;
        Set epgUrlIds = ListUtils.toHashSet(getEpgUrls());
        Set offIds = ListUtils.toHashSet(customProfile.epgOff);
        List orderedWithFirst = orderWithFirst(configId, itemSpecs);
        List mergedEntries = mergeOrder(orderedWithFirst, customProfile.epgOrder);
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
            // An entry is disabled when the profile's epgOff lists it.
            boolean disabled = offIds.contains(idStr);
            capacityCollection.add(new ProfileSourceEntry(idStr, entryType, disabled));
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
                            // For "lines", only channels whose url equals the stored value are
                            // kept.
                            if (StringUtils3.areEqual(entryKey, "lines")) {
                                ArrayList originalIdMatches = new ArrayList<>();
                                for (Object chan : channels) {
                                    if (StringUtils3.areEqual(((Channel2) chan).url, categoryKeysJson.optString(innerKeyStr))) {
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
        if (channel.id >>> 24 == 0) {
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
            boolean matched = StringUtils3.areEqual(profile.id, playlist);
            if (matched) {
                break;
            }
            index2++;
        }
        if (index2 >= 0) {
            Profile updatedProfile = (Profile) updater.invoke(profilesList.get(index2));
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

    public static void setChannelList(List profiles) {
        AppState.profiles = profiles;
        removeStalePlaylists();
        ChannelState[] slots = AppState.playlistSlots;
        int index = 0;
        for (ChannelState state : slots) {
            if (state != null) {
                reloadPlaylists();
                break;
            }
        }
        refreshPlaylists();
        IterableSequence sequence = new IterableSequence(1, profiles);
        IndexedFunction transform = new IndexedFunction(29);
        MappingSequence mapped = new MappingSequence(sequence, transform);
        // Collects the credentials of each host, the first one found wins
        HashMap map = new HashMap<>();
        MappingIterator urls = new MappingIterator(mapped);
        while (urls.hasNext()) {
            Tuple parsed = UrlCredentials.parse(StringUtils.trim((String) urls.next()).toString());
            if (parsed == null || parsed.second == null) {
                continue;
            }
            String host = (String) parsed.first;
            if (map.get(host) == null) {
                map.put(host, (String) parsed.second);
            }
        }
        if (!map.equals(UrlCredentials.credentials)) {
            UrlCredentials.credentials = map;
        }
        ArrayList shown = new ArrayList<>();
        Iterator iterator = profiles.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (!((Profile) o).preview) {
                shown.add(o);
            }
        }
        HashSet shownIds = new HashSet<>();
        int size = shown.size();
        int position = 0;
        while (position < size) {
            Object o = shown.get(position);
            position++;
            shownIds.add(((Profile) o).id);
        }
        if (!shownIds.equals(disabledIds)) {
            disabledIds = shownIds;
            if (PreviewManager.initialized) {
                PreviewManager.refresh();
                Iterator previewListeners = ListUtils.toList(PreviewManager.listeners).iterator();
                while (previewListeners.hasNext()) {
                    ((Callback) previewListeners.next()).invoke("");
                }
            }
        }
        ArrayList included = new ArrayList<>();
        Iterator iterator1 = profiles.iterator();
        while (iterator1.hasNext()) {
            Object o = iterator1.next();
            if (((Profile) o).captions) {
                included.add(o);
            }
        }
        HashSet includedIds = new HashSet<>();
        int size1 = included.size();
        while (index < size1) {
            Object o = included.get(index);
            index++;
            includedIds.add(((Profile) o).id);
        }
        if (!includedIds.equals(blockedGroups)) {
            blockedGroups = includedIds;
            AppSettings.notifyListeners("translate");
        }
    }

    public static List loadChannels(String group) {
        Set hidden = hiddenChannels;
        Cache sink = currentPlaylist.sink;
        if (sink != null) {
            boolean empty = hidden.isEmpty();
            HashMap lock = sink.cacheMap;
            if (empty) {
                PagedChannelList result;
                synchronized (lock) {
                    HashMap cacheMap = sink.cacheMap;
                    Object o = cacheMap.get(group);
                    if (o == null) {
                        if (group == null) {
                            o = new PagedChannelList(sink, -2, sink.nullOffset, null);
                        } else if (group.equals("")) {
                            o = new PagedChannelList(sink, -3, sink.emptyOffset, null);
                        } else {
                            Integer groupIndex = (Integer) ((HashMap) sink.indexSupplier.get()).get(group);
                            o = groupIndex == null ? new PagedChannelList(sink, -2, 0, null)
                                    : new PagedChannelList(sink, groupIndex.intValue(), sink.offsetTable[groupIndex.intValue()], null);
                        }
                        cacheMap.put(group, o);
                    }
                    result = (PagedChannelList) o;
                }
                return result;
            }
            List list;
            synchronized (lock) {
                sink.applyFilter(hidden);
                HashMap listCache = sink.listCache;
                Object o = listCache.get(group);
                if (o == null) {
                    if (group == null) {
                        o = sink.loadList(-2);
                    } else if (group.equals("")) {
                        o = sink.loadList(-1);
                    } else {
                        Integer groupIndex = (Integer) ((HashMap) sink.indexSupplier.get()).get(group);
                        o = groupIndex != null ? sink.loadList(groupIndex.intValue()) : EmptyList.INSTANCE;
                    }
                    listCache.put(group, o);
                }
                list = (List) o;
            }
            return list;
        }
        HashSet seen = new HashSet<>();
        if (hidden.isEmpty()) {
            Iterable ids = currentPlaylist.ids;
            ArrayList list = new ArrayList<>();
            for (Object o : ids) {
                Channel2 channel = (Channel2) o;
                if (group != null && !StringUtils3.areEqual(channel.group, group) || !seen.add(channel.key())) {
                    continue;
                }
                list.add(o);
            }
            return list;
        }
        Iterable ids = currentPlaylist.ids;
        ArrayList list = new ArrayList<>();
        for (Object o : ids) {
            Channel2 channel = (Channel2) o;
            if (group != null && !StringUtils3.areEqual(channel.group, group) || hidden.contains(channel.name) || !seen.add(channel.key())) {
                continue;
            }
            list.add(o);
        }
        return list;
    }

    public static Long getFirstStoredId() {
        Iterable sourceIds = activeSourceIds();
        ArrayList list = new ArrayList<>();
        for (String sourceId : (Iterable<String>) sourceIds) {
            Long stored = (Long) epgTimestamps.get(sourceId);
            if (stored != null) {
                list.add(stored);
            }
        }
        return (Long) ListUtils.firstOrNull(list);
    }

    public static void moveChannel(String id, int index) {
        Iterator iterator = AppState.profiles.iterator();
        int from = 0;
        while (true) {
            if (!iterator.hasNext()) {
                from = -1;
                break;
            }
            if (StringUtils3.areEqual(((Profile) iterator.next()).id, id)) {
                break;
            }
            from++;
        }
        int to = RangeUtils.clamp(index, 0, AppState.profiles.size() - 1);
        if (from >= 0 && from != to) {
            ArrayList list = ListUtils.toMutableList(AppState.profiles);
            list.add(to, list.remove(from));
            setChannelList(list);
            saveProfiles();
            notifyChanged(MainSection.PROFILES);
        }
    }

    /** ActivityTracker's report: true when the first activity starts, false when the last one stops. */
    public static void setForeground(boolean foreground) {
        paused = !foreground;
    }

    public static void setFlag(String key, boolean value) {
        if (isExpanded(key) != value) {
            ((SharedPreferences) enabledPrefs.getValue()).edit().putBoolean(key, value).apply();
        }
    }

    public static List listFor(String key) {
        if (StringUtils3.areEqual(key, "\u0000sources")) {
            return sourceEntries();
        }
        if (StringUtils3.areEqual(key, "\u0000fav")) {
            ensureFavoritesLoaded();
            return getFavoriteChannels();
        }
        ObjectPair parsed = parseListKey(key);
        if (parsed == null) {
            if (key == null) {
                return getAllChannels();
            }
            return loadChannels(key);
        }
        String source = (String) parsed.first;
        String group = (String) parsed.second;
        ensurePlaylist(source);
        if (group == null) {
            return getSourceChannels(source);
        }
        return channelsInGroup(source, group);
    }

    public static ArrayList getFavoriteChannels() {
        Iterable favorites = getVisibleChannels();
        ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(favorites, 10));
        for (ObjectPair pair : (Iterable<ObjectPair>) favorites) {
            list.add((Channel2) pair.second);
        }
        return list;
    }

    public static ArrayList buildMenuEntries(String current, boolean resolveCurrent, boolean collapseAll, boolean expandAll) {
        String currentSource;
        if (resolveCurrent) {
            currentSource = resolveName(current);
        } else {
            currentSource = null;
        }
        ArrayList list = new ArrayList<>();
        list.add("\u0000sources");
        for (Profile profile : (List<Profile>) visibleProfiles()) {
            String id = profile.id;
            if (StringUtils3.areEqual(id, activeSourceId)) {
                // The active source is marked by a null entry
                list.add(null);
                if (!expandAll && !StringUtils3.areEqual(id, currentSource) && (collapseAll || !isExpanded(id))) {
                    continue;
                }
                CollectionAppend.addAll(list, activeGroupEntries());
                continue;
            }
            list.add(new StringBuilder("\u0001").append(id).toString());
            if (!hasNoGroups(id) && (expandAll || StringUtils3.areEqual(id, currentSource) || !collapseAll && isExpanded(id))) {
                ArrayList groups = groupNames(id);
                if (!isNullOrEmpty(groups)) {
                    int size = groups.size();
                    int i = 0;
                    while (i < size) {
                        Object o = groups.get(i);
                        i++;
                        String group = (String) o;
                        list.add(new StringBuilder("\u0001").append(id).append("\u0001").append(group).toString());
                    }
                }
            }
        }
        return list;
    }

    public static void toggleHidden(String source, String group, boolean hide) {
        if (source.equals(activeSourceId)) {
            hideGroup(group, hide);
            return;
        }
        Set current = hiddenGroups(source);
        Set updated;
        if (hide) {
            updated = SetOps.plus(current, group);
        } else {
            updated = SetOps.minus(current, group);
        }
        if (updated.equals(current)) {
            return;
        }
        AppSettings.getPreferences().edit().putStringSet(prefKey("hidden", source), updated).apply();
        ChannelState state = (ChannelState) pendingProfiles.get(source);
        if (state != null) {
            state.hiddenKeys = updated;
        }
        notifyChanged(MainSection.PLAYLIST);
    }

    public static List getVisibleChannels() {
        String activeId = AppState.activeSourceId;
        Cache sink = AppState.currentPlaylist.sink;
        List channels;
        if (sink != null) {
            Set favorites = AppState.favoriteIds;
            synchronized (sink.cacheMap) {
                ObjectPair cached = sink.favoritesCache;
                lookup: {
                    if (cached != null) {
                        if (!StringUtils3.areEqual(cached.first, favorites)) {
                            cached = null;
                        }
                        if (cached != null) {
                            channels = (List) cached.second;
                            if (channels != null) {
                                break lookup;
                            }
                        }
                    }
                    channels = sink.queryChannels(3, 0, ListUtils.joinToString(favorites, "", null, null, new IndexedFunction(3), 30), 0L);
                    sink.favoritesCache = new ObjectPair(favorites, channels);
                }
            }
        } else {
            HashSet seen = new HashSet<>();
            Iterable ids = AppState.currentPlaylist.ids;
            ArrayList list = new ArrayList<>();
            channels = list;
            for (Object o : ids) {
                Channel2 channel = (Channel2) o;
                if (AppState.favoriteIds.contains(channel.key()) && seen.add(channel.key())) {
                    list.add(o);
                }
            }
        }
        Set hidden = hiddenChannels;
        if (!hidden.isEmpty()) {
            ArrayList list = new ArrayList<>();
            Iterator iterator = channels.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (!hidden.contains(((Channel2) o).name)) {
                    list.add(o);
                }
            }
            channels = list;
        }
        Iterable sorted = sortChannels(activeId, channels);
        List sources = getWideFavorites();
        List result;
        if (!pendingProfiles.isEmpty() && !sources.isEmpty()) {
            // Position of each profile, used to order the sources
            HashMap ranks = new HashMap<>();
            Iterator iterator = AppState.profiles.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object o = iterator.next();
                int next = index + 1;
                if (index < 0) {
                    ListUtils2.throwIndexOverflow();
                    throw null;
                }
                Profile profile = (Profile) o;
                if (!ranks.containsKey(profile.id)) {
                    ranks.put(profile.id, index);
                }
                index = next;
            }
            Iterable sortedSources = ListUtils.sortedWith(sources, new RankComparator(ranks, 0));
            result = new ArrayList<>();
            for (Profile profile : (Iterable<Profile>) sortedSources) {
                Iterable pairs;
                collect: {
                    Iterable sourceChannels;
                    if (StringUtils3.areEqual(profile.id, activeId)) {
                        sourceChannels = sorted;
                    } else {
                        ChannelState state = (ChannelState) pendingProfiles.get(profile.id);
                        if (state == null) {
                            pairs = EmptyList.INSTANCE;
                            break collect;
                        }
                        HashSet seen = new HashSet<>();
                        Iterable ids = state.current.ids;
                        ArrayList list = new ArrayList<>();
                        for (Object o : ids) {
                            Channel2 channel = (Channel2) o;
                            if (state.tags.contains(channel.key()) && !state.favoriteKeys.contains(channel.name) && seen.add(channel.key())) {
                                list.add(o);
                            }
                        }
                        sourceChannels = sortChannels(profile.id, list);
                    }
                    ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(sourceChannels, 10));
                    for (Channel2 channel : (Iterable<Channel2>) sourceChannels) {
                        String id = profile.id;
                        list.add(new ObjectPair(id, channel));
                    }
                    pairs = list;
                }
                CollectionAppend.addAll(result, pairs);
            }
        } else if (activeId == null) {
            result = EmptyList.INSTANCE;
        } else {
            ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(sorted, 10));
            result = list;
            for (Channel2 channel : (Iterable<Channel2>) sorted) {
                list.add(new ObjectPair(activeId, channel));
            }
        }
        Map ranks = AppState.favoriteRanks;
        if (ranks == null) {
            List entries = favoriteOrderEntries();
            if (entries.isEmpty()) {
                ranks = EmptyEntries.INSTANCE;
            } else {
                // Entries are "source\tkey"; each valid one gets its position
                HashMap map = new HashMap<>(entries.size() * 2);
                for (String entry : (List<String>) entries) {
                    int tab = StringUtils.indexOf(entry, '\t', 0, 6);
                    ObjectPair pair;
                    if (tab > 0 && tab < entry.length() - 1) {
                        String source = entry.substring(0, tab);
                        tab++;
                        String key = entry.substring(tab);
                        pair = new ObjectPair(source, key);
                    } else {
                        pair = null;
                    }
                    if (pair != null && !map.containsKey(entry)) {
                        map.put(entry, map.size());
                    }
                }
                ranks = map;
            }
            AppState.favoriteRanks = ranks;
        }
        KeyFunction keyOf = new KeyFunction(5);
        if (result.size() >= 2 && !ranks.isEmpty()) {
            int size = ranks.size();
            Iterable ordered = ListUtils.sortedWith(ListUtils.withIndex(result), new FavoriteComparator(keyOf, size, ranks));
            ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(ordered, 10));
            for (IndexedValue item : (Iterable<IndexedValue>) ordered) {
                list.add(item.value);
            }
            return list;
        }
        return result;
    }

    public static ArrayList buildDefaultMenuEntries(int flags) {
        return buildMenuEntries(null, false, false, (flags & 8) == 0);
    }

    public static void refreshFavorites() {
        if (favoriteOrder.isEmpty()) {
            return;
        }
        App.handler.post(new ActionTask4(17));
    }

    public static void refreshPlaylists() {
        String activeId = AppState.activeSourceId;
        List list;
        if (activeId != null && Native.getLimit() > 1) {
            Iterable sources = enabledProfiles();
            ArrayList entries = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
            list = entries;
            for (Profile profile : (Iterable<Profile>) sources) {
                ListUtils.addEntry(profile.id, profile.name, entries);
            }
        } else {
            list = EmptyList.INSTANCE;
        }
        if (!list.equals(defaultList)) {
            boolean notify = activeLoaded && (defaultList.size() > 1 || list.size() > 1);
            defaultList = list;
            if (notify) {
                notifyChanged(MainSection.PLAYLIST);
            }
        }
    }

    public static List getWideFavorites() {
        if (AppSettings.getPreferences().getBoolean("favoritesWide", false) && Native.getLimit() > 1) {
            Profile active = findProfile(activeSourceId);
            if (active != null) {
                ArrayList others = new ArrayList<>();
                for (Object o : AppState.profiles) {
                    Profile profile = (Profile) o;
                    if (!StringUtils3.areEqual(profile.id, active.id) && profile.isReady()) {
                        others.add(o);
                    }
                }
                if (!others.isEmpty()) {
                    return ListUtils.plus(Utils.singletonList(active), others);
                }
            }
        } else if (useSourceFavorites()) {
            return enabledProfiles();
        }
        return EmptyList.INSTANCE;
    }

    public static List getAllChannels() {
        Set groups = hiddenGroupSet;
        if (groups.isEmpty()) {
            return loadChannels(null);
        }
        Set hidden = hiddenChannels;
        Cache sink = currentPlaylist.sink;
        if (sink != null) {
            return filterCached(sink, groups, hidden);
        }
        HashSet seen = new HashSet<>();
        Iterable ids = currentPlaylist.ids;
        ArrayList list = new ArrayList<>();
        for (Object o : ids) {
            Channel2 channel = (Channel2) o;
            if (!groups.contains(channel.group) && !hidden.contains(channel.name) && seen.add(channel.key())) {
                list.add(o);
            }
        }
        return list;
    }

    public static void forgetChannel(Channel2 channel) {
        String key = channelKey(channel);
        String url = channel.url;
        Caches cache = AppState.cache;
        ((HashMap) cache.preferredLines).remove(key);
        ((HashMap) cache.triedAt).remove(url);
        boolean rememberLine = AppSettings.isRememberLine();
        boolean singleLine = Native.toIndex(1) == 1;
        if (rememberLine && singleLine) {
            ChannelState state = findState(channel);
            HashMap lines;
            if (state != null) {
                lines = state.itemsById;
            } else {
                lines = channelCache2;
            }
            String previous = (String) lines.get(channel.key());
            lines.put(channel.key(), url);
            String source;
            if (state == null || (source = state.key) == null) {
                source = activeSourceId;
            }
            if (!StringUtils3.areEqual(lines.get(channel.key()), previous) && source != null) {
                AppSettings.getPreferences().edit().putString(prefKey("lines", source), new JSONObject(lines).toString()).apply();
            }
        }
    }

    public static List groupChannels() {
        List favorites = getVisibleChannels();
        if (favorites.isEmpty()) {
            return Utils.singletonList(new NamedEntries(null, "", EmptyList.INSTANCE));
        }
        LinkedHashMap bySource = new LinkedHashMap<>();
        for (ObjectPair pair : (List<ObjectPair>) favorites) {
            String source = (String) pair.first;
            Channel2 channel = (Channel2) pair.second;
            Object items = bySource.get(source);
            if (items == null) {
                items = new ArrayList<>();
                bySource.put(source, items);
            }
            ((ArrayList) items).add(channel);
        }
        if (bySource.size() < 2) {
            ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(favorites, 10));
            Iterator iterator = favorites.iterator();
            while (iterator.hasNext()) {
                list.add((Channel2) ((ObjectPair) iterator.next()).second);
            }
            return Utils.singletonList(new NamedEntries(null, "", list));
        }
        // Position of each profile, used to order the sources
        HashMap ranks = new HashMap<>();
        Iterator iterator = AppState.profiles.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object o = iterator.next();
            int next = index + 1;
            if (index < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            Profile profile = (Profile) o;
            if (!ranks.containsKey(profile.id)) {
                ranks.put(profile.id, index);
            }
            index = next;
        }
        Set entries = bySource.entrySet();
        Iterable sorted = ListUtils.sortedWith(entries, new RankComparator(ranks, 1));
        ArrayList groups = new ArrayList<>(ListUtils.sizeOrDefault(sorted, 10));
        for (Map.Entry entry : (Iterable<Map.Entry>) sorted) {
            String source = (String) entry.getKey();
            ArrayList items = (ArrayList) entry.getValue();
            Profile profile = findProfile(source);
            String title = profile != null ? profile.name : null;
            groups.add(new NamedEntries(source, title == null ? "" : title, items));
        }
        if (groups.size() > 1) {
            return groups;
        }
        ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(favorites, 10));
        Iterator iterator1 = favorites.iterator();
        while (iterator1.hasNext()) {
            list.add((Channel2) ((ObjectPair) iterator1.next()).second);
        }
        return Utils.singletonList(new NamedEntries(null, "", list));
    }

    public static String getChannelLabel(Channel2 channel) {
        ChannelState state = findState(channel);
        String label = (String) (state != null ? state.itemsByNumber : channelIndex).get(channel.key());
        return label == null ? "" : label;
    }

    public static List getSourceChannels(String source) {
        if (StringUtils3.areEqual(source, activeSourceId)) {
            return getAllChannels();
        }
        ChannelState state = (ChannelState) pendingProfiles.get(source);
        if (state == null) {
            return EmptyList.INSTANCE;
        }
        Set groups = state.hiddenKeys;
        if (groups.isEmpty()) {
            return channelsInGroup(source, null);
        }
        Set hidden = state.favoriteKeys;
        HashSet seen = new HashSet<>();
        Iterable ids = state.current.ids;
        ArrayList list = new ArrayList<>();
        for (Object o : ids) {
            Channel2 channel = (Channel2) o;
            if (!groups.contains(channel.group) && !hidden.contains(channel.name) && seen.add(channel.key())) {
                list.add(o);
            }
        }
        return list;
    }

    public static void setKernelFor(Channel2 channel, String kernel) {
        ChannelState state = findState(channel);
        HashMap kernels;
        if (state != null) {
            kernels = state.itemsByUrl;
        } else {
            kernels = channelNames;
        }
        String previous = (String) kernels.get(channel.key());
        // The default engine is not stored
        if (kernel.equals(AppSettings.getEngine())) {
            kernels.remove(channel.key());
        } else {
            kernels.put(channel.key(), kernel);
        }
        String source;
        if (state == null || (source = state.key) == null) {
            source = activeSourceId;
        }
        if (!StringUtils3.areEqual(kernels.get(channel.key()), previous) && source != null) {
            AppSettings.getPreferences().edit().putString(prefKey("kernel", source), new JSONObject(kernels).toString()).apply();
        }
    }

    public static boolean hasChannels() {
        ItemSpec playlist = AppState.currentPlaylist;
        Cache sink = playlist.sink;
        if (sink == null) {
            List ids = playlist.ids;
            if (ids != null && ids.isEmpty()) {
                return false;
            }
            // True once a channel without a group is found
            Iterator iterator = ids.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (((Channel2) iterator.next()).group.length() != 0);
        } else if (sink.emptyOffset <= 0) {
            return false;
        }
        return true;
    }

    /** Groups of a playlist that are not hidden, plus the empty group when some channel has none. */
    public static List getVisibleGroups(String id) {
        Set hidden = getHiddenGroups(id);
        boolean hasUngrouped = false;
        if (!hidden.contains("")) {
            ChannelState load = (ChannelState) pendingProfiles.get(id);
            if (load != null) {
                ItemSpec filtered = load.current;
                if (filtered != null) {
                    List channels = filtered.ids;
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
            HashMap cache = channelCache;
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
                for (IndexedValue item : (Iterable<IndexedValue>) sorted) {
                    result.add((Channel2) item.value);
                }
            }
        }
        return list;
    }

    public final void addSources(Profile entry, List list, Callback callback) {
        if (!Worker.isCurrent()) {
            Worker.post(() -> addSources(entry, list, callback));
            return;
        }
        ArrayList resolved = new ArrayList<>();
        for (Object item : list) {
            CustomChannel source = (CustomChannel) item;
            CustomChannel normalized;
            try {
                normalized = CustomChannel.copy(Native.fetchChannel(source.name, source.group, source.url), null, source.extra, 7);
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
        for (CustomChannel source : (List<CustomChannel>) sources) {
            keys.add(SourceKeys.of(source.group, source.name));
        }
        int size = keys.size();
        HashSet names = new HashSet<>();
        for (Object item : sources) {
            String name = ((CustomChannel) item).group;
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
        saveChannelList(id, sources);
        trimSourceChannels(id, sources);
        loadFileAsync(channelFileFor(id), new SourcesLoadCallback(created, callback));
    }

    /** Adds the channels sent for a profile: addSources. */
    public final void resolveStreams(Profile entry, List list, Callback callback) {
        addSources(entry, list, callback);
    }

    public final void queueRefresh(String id) {
        ByteBufferDeque queue = epgCacheStore;
        if (!queue.contains(id)) {
            queue.add(id);
        }
        processQueue();
    }

    /** Restores profiles, EPG cachedChannels and the active profile from the preferences. */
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
            HashMap savedStamps = cachedChannels;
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
                            savedStamps.put(key, new TimedEntry(checked, etag, modified));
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
                        TimedEntry value = (TimedEntry) entry.getValue();
                        object.put(key, new JSONObject().put("e", value.name).put("m", value.value).put("c", value.time));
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
                activeProfile = activeId;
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
                        if (!(active == null || candidate.equals(activeId) || !target.inAll
                                || target.trial && !active.trial)) {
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
                    activeProfile = sourceId;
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
                        activeProfile = id;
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

    public final void applyNavigation(ChannelState load, ItemSpec source, boolean notify) {
        ItemSpec previous = load.current;
        load.fallback = source;
        String id = load.key;
        ItemSpec filtered = filterPlaylist(source, findPlaylist(id), load.entriesByName);
        if (!previous.ids.isEmpty() && !isSamePlaylist(filtered, previous)) {
            dispatchDiff(this, diffPlaylists(previous, filtered));
        }
        load.current = filtered;
        load.lookup = indexPlaylist(filtered);
        Caches cache = AppState.cache;
        ((HashMap) cache.preferredLines).clear();
        ((HashMap) cache.triedAt).clear();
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
        if ((activeProfile != null && !activeLoaded || elapsed < 5000L) && cleanupRetries++ < 5) {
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
    public final void addPendingProfile(Profile playlist, ItemSpec grouped) {
        String current = activeProfile;
        if (Native.getLimit() > 1 && current != null) {
            Profile prev = findPlaylist(current);
            if (prev != null && !prev.inAll) {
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
        activeProfile = profileId;
        AppSettings.getPreferences().edit().putString("activeProfile", profileId).apply();
        setSelectedPlaylist(profileId);

        // Reset the previous profile's playlist and search indexes.
        Set empty = EmptySets.INSTANCE;
        favoriteIds = empty;
        channelCache2 = new HashMap<>();
        epgCache = new HashMap<>();
        channelNames = new HashMap<>();
        channelIndex = new HashMap<>();
        categoryMap = EmptyMaps.INSTANCE;
        hiddenGroupSet = empty;
        hiddenChannels = empty;
        setLastPlayed("");

        activeLoaded = true;
        postUpdate();
        applyPlaylist(grouped);
        notifyListeners(MainSection.FAVORITES);
        notifyListeners(MainSection.PROFILES);
        refreshFavorites(true);
    }

    /** updateProfile with any callback that maps the profile to its new value. */
    public final void updateProfile(String id, Callback update) {
        updateProfile(id, (Transform) update::invoke);
    }

    public final void updateProfile(String id, Transform update) {
        Profile entry = findPlaylist(id);
        if (entry != null) {
            String epgSource = entry.epgUrl;
            String sortMode = entry.userAgent;
            String nameFilter = entry.referer;
            String groupFilter = entry.headers;
            Profile updated = (Profile) update.invoke(entry);
            replaceProfile(id, new ProfileUpdater(updated, 0));
            if (id.equals(activeSourceId) && (!StringUtils3.areEqual(updated.headers, groupFilter)
                    || !StringUtils3.areEqual(updated.referer, nameFilter) || !StringUtils3.areEqual(updated.userAgent, sortMode))) {
                applyPlaylist(pendingPlaylist);
            }
            if (id.equals(activeSourceId) && !StringUtils3.areEqual(updated.epgUrl, epgSource)) {
                refreshFavorites(true);
            }
            ChannelState load = (ChannelState) pendingProfiles.get(id);
            if (load != null) {
                if (!StringUtils3.areEqual(updated.headers, groupFilter) || !StringUtils3.areEqual(updated.referer, nameFilter)
                        || !StringUtils3.areEqual(updated.userAgent, sortMode)) {
                    ItemSpec source = load.fallback;
                    INSTANCE.applyNavigation(load, source, true);
                }
                if (!StringUtils3.areEqual(updated.epgUrl, epgSource)) {
                    ReloadCallback callback = new ReloadCallback(id, 0);
                    reloadAll(ListUtils2.listOf(load), callback);
                }
            }
        }
    }

   public final void loadActiveProfile() {
      // Skips the reload while one is running, or when the active profile is already the loaded
      // source and its load finished.
      if (!loading && (!StringUtils3.areEqual(activeProfile, activeSourceId) || !activeLoaded)) {
         // Only once the license is ready: if the active profile is not enabled, the first other
         // enabled profile takes its place, is saved as "activeProfile" and announced.
         if (LicenseManager.ready) {
            Profile current = findActiveProfile();
            if (current != null) {
               if (current.isReady()) {
                  current = null;
               }

               if (current != null) {
                  Iterator iterator = profiles.iterator();

                  Object found;
                  Profile candidate;
                  while (true) {
                     if (!iterator.hasNext()) {
                        found = null;
                        break;
                     }

                     found = iterator.next();
                     candidate = (Profile)found;
                     if (!StringUtils3.areEqual(candidate.id, current.id) && candidate.isReady()) {
                        break;
                     }
                  }

                  candidate = (Profile)found;
                  if (candidate != null) {
                     activeProfile = candidate.id;
                     SynchronizedLazy _lazy = AppSettings.preferencesHolder;
                     AppSettings.getPreferences().edit().putString("activeProfile", activeProfile).apply();
                     notifyListeners(MainSection.PROFILES);
                  }
               }
            }
         }

         // Set before the load starts so reentrant calls return early; the empty-state path below
         // clears it itself.
         loading = true;
         Profile profile = findActiveProfile();
         // Before the license is ready a profile that is not enabled is still loaded; afterwards
         // it is treated as missing.
         if (profile == null || !profile.isReady() && LicenseManager.ready) {
            profile = null;
         }

         boolean isFiltered;
         // True when an active profile exists but was rejected, as opposed to there being none at
         // all.
         if (profile == null && findActiveProfile() != null) {
            isFiltered = true;
         } else {
            isFiltered = false;
         }

         filtered = isFiltered;
         // Every per-source collection is reset so nothing from the previous source survives;
         // activeLoaded is set before the update and loading is cleared only after the empty
         // playlist is applied.
         if (profile == null) {
            // No usable profile: reset everything to empty state
            setSelectedPlaylist(null);
            EmptySetObject empty = EmptySetObject.INSTANCE;
            favoriteIds = empty;
            channelCache2 = new HashMap();
            epgCache = new HashMap();
            channelNames = new HashMap();
            channelIndex = new HashMap();
            categoryMap = EmptyMap.INSTANCE;
            hiddenGroupSet = empty;
            hiddenChannels = empty;
            activeLoaded = true;
            postUpdate();
            applyPlaylist(ItemSpec.EMPTY);
            loading = false;
            notifyListeners(MainSection.FAVORITES);
         } else {
            String key = profile.id;
            File file = channelFileFor(key);
            // A blank configuration's file is written again from its channels when it is missing
            // (as after a restore), or when the license is ready and the saved limit differs.
            if (profile.isManual() && (!file.exists() || LicenseManager.ready && readSavedLimit(key) != Native.getLimit())) {
               trimSourceChannels(key, readPlaylistCache(key));
            }

            loadFileAsync(file, new ActionDispatcher(profile, 3));
         }
      }
   }

   public final void addManualSource(String name, Callback callback) {
      List servers = LicenseManager.licenseServers;
      // Until the license is ready the request is deferred and retried with the same name and
      // callback.
      if (!LicenseManager.ready) {
         LicenseManager.whenReady(new PostTask(0, callback, name));
      } else if (!hasSourceOfType("manual")) {
         callback.onResult(new IOException("多个播放源需 Pro"));
      } else {
         Profile profile = new Profile(33553905, System.currentTimeMillis(), name, "manual", "", (String)null, (String)null);
         String key = profile.id;
         List channels = EmptyList.INSTANCE;
         // An empty channel list is saved and trimmed first so that the file loaded next exists.
         saveChannelList(key, channels);
         trimSourceChannels(key, channels);
         loadFileAsync(channelFileFor(key), new ValueMapper(4));
         switchProfile(profile, ItemSpec.EMPTY);
         callback.onResult((Throwable)null);
      }
   }

   public final MediaUtil setProfileEnabled(String key, boolean enabled) {
      Outcome none = Outcome.NONE;
      Profile profile = findPlaylist(key);
      if (profile == null) {
         // Returns NONE for an unknown key and when the requested state already holds.
         return none;
      } else if (enabled == isHighlighted(profile)) {
         return none;
      } else {
         int multi = 0;
         // More than one counter means several profiles may be on at once; otherwise enabling
         // means making this the active profile.
         if (Native.getCounter() > 1) {
            multi = 1;
         }

         boolean multiMode;
         if (multi != 0) {
            multiMode = true;
         } else {
            multiMode = false;
         }

         if (enabled) {
            if (multiMode) {
               // In multi mode a profile must be usable and enabled to be switched on; otherwise
               // its subscription label is returned.
               if (profile.checkSelection() && profile.isReady()) {
                  updateProfile2(key, new ValueMapper(1));
                  return none;
               } else {
                  return new NamedContext(getSubscriptionLabel(key));
               }
            } else if (!setActiveProfile(key, true)) {
               return new NamedContext(getSubscriptionLabel(key));
            } else {
               return none;
            }
         } else {
            Iterator iterator;
            Object found;
            Profile candidate;
            // Disabling the active profile first moves activity to the first other usable, enabled
            // profile, which in multi mode must also be hidden.
            if (StringUtils3.areEqual(key, activeProfile)) {
               iterator = profiles.iterator();

               while (true) {
                  if (!iterator.hasNext()) {
                     found = null;
                     break;
                  }

                  found = iterator.next();
                  candidate = (Profile)found;
                  if (!StringUtils3.areEqual(candidate.id, key) && candidate.checkSelection() && candidate.isReady() && (!multiMode || candidate.inAll)) {
                     break;
                  }
               }

               candidate = (Profile)found;
               if (candidate == null) {
                  // With no replacement the active profile stays as it is.
                  return Outcome.NOT_FOUND;
               }

               String nextKey = candidate.id;
               if (!setActiveProfile(nextKey, false)) {
                  return new NamedContext(getSubscriptionLabel(nextKey));
               }

               loadActiveProfile();
            }

            if (multiMode) {
               updateProfile2(key, new ValueMapper(2));
            }

            return none;
         }
      }
   }

   public final SourceOverride setOption(Channel2 channel, String value) {
      // The trimmed value is parsed up front so it is returned even when nothing changes.
      value = CommonUtils.trimSecond(value, value);
      SynchronizedLazy _lazy = Native.pool;
      SourceOverride parsed = Native.parseRequestOptions(value);
      ChannelState state = findSlot(channel);
      if (state != null) {
         String stored = (String)state.itemsByNumber.get(channel.getKey());
         String current;
         if (stored != null) {
            current = stored;
         } else {
            current = "";
         }

         if (value.equals(current)) {
            return parsed;
         }

         // An empty value removes the override instead of storing an empty string.
         if (value.length() == 0) {
            state.itemsByNumber.remove(channel.getKey());
         } else {
            state.itemsByNumber.put(channel.getKey(), value);
         }

         Map options = state.itemsByNumber;
         // Cached parsed credentials are reused for untouched entries; only the changed key uses
         // the fresh parse, and entries without a cache are parsed again.
         LinkedHashMap resolved = new LinkedHashMap(MapUtils.mapCapacity(state.itemsByNumber.size()));
         Iterator iterator = options.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object entryKey = entry.getKey();
            SourceOverride credentials;
            if (StringUtils3.areEqual(entry.getKey(), channel.getKey())) {
               credentials = parsed;
            } else {
               credentials = (SourceOverride)state.extras.get(entry.getKey());
               if (credentials == null) {
                  credentials = Native.parseRequestOptions((String)entry.getValue());
               }
            }

            resolved.put(entryKey, credentials);
         }

         // Blank credentials are left out of the parsed cache, while the raw strings stay in the
         // stored map.
         LinkedHashMap nonBlank = new LinkedHashMap();
         iterator = resolved.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (!((SourceOverride)entry.getValue()).isBlank()) {
               nonBlank.put(entry.getKey(), entry.getValue());
            }
         }

         state.extras = nonBlank;
         SynchronizedLazy holder = AppSettings.preferencesHolder;
         // Saved as JSON under the profile's "options" key so the raw overrides can be restored.
         AppSettings.getPreferences().edit().putString(prefKey("options", state.key), (new JSONObject(state.itemsByNumber)).toString()).apply();
         INSTANCE.refreshProfile(state, state.fallback, true);
      } else {
         // A channel outside any slot belongs to the active source; without one there is nowhere
         // to store the option.
         String sourceId = activeSourceId;
         if (sourceId == null) {
            return parsed;
         }

         String stored = (String)channelIndex.get(channel.getKey());
         String current;
         if (stored != null) {
            current = stored;
         } else {
            current = "";
         }

         if (value.equals(current)) {
            return parsed;
         }

         if (value.length() == 0) {
            channelIndex.remove(channel.getKey());
         } else {
            channelIndex.put(channel.getKey(), value);
         }

         Map options = channelIndex;
         LinkedHashMap resolved = new LinkedHashMap(MapUtils.mapCapacity(channelIndex.size()));
         Iterator iterator = options.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object entryKey = entry.getKey();
            SourceOverride credentials;
            if (StringUtils3.areEqual(entry.getKey(), channel.getKey())) {
               credentials = parsed;
            } else {
               credentials = (SourceOverride)categoryMap.get(entry.getKey());
               if (credentials == null) {
                  SynchronizedLazy pool = Native.pool;
                  credentials = Native.parseRequestOptions((String)entry.getValue());
               }
            }

            resolved.put(entryKey, credentials);
         }

         LinkedHashMap nonBlank = new LinkedHashMap();
         Iterator resolvedIterator = resolved.entrySet().iterator();

         while (resolvedIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)resolvedIterator.next();
            if (!((SourceOverride)entry.getValue()).isBlank()) {
               nonBlank.put(entry.getKey(), entry.getValue());
            }
         }

         categoryMap = nonBlank;
         SynchronizedLazy holder = AppSettings.preferencesHolder;
         AppSettings.getPreferences().edit().putString(prefKey("options", sourceId), (new JSONObject(channelIndex)).toString()).apply();
         // The unmodified playlist is applied again so the new overrides are layered on it.
         applyPlaylist(pendingPlaylist);
      }

      return parsed;
   }

   public final void applyPlaylist(ItemSpec playlist) {
      ItemSpec previous;
      // A diff is only possible when the shown group is the active source; otherwise the playlist
      // is replaced without a change set.
      if (StringUtils3.areEqual(currentGroup, activeSourceId)) {
         previous = currentPlaylist;
      } else {
         previous = null;
      }

      // The playlist is kept before overrides so option changes can reapply them later.
      pendingPlaylist = playlist;
      playlist = applyOverrides(playlist, findPlaylist(activeSourceId), categoryMap);
      // Nothing is published when the same group already shows an equal playlist.
      if (!StringUtils3.areEqual(currentGroup, activeSourceId) || !isSamePlaylist(playlist, currentPlaylist)) {
         ChangeSet changes;
         if (previous != null) {
            changes = diffPlaylists(previous, playlist);
         } else {
            changes = null;
         }

         applyDiff(this, changes);
         publishGroups(playlist, groupChannels(playlist));
      }
   }

   public final void reloadIfActive() {
      Profile profile = findActiveProfile();
      if (profile != null) {
         String key = profile.id;
         if (profile.isManual()
            && StringUtils3.areEqual(activeSourceId, key)
            && readSavedLimit(key) != Native.getLimit()) {
            // Cleared so loadActiveProfile does not skip the source it already loaded.
            activeLoaded = false;
            loadActiveProfile();
         }

      }
   }

   public final void processRequestQueue() {
      // Runs only with no fetch in flight, a non-empty queue and favoritesOnly set.
      if (!fetchInProgress && !epgCacheStore.isEmpty() && favoritesOnly) {
         long elapsed = SystemClock.elapsedRealtime() - lastUpdateTime;
         // Requests are spaced at least 5 seconds apart
         if (elapsed < 5000L) {
            Handler handler = App.mainHandler;
            ActionTask4 task = retryTask;
            handler.removeCallbacks(task);
            handler.postDelayed(task, 5000L - elapsed);
         } else {
            String key = (String)epgCacheStore.removeFirst();
            ChannelState state = (ChannelState)pendingProfiles.get(key);
            Profile profile = findPlaylist(key);
            if (state != null && profile != null) {
               // Marked before the request starts so overlapping calls return early.
               fetchInProgress = true;
               ResultHandler resultHandler = new ResultHandler(27);
               FetchRequest request = new FetchRequest(key, state, resultHandler, 1);
               // Profiles that log in automatically are logged in first, with the request run
               // afterwards.
               if (profile.checkSelection() && profile.inAll && needsRefresh(profile)) {
                  refreshProfile(this, key, new TaskWrapper(8, request), 6);
                  return;
               }

               request.start();
               return;
            }

            // A key with no pending state or profile is dropped and the next one is tried.
            processRequestQueue();
         }
      }
   }

    // Methods the merged pieces call that none of them kept.

    public static RuntimeException rethrow$(Throwable thrown) {
        return AppState.<RuntimeException>rethrow(thrown);
    }

    public static void dispatchDiff(AppState store, ChangeSet changeSet) {
        applyChangeSet(store, changeSet);
    }

    /** The profiles shown: the active one first, then the other visible ones. */
    public static List visibleSources() {
        return getSourceProfiles();
    }

    /** True when profiles other than the active one are loaded into slots. */
    public static boolean hasExtraSources() {
        return !pendingProfiles.isEmpty();
    }

    public static Iterable activeProfiles() {
        return getSourceProfiles();
    }

    public static List enabledProfiles() {
        return getSourceProfiles();
    }

    /** The ids of the profiles shown, the active one first. */
    public static List activeSourceIds() {
        ArrayList ids = new ArrayList<>();
        for (Object item : getSourceProfiles()) {
            ids.add(((Profile) item).id);
        }
        return ids;
    }

    public static List getActiveSourceIds() {
        return activeSourceIds();
    }

    /** The favourite order of the loaded profile. */
    public static List currentFavoriteOrder() {
        String id = activeSourceId;
        return id == null ? KtEmptyList.INSTANCE : new ArrayList<>(getFavoriteOrder(id));
    }

    /** An order that only repeats the favourites as they were added needs no saving. */
    public static boolean isDefaultOrder(List list) {
        return list.isEmpty() || list.equals(new ArrayList<>(favoriteIds));
    }

    /** The saved favourite order of a profile: keys one a line, cached in channelCache under its preference key. */
    public static Set getFavoriteOrder(String profileKey) {
        Set cached = (Set) channelCache.get(scopedKey("favOrder", profileKey));
        if (cached != null) {
            return cached;
        }
        String stored = AppSettings.getPreferences().getString(scopedKey("favOrder", profileKey), null);
        LinkedHashSet order = new LinkedHashSet<>();
        if (stored != null && stored.length() > 0) {
            order.addAll(Arrays.asList(stored.split("\n")));
        }
        channelCache.put(scopedKey("favOrder", profileKey), order);
        return order;
    }

    /** The profile whose favourites hold the channel: its slot's profile, else the loaded one. */
    public static String favoritesOwner(Channel2 channel) {
        ChannelState source = sourceOf(channel);
        return source != null ? source.key : activeSourceId;
    }

    /** The file under the app's cache folder at this relative path. */
    public static File cacheFile(String path) {
        return new File(AppContext.get().getCacheDir(), path);
    }

    /** Preferences holding each profile's channel lines. */
    public static SharedPreferences linesPrefs() {
        return AppContext.get().getSharedPreferences("lines", 0);
    }

    /** The recently played entries, "profile\tchannel" each, newest first. */
    public static List loadRecentEntries() {
        List cached = recentList;
        if (cached != null) {
            return cached;
        }
        String stored = Settings.prefs().getString("recent", null);
        ArrayList entries = new ArrayList<>();
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    entries.add(array.optString(i));
                }
            } catch (JSONException e) {
                entries.clear();
            }
        }
        recentList = entries;
        return entries;
    }

    public static void saveRecentEntries(List entries) {
        recentList = entries;
        Settings.prefs().edit().putString("recent", new JSONArray(entries).toString()).apply();
    }

    /** The channel names known for a profile, as saved. */
    public static Set loadChannelNames(String key) {
        Set stored = getStatePrefs().getStringSet(prefKey("names", key), null);
        return stored != null ? new HashSet<>(stored) : new HashSet<>();
    }

    public static void saveChannelNames(String key, Set names) {
        getStatePrefs().edit().putStringSet(prefKey("names", key), new HashSet<>(names)).apply();
    }

    /** Marks a refresh as running (or done) and tells the views. */
    public static void setRefreshing(boolean value) {
        refreshing = value;
        notifyListeners(MainSection.PLAYLIST);
    }

    /** Tells the views that the profiles and the playlist changed. */
    public static void postUpdate() {
        revision++;
        lastUpdateTime = SystemClock.elapsedRealtime();
        notifyListeners(MainSection.PROFILES);
        notifyListeners(MainSection.PLAYLIST);
    }

    /** True when the group key names a group of a profile, not one of the "\0" lists. */
    public static boolean isSelectableGroup(String key) {
        return key == null || !StringUtils2.startsWith(key, "\0", false) || StringUtils3.areEqual(key, "\0sources");
    }

    /** True when the lists are shown per profile (more than one profile shown at once). */
    public static boolean isProfileScope() {
        return hasMultipleProfiles();
    }

    /** The sub-sources of the active profile. */
    public static boolean hasActiveFeed() {
        Profile profile = getActiveProfile();
        return profile != null && profile.isReady();
    }

    /** True when pending already holds a channel with the same name and URL. */
    public static boolean hasRoom(List pending, Channel2 channel) {
        for (Object item : pending) {
            Channel2 other = (Channel2) item;
            if (StringUtils3.areEqual(other.name, channel.name) && StringUtils3.areEqual(other.url, channel.url)) {
                return true;
            }
        }
        return false;
    }

    /** The favourite-channel lookups of a source other than the loaded one: its slot's favourites. */
    public static boolean useSourceFavorites() {
        return !pendingProfiles.isEmpty();
    }

    /** The "\0sources" and favourites lists read the favourites of every shown profile. */
    public static void ensureFavoritesLoaded() {
        for (Object item : pendingProfiles.values()) {
            ChannelState state = (ChannelState) item;
            if (state.favoriteKeys.isEmpty()) {
                state.favoriteKeys = new LinkedHashSet<>(getFavorites(state.key));
            }
        }
    }

    /** The seconds-to-run of the next guide update: the shortest refresh of the guide sources. */
    public static long nextUpdateDelay() {
        long delay = Long.MAX_VALUE;
        for (Object url : activeEpgSources()) {
            int hours = epgSourceConfig((String) url).hours;
            if (hours > 0) {
                delay = Math.min(delay, hours * 3600000L);
            }
        }
        return delay == Long.MAX_VALUE ? 86400000L : delay;
    }

    /** The channel of the loaded profile whose source key is this. */
    public static Channel2 findChannelBySource(String sourceKey) {
        for (Object item : getAllChannels()) {
            Channel2 channel = (Channel2) item;
            if (StringUtils3.areEqual(channel.sourceName, sourceKey)) {
                return channel;
            }
        }
        return null;
    }

    /** Every channel of the shown profiles that has the same name as this one. */
    public static List channelVariants(Channel2 channel) {
        ArrayList variants = new ArrayList<>();
        for (Object item : sourceEntries()) {
            if (StringUtils3.areEqual(((Channel2) item).name, channel.name)) {
                variants.add(item);
            }
        }
        return variants;
    }

    /** The key that groups a channel's lines of one source: its source key, else its name. */
    public static String channelSourceKey(Channel2 channel) {
        String key = channel.sourceName;
        return key != null && key.length() > 0 ? key : channel.name;
    }

    /** The settings of each guide source, by URL: the guide metadata. */
    public static Map epgSourceConfigs() {
        return loadEpgMeta();
    }

    public static void saveEpgSourceConfigs(LinkedHashMap configs) {
        saveEpgMeta(configs);
    }

    public static EpgMeta epgSourceConfig(String url) {
        return epgMetaFor(url);
    }

    /** The guide sources of the loaded profile, in their order: profileEpgGroups. */
    public static List activeEpgSources() {
        Profile profile = getActiveProfile();
        if (profile == null) {
            return KtEmptyList.INSTANCE;
        }
        return profileEpgGroups(profile);
    }

    /** The guide sources of a profile loaded into a slot: epgGroupsOf. */
    public static List epgSourcesOf(ChannelState state) {
        return epgGroupsOf(state);
    }

    public static List epgUrlsForSlot(ChannelState state) {
        return epgGroupsOf(state);
    }

    /** The guide sources set in the settings for every profile. */
    public static List pinnedGroups() {
        return savedEpgSources();
    }

    /** A profile's guide sources (its own, its playlist's and the global ones) in the profile's order. */
    public static List profileEpgGroups(Profile profile) {
        return orderGroups(profile, new ArrayList<>(collectEpgUrls(profile)));
    }

    /** The guide sources of a slot's profile. */
    public static List epgGroupsOf(ChannelState source) {
        Profile profile = findProfile(source.key);
        if (profile == null) {
            return KtEmptyList.INSTANCE;
        }
        return profileEpgGroups(profile);
    }

    /** The guide sources of the loaded profile, which channels outside the slots use. */
    public static List globalEpgGroups() {
        return activeEpgSources();
    }

    /** The guide options of a slot's profile (0: the loaded one): its guide shift and the days kept. */
    public static List epgOptions(int index) {
        Profile profile;
        if (index == 0) {
            profile = getActiveProfile();
        } else {
            ChannelState state = playlistSlots[index];
            profile = state != null ? findProfile(state.key) : null;
        }
        return ListUtils2.listOf(new Integer[]{profile != null ? profile.epgShift : 0, getEpgDays()});
    }

    /** The saved group order of a profile, stored as a JSON array. */
    public static List getSavedGroupOrder(String id) {
        String stored = AppSettings.getPreferences().getString(prefKey("groups", id), "");
        ArrayList groups = new ArrayList<>();
        if (stored == null || stored.length() == 0) {
            return groups;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                groups.add(array.optString(i));
            }
        } catch (JSONException e) {
            groups.clear();
        }
        return groups;
    }

    /** Features past the free version ("manual": several sources in one list) need Pro. */
    public static boolean isUnlocked(String feature) {
        return LicenseManager.isPro();
    }

    /** The channel cap that was in force when the profile's channels were last saved. */
    public static int readSavedLimit(String key) {
        return getChannelCap(key);
    }

    /** The cap to apply while the licence is not known yet: the saved one, never above the current limit. */
    public static int maxChannelCount(String key) {
        return Math.min(getChannelCap(key), Native.getLimit());
    }

    /** A profile is left out of the background refresh when it is gone, not updated automatically, or loading now. */
    public static boolean isProfileSkipped(String id) {
        Profile profile = findPlaylist(id);
        return profile == null || !profile.autoUpdate || activeKeys.contains(id);
    }

    public static boolean needsRefresh(String id) {
        Profile profile = findPlaylist(id);
        return profile != null && needsRefresh(profile);
    }

    /** Queues a refresh of each of these profiles. */
    public static void updateKnownKeys(List keys) {
        for (Object key : keys) {
            INSTANCE.queueRefresh((String) key);
        }
    }

    /** A group or guide reference tagged with a profile: "\u0001tag\u0001value" or "\u0001tag"; null for an untagged one. */
    public static ObjectPair parseEpgRef(String ref) {
        if (!StringUtils2.startsWith(ref, "\u0001", false)) {
            return null;
        }
        String rest = ref.substring(1);
        int separator = rest.indexOf('\u0001');
        if (separator < 0) {
            return new ObjectPair(rest, null);
        }
        return new ObjectPair(rest.substring(0, separator), rest.substring(separator + 1));
    }

    /** A group saved for one profile, as it reads for another: rewriteEpgRef. */
    public static String rewriteGroupValue(String saved, String fromId, String toId, String fallback) {
        return rewriteEpgRef(saved, fromId, toId, fallback);
    }

    /** The guide sources that every profile but the excluded one uses, and the global ones. */
    public static HashSet getEpgSources(String excludedProfileId) {
        HashSet sources = new HashSet<>(savedEpgSources());
        for (Object item : profiles) {
            Profile profile = (Profile) item;
            if (!StringUtils3.areEqual(profile.id, excludedProfileId)) {
                sources.addAll(collectEpgUrls(profile));
            }
        }
        return sources;
    }

    public static final Runnable epgUpdateTask = new Runnable() {
        @Override
        public void run() {
            loadEpg(false);
        }
    };

    /** Runs the next guide update after the delay, in place of one already planned. */
    public static void scheduleEpgUpdate(long delay) {
        Handler handler = App.mainHandler;
        handler.removeCallbacks(epgUpdateTask);
        handler.postDelayed(epgUpdateTask, delay);
    }

    // Names other classes call the state's methods by.

    /** Adds a channel entered by hand to a blank profile (to, or the loaded one): addChannel. */
    public static void addManualChannel(String name, String group, String url, String to, Callback callback) {
        addChannel(name, group, url, to, callback);
    }

    public static EpgMeta getEpgMeta(String url) {
        return epgMetaFor(url);
    }

    public static void moveFile(File file, String profileId) {
        movePlaylistFile(file, profileId);
    }

    /** Queues a refresh of the profile: queueRefresh. */
    public final void addHiddenId(String id) {
        queueRefresh(id);
    }

    public static void updateSettings(String oldUrl, String newUrl, EpgMeta config) {
        updateEpgSource(oldUrl, newUrl, config);
    }

    public static void updateEpg(String oldUrl, String newUrl, EpgMeta config) {
        updateEpgSource(oldUrl, newUrl, config);
    }

    public static void putEpgMeta(String oldUrl, String newUrl, EpgMeta config) {
        updateEpgSource(oldUrl, newUrl, config);
    }

    /** Adds a guide source with these settings. */
    public static void addEpgSource(String url, String tag, EpgMeta config) {
        updateEpgSource(null, url, config);
    }

    public static void saveEpgUrls(String text) {
        setEpgUrls(text);
    }

    public static Map epgMetaByUrl() {
        return loadEpgMeta();
    }

    public static void applyChanges(AppState store, ChangeSet changeSet) {
        applyChangeSet(store, changeSet);
    }

    public static void applyGroups(ItemSpec playlist, Map channelMap) {
        setCurrentPlaylist(playlist, channelMap);
    }

    public static void publishGroups(ItemSpec playlist, Map channelMap) {
        setCurrentPlaylist(playlist, channelMap);
    }

    public static Channel2 findChannelById(int id) {
        return findChannelByPackedId(id);
    }

    public static List getChannelsForActiveProfile() {
        return getAllChannels();
    }

    public static boolean hasActiveProfile() {
        return findActiveProfile() != null;
    }

    public static SharedPreferences prefs() {
        return getPrefs();
    }

    public static Profile currentProfile() {
        return getActiveProfile();
    }

    public static void publish(MainSection section) {
        notifyListeners(section);
    }

    public static int getProfileLimit(String id) {
        return readSavedLimit(id);
    }

    public static boolean tryRefresh(String key, long since) {
        return isRefreshDue(key, since);
    }

    public static ArrayList buildMenuEntriesDefault(int flags) {
        return buildDefaultMenuEntries(flags);
    }

    /** The preference key of name for the loaded profile. */
    public static String resolveKey(String name) {
        return prefKey(name, activeSourceId);
    }

    /** A profile whose list is folded away in the channel page. */
    public static boolean isSourceDisabled(String profileId) {
        return !isSourceEnabled(profileId);
    }

    /** The "manual" preferences: the channel store's own. */
    public static SharedPreferences manualUrlPrefs() {
        return getStatePrefs();
    }

    /** Makes the given list the profiles and saves it. */
    public static void setProfiles(List list) {
        saveProfiles(list);
    }

    /** Reads a slot's channel file again on the executor and applies it to the slot, then runs done (may be null). */
    public static void loadEpgAsync(ChannelState state, Task2 done, int mask) {
        loadFileAsync(channelFileFor(state.key), new SlotReloadCallback(state, done));
    }

    public static Channel2 findById(int id) {
        return findChannelByPackedId(id);
    }

    public static void setChannelOverride(Channel2 channel, String originalGroup, String originalName) {
        updateChannelOverride(channel, originalGroup, originalName);
    }

    public static void refreshFavorites(boolean force) {
        refreshFavorites();
    }

    /** Applies a slot's playlist again: applyNavigation. */
    public final void refreshProfile(ChannelState state, ItemSpec playlist, boolean notify) {
        applyNavigation(state, playlist, notify);
    }

    /** The channel overrides (name -> original group and name) of the profile in a slot (0: the loaded one). */
    public static List getSourceLinks(int index) {
        String id;
        if (index == 0) {
            id = activeSourceId;
        } else {
            ChannelState state = playlistSlots[index];
            id = state != null ? state.key : null;
        }
        Profile profile = id != null ? findPlaylist(id) : null;
        if (profile == null) {
            return KtEmptyList.INSTANCE;
        }
        return new ArrayList<>(profile.epgPins.entrySet());
    }

    /** Loads the channels of these profiles (ids, after the loaded one) into slots: prepareChannelLoads. */
    public static void reorderProfiles(List ids) {
        prepareChannelLoads(ids);
    }

    public static void applyOrderChange(List ids) {
        prepareChannelLoads(ids);
    }

    /** Reads the channel file of every loaded slot again. */
    public static void reloadPlaylists() {
        for (ChannelState state : playlistSlots) {
            if (state != null) {
                loadEpgAsync(state, null, 4);
            }
        }
    }

    /** Loads a profile's channels into a slot when it is neither the loaded profile nor in a slot yet. */
    public static void ensurePlaylist(String id) {
        if (!isKnownSource(id)) {
            prepareChannelLoads(ListUtils2.listOf(id));
        }
    }

    /** Loads the active profile, as at start-up. */
    public static void startLoading() {
        INSTANCE.loadActiveProfile();
    }

    /** Makes a new profile the active one with this playlist: addPendingProfile. */
    public static void switchProfile(Profile profile, ItemSpec playlist) {
        INSTANCE.addPendingProfile(profile, playlist);
    }

    /** Puts update's result in the place of a profile, and saves the profiles: updateProfile2. */
    public static void replaceProfile(String id, Transform update) {
        updateProfile2(id, update);
    }

    /** Downloads a profile's list again: loadProfile. */
    public static void updateProfile(Profile profile, TimedEntry validators, boolean fromCache, Callback callback) {
        loadProfile(profile, validators, fromCache, callback);
    }

    /** Reads a profile's list file on the executor: loadFileAsync. */
    public static void readProfileFile(File file, Callback callback) {
        loadFileAsync(file, callback);
    }

    /** Loads the guide of a slot again for these sources: refreshEpg. */
    public static void reloadSlotEpg(ChannelState source, Set requested, boolean onlyRequested, Action callback) {
        refreshEpg(source, requested, onlyRequested, callback);
    }

    /** The guide sources from position on: pollNextEpgSource, under the names its tasks call it by. */
    public static void runBatch(int index, int position, Task2 isActive, Callback onDone, Callback onProgress, BoolBox succeeded,
            BoolBox updated, ResultHolder lastError, ArrayList files, List sources, Set requested, Set skipped, boolean force,
            int[] states) {
        pollNextEpgSource(index, position, isActive, onDone, onProgress, succeeded, updated, lastError, files, sources, requested,
                skipped, force, states);
    }

    public static void continueChain(int index, int position, Task2 isActive, Callback onDone, Callback onProgress, BoolBox succeeded,
            BoolBox updated, ResultHolder lastError, ArrayList files, List sources, Set requested, Set skipped, boolean force,
            int[] states) {
        pollNextEpgSource(index, position, isActive, onDone, onProgress, succeeded, updated, lastError, files, sources, requested,
                skipped, force, states);
    }

    public static void scheduleDownload(int index, int position, Task2 isActive, Callback onDone, Callback onProgress, BoolBox succeeded,
            BoolBox updated, ResultHolder lastError, ArrayList files, List sources, Set requested, Set skipped, boolean force,
            int[] states) {
        pollNextEpgSource(index, position, isActive, onDone, onProgress, succeeded, updated, lastError, files, sources, requested,
                skipped, force, states);
    }

    /** Downloads a guide source: loadWithDefaults. */
    public static void downloadEpg(String url, String username, String password, TimedEntry validators, boolean fromCache, List headers,
            Callback callback, int mask) {
        loadWithDefaults(url, username, password, validators, fromCache, headers, callback, mask);
    }

    public static void startLocalRequest(Callback callback, TimedEntry validators, String url, String username, String password,
            List headers, boolean isRegion, boolean retryOnFailure) {
        startLoad(callback, validators, url, username, password, headers, isRegion, retryOnFailure);
    }

    public static void collectNext(int index, SourceOverride config, Callback callback, TimedEntry validators, Profile playlist,
            String cachedUrl, ArrayList files, List categoryUrls) {
        loadCategoryChain(index, config, callback, validators, playlist, cachedUrl, files, categoryUrls);
    }

    /** Keeps a download's validators (etag, last modified) under its key: setSnapshot. */
    public static void setProfileSettings(String key, TimedEntry validators) {
        setSnapshot(key, validators);
    }

    /** Removes the guide cache files no source uses any more: cleanupEpgCache. */
    public final void scheduleCacheCleanup() {
        cleanupEpgCache();
    }

    /** Run again by retryUsageTask: the background refresh of the profiles that syncProfiles left for later. */
    public static void clearCachedChannels() {
        syncProfiles();
    }

    /** Runs done once, after it has been called count times (at once for a count of 0). */
    public static Action countDown(int count, Action done) {
        int[] left = {count};
        if (count == 0) {
            done.invoke();
        }
        return new Action() {
            @Override
            public Object invoke() {
                if (--left[0] == 0) {
                    done.invoke();
                }
                return Unit.INSTANCE;
            }
        };
    }

    /** Reads the channel file of each of these slots again, then runs done. */
    public static void refreshSlots(List slots, Action done) {
        Action each = countDown(slots.size(), done);
        for (Object slot : slots) {
            loadEpgAsync((ChannelState) slot, each, 4);
        }
    }

    /** Loads the guide of each of these slots again, then runs done. */
    public static void reloadAll(List slots, Action done) {
        Action each = countDown(slots.size(), done);
        for (Object slot : slots) {
            refreshEpg((ChannelState) slot, EmptySets.INSTANCE, false, each);
        }
    }

    // The pieces this class was merged from call some of its methods under other names; these
    // are those names.

    public static Profile findProfile(String id) {
        return findPlaylist(id);
    }

    public static Profile getActiveProfile() {
        return findActiveProfile();
    }

    public static String profileKey(String name, String id) {
        return prefKey(name, id);
    }

    public static String scopedKey(String name, String id) {
        return prefKey(name, id);
    }

    public static void notifyChanged(MainSection section) {
        notifyListeners(section);
    }

    public static File playlistFile(String id) {
        return getPlaylistFile(id);
    }

    public static boolean needsEpgUpdate(String key, long since) {
        return isRefreshDue(key, since);
    }

    public static String uniqueName(String label, String kind, List entries) {
        return uniqueLabel(label, kind, entries);
    }

    public static boolean isSamePlaylist(ItemSpec first, ItemSpec second) {
        return samePlaylist(first, second);
    }

    public static ItemSpec applyOverrides(ItemSpec playlist, Profile profile, Map overrides) {
        return applyDefaults(playlist, profile, overrides);
    }

    public static void saveFavOrder(String profileKey, Collection order) {
        saveFavoriteOrder(profileKey, order);
    }

    public static void saveValidators(String key, TimedEntry validators) {
        setSnapshot(key, validators);
    }

    public static void putEpgCacheEntry(String key, TimedEntry validators) {
        setSnapshot(key, validators);
    }

    public static void saveSnapshots() {
        saveStamps();
    }

    public static String snapshotKey(String profileId) {
        return playlistKey(profileId);
    }

    public static File profileFile(String id) {
        return getPlaylistFile(id);
    }

    public static File channelFileFor(String id) {
        return getPlaylistFile(id);
    }

    public static File fileFor(String id) {
        return getPlaylistFile(id);
    }

    public static File playlistCacheFile(String id) {
        return getPlaylistFile(id);
    }

    public static File epgFile(String source) {
        return epgCacheFile(source);
    }

    public static List buildGroupList(Profile profile, List groups) {
        return orderGroups(profile, groups);
    }

    public static List getGroupChannels(String group) {
        return loadChannels(group);
    }

    public static List getCurrentChannels() {
        return getAllChannels();
    }

    public static List getSelectedProfiles() {
        return getSourceProfiles();
    }

    public static Set hiddenGroups(String sourceId) {
        return getHiddenGroups(sourceId);
    }

    public static List getGroupNames(String sourceId) {
        return getGroups(sourceId);
    }

    public static List channelsInGroup(String sourceId, String group) {
        return getVisibleChannels(sourceId, group);
    }

    public static String currentSourceId() {
        return activeSourceId;
    }

    public static boolean isWideProfile(Profile profile) {
        return showsWideFavorites(profile);
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isExpanded(String key) {
        return isSourceEnabled(key);
    }

    public static ObjectPair parseGroupKey(String key) {
        return parseKey(key);
    }

    public static ObjectPair parseListKey(String key) {
        return parseKey(key);
    }

    public static List visibleProfiles() {
        return getSourceProfiles();
    }

    public static List getVisibleProfiles() {
        return getSourceProfiles();
    }

    public static boolean hasNoGroups(String sourceId) {
        return getGroups(sourceId).isEmpty();
    }

    /** The groups of a source that are not hidden, in their list order. */
    public static ArrayList groupNames(String sourceId) {
        Set hidden = getHiddenGroups(sourceId);
        ArrayList result = new ArrayList<>();
        for (Object group : getGroups(sourceId)) {
            if (!hidden.contains(group)) {
                result.add(group);
            }
        }
        return result;
    }

    public static List activeGroupEntries() {
        return getVisiblePlaylist();
    }

    /** The channels of the current source, then those of the other selected sources that are loaded. */
    public static List sourceEntries() {
        ArrayList result = new ArrayList<>(getCurrentChannels());
        for (Object item : ListUtils.drop(1, getSelectedProfiles())) {
            Profile profile = (Profile) item;
            if (pendingProfiles.containsKey(profile.id)) {
                result.addAll(getSourceChannels(profile.id));
            }
        }
        return result;
    }

    public static Set favoriteKeys(String sourceId) {
        return getFavorites(sourceId);
    }

    public static ChannelState sourceOf(Channel2 channel) {
        return findSlot(channel);
    }

    public static ChannelState findState(Channel2 channel) {
        return sourceOf(channel);
    }

    public static String getChannelName(Channel2 channel) {
        return kernelFor(channel);
    }

    public static Integer countItems(String key) {
        return countForKey(key);
    }

    public static String getGroupTitle(String key) {
        return groupTitle(key);
    }

    public static ItemSpec filterPlaylist(ItemSpec playlist, Profile profile, Map overrides) {
        return applyDefaults(playlist, profile, overrides);
    }

    public static void hideGroup(String group, boolean hide) {
        setGroupHidden(group, hide);
    }

    public static List getAllFavorites() {
        return getFavoriteChannels();
    }

    public static List getRelatedChannels() {
        return getSourceProfiles();
    }

    /** Makes the given list the profiles and saves it, as moving a profile does. */
    public static void saveProfiles(List list) {
        setChannelList(list);
        saveProfiles();
    }

    public static void saveFavoriteOrder(List order) {
        saveGlobalFavoriteOrder(order);
    }

    public static void removeFavoriteKey(String key, String sourceId) {
        removeFavorite(key, sourceId);
    }

    public static void removeFavoriteData(String key, String sourceId) {
        removeFavorite(key, sourceId);
    }

    public static void processQueue() {
        INSTANCE.processRequestQueue();
    }

    /** The preferences of the channel store itself ("manual"), apart from the app's settings. */
    public static SharedPreferences getPrefs() {
        return getStatePrefs();
    }

    public static String refreshKey(String profileId) {
        return playlistKey(profileId);
    }

    public static void saveFavoriteKeys(String sourceId, Set keys) {
        setFavorites(sourceId, new LinkedHashSet<>(keys));
    }

    public static void applyDiff(AppState store, ChangeSet changeSet) {
        applyChangeSet(store, changeSet);
    }

    public static boolean isHighlighted(Profile profile) {
        return isProfileVisible(profile);
    }

    /** The global favourite order: entries "source\tkey". */
    public static List getFavoriteKeys() {
        return loadFavoriteOrder();
    }

    public static List favoriteOrderEntries() {
        return loadFavoriteOrder();
    }

    public static void saveFavoriteKeys(List order) {
        saveGlobalFavoriteOrder(order);
    }

    /** The favourites of every source as (source id, channel) pairs. */
    public static List getFavoriteEntries() {
        return getVisibleChannels();
    }

    public static Map getEpgSourceInfo() {
        return loadEpgMeta();
    }

    public static void saveEpgSourceInfo(LinkedHashMap map) {
        saveEpgMeta(map);
    }

    public static Map epgMetaMap() {
        return loadEpgMeta();
    }

    public static List savedEpgSources() {
        return getEpgUrls();
    }

    /** Stores a new list of EPG URLs, one a line, as setEpgUrls does. */
    public static void saveEpgSourceList(String text) {
        setEpgUrls(text);
    }

    /** The URLs of a text that holds one a line: trimmed, blank lines left out, each once. */
    public static List parseEpgUrls(String text) {
        LinkedHashSet urls = new LinkedHashSet<>();
        for (String line : text.split("\n")) {
            String url = line.trim();
            if (url.length() > 0) {
                urls.add(url);
            }
        }
        return new ArrayList<>(urls);
    }

    public static List queryGroups(String text) {
        return parseEpgUrls(text);
    }

    public static boolean hasCachedChannels(String id) {
        return hasCachedPlaylist(id);
    }

    public static boolean isKnownKey(String id) {
        return isKnownSource(id);
    }

    public static List profiles() {
        return getSourceProfiles();
    }

    public static List channelsOf(String sourceId) {
        return getSourceChannels(sourceId);
    }

    /** The position of the line with this URL among a channel's lines, or -1. */
    public static int indexOfLine(String url, List lines) {
        int position = 0;
        for (Channel2 line : (List<Channel2>) lines) {
            if (StringUtils3.areEqual(line.url, url)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Writes a manual list's channels to its playlist file as an M3U: the header, then one
     * #EXTINF entry per channel, each built by the native code.
     */
    public static void saveChannelList(String key, List channels) {
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (Channel2 channel : (List<Channel2>) channels) {
            m3u.append(Native.buildM3u(new ChannelEntry(channel.name, channel.group, channel.url, channel.extra))).append('\n');
        }
        File file = getPlaylistFile(key);
        file.getParentFile().mkdirs();
        try {
            FileUtils.writeText(file, m3u.toString(), Charsets.UTF_8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** True when list already holds a channel with the same name and URL. */
    public static boolean hasConflict(List list, Channel2 channel) {
        return hasRoom(list, channel);
    }

    /** The channels of a manual list, as channels entered by hand. */
    public static List customChannels(String sourceId) {
        List channels = readPlaylistCache(sourceId);
        ArrayList result = new ArrayList<>(channels.size());
        for (Object item : channels) {
            result.add(CustomChannel.copy((Channel2) item, null, null, 15));
        }
        return result;
    }

    /** The list with first (when not empty) put in front, each entry once. */
    public static List orderWithFirst(String first, List list) {
        LinkedHashSet ordered = new LinkedHashSet<>();
        if (first != null && first.length() > 0) {
            ordered.add(first);
        }
        ordered.addAll(list);
        return new ArrayList<>(ordered);
    }

    /** A playlist's guide sources in their default order: the profile's own guide first. */
    public static List orderForPlaylist(String epgUrl, List ids) {
        return orderWithFirst(epgUrl, ids);
    }

    public static List withDefaultGroupFirst(String defaultGroup, List list) {
        return orderWithFirst(defaultGroup, list);
    }

    /** The cache file names of the guides only this profile uses, which go with it when it is deleted. */
    public static Set profileFiles(Profile profile) {
        HashSet own = collectEpgUrls(profile);
        own.removeAll(getEpgSources(profile.id));
        return epgFileNames(own);
    }

    /** The cache file names of the guides named by the profile's loaded playlist that no other profile uses. */
    public static Set sourceFiles(String profileId) {
        ChannelState state = (ChannelState) pendingProfiles.get(profileId);
        List tags = profileId.equals(activeSourceId) ? currentPlaylist.tags : state != null ? state.current.tags : KtEmptyList.INSTANCE;
        HashSet own = new HashSet<>(tags);
        own.removeAll(getEpgSources(profileId));
        return epgFileNames(own);
    }

    static HashSet epgFileNames(Collection sources) {
        HashSet names = new HashSet<>();
        for (Object source : sources) {
            names.add(epgCacheFile((String) source).getName());
        }
        return names;
    }

    /** Drops the update times of the guides whose cache files are these. */
    public static void forgetFiles(Set files) {
        ArrayList keys = new ArrayList<>();
        for (Object key : epgTimestamps.keySet()) {
            if (files.contains(epgCacheFile((String) key).getName())) {
                keys.add(key);
            }
        }
        if (!keys.isEmpty()) {
            removeEpgUpdates(keys);
        }
    }

    /** Loads the guides again for the profiles that are left. */
    public static void refreshSources() {
        loadEpg(false);
    }

    /** A profile's favourites as group and channel name, read back from their keys (ChannelKeys.of). */
    public static List favoriteRefs(String owner) {
        ArrayList refs = new ArrayList<>();
        for (Object item : getFavorites(owner)) {
            String key = (String) item;
            int colon = key.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            int groupBytes = Integer.parseInt(key.substring(0, colon));
            String rest = key.substring(colon + 1);
            int end = 0;
            while (end < rest.length() && rest.substring(0, end).getBytes(Charsets.UTF_8).length < groupBytes) {
                end++;
            }
            refs.add(new FavoriteRef(rest.substring(0, end), rest.substring(end)));
        }
        return refs;
    }

    /** Saves a profile's favourites, each turned into its key by toKey. */
    public static void saveFavorites(String owner, List favorites, Callback toKey) {
        LinkedHashSet keys = new LinkedHashSet<>();
        for (Object favorite : favorites) {
            keys.add(toKey.invoke(favorite));
        }
        setFavorites(owner, keys);
    }

    /** Adds channels sent to a manual list that exists, after the ones it has, each once. */
    public static void mergeSources(String id, List sources, Task2 done) {
        LinkedHashSet merged = new LinkedHashSet<>(customChannels(id));
        merged.addAll(sources);
        addSourceChannels(id, ListUtils.take(ListUtils.toList(merged), 500), done);
    }

    /**
     * Keeps a profile's channels (name, group, url and extra of each) where readPlaylistCache
     * reads them back.
     */
    public static void cachePlaylist(String id, ItemSpec playlist) {
        try {
            JSONArray array = new JSONArray();
            for (Channel2 channel : (List<Channel2>) playlist.ids) {
                array.put(new JSONObject().put("name", channel.name).put("group", channel.group)
                        .put("url", channel.url).put("extra", channel.extra));
            }
            getPrefs().edit().putString(id, array.toString()).apply();
            if (id.equals(activeSourceId)) {
                lastError = new ObjectPair(id, playlist.ids);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Runs task with a profile's id on the background executor. */
    public static void runForProfile(String id, Callback task) {
        executor.execute(() -> task.invoke(id));
    }

    /** A playlist's channels by key, the first of each key. */
    public static Map indexPlaylist(ItemSpec playlist) {
        HashMap index = new HashMap<>();
        for (Channel2 channel : (List<Channel2>) playlist.ids) {
            if (!index.containsKey(channel.getKey())) {
                index.put(channel.getKey(), channel);
            }
        }
        return index;
    }

    /** Set when a switch to the pinned profile is asked for; the next health pass (ActionTask4 19) takes it. */
    public static boolean forceSwitchPending;

    /** Loads the loaded profile's guides again, downloading them when force is set: loadEpg. */
    public static void markDirty(boolean force) {
        loadEpg(force);
    }

    /** Lets guide downloads run or stops the ones to come; switching on loads the guides. */
    public static void setEpgEnabled(boolean enabled) {
        epgEnabled = enabled;
        if (enabled) {
            loadEpg(false);
        }
    }

    /** The key a profile's list validators are kept under: playlistKey. */
    public static String flattenId(String profileId) {
        return playlistKey(profileId);
    }

    /** The same as flattenId. */
    public static String profileKey(String profileId) {
        return playlistKey(profileId);
    }

    /** The guide download errors by guide source (epgSourceCache, under the name the settings use). */
    public static final HashMap epgErrors = epgSourceCache;

    /** A source whose entry in the list of all sources is hidden (its "\u0001id" key is among the hidden groups). */
    public static boolean isHiddenSource(String id) {
        return hiddenGroupSet.contains("\u0001".concat(id));
    }

    /**
     * Saves an edit of a channel of a manual list (the list "to", else the loaded one): addChannel,
     * whose second and third texts are the group and the url.
     */
    public static void addChannelFromPlaylist(Channel2 channel, String name, String group, String url, String to, Callback callback) {
        addChannel(CustomChannel.copy(channel, null, null, 15), name, group, url, to, callback);
    }

    /** The profile a loaded channel comes from, whose catch-up forms the profile form can test; null when none. */
    public static String getCatchupSource(int channelId) {
        Channel2 channel = findChannelById(channelId);
        String source = channel != null ? getSourceName(channel) : null;
        return source != null && findPlaylist(source) != null ? source : null;
    }

    /** Adds a new profile, read from uri when one is given: addSource. */
    public static void addSubscription(Profile profile, Uri uri, Callback callback) {
        addSource(profile, uri, callback);
    }

    /** Saves an edited profile, read again from uri when one is given: importPlaylist. */
    public static void importExistingProfile(Profile profile, Uri uri, Callback callback) {
        importPlaylist(profile, uri, callback);
    }

    /** Puts a restored list file in the place of a profile's: movePlaylistFile. */
    public static void importPlaylist(File file, String profileId) {
        movePlaylistFile(file, profileId);
    }

    /** The filter token of a list store when the loaded profile's hidden groups or channels apply to it: getFilteredIndex. */
    public static int indexOfGroup(Cache catalog) {
        return getFilteredIndex(catalog);
    }

    /** The same as indexOfGroup. */
    public static int groupIndex(Cache catalog) {
        return getFilteredIndex(catalog);
    }

    /** The profile is the loaded one or is loaded into a slot: isKnownSource. */
    public static boolean isSourceActive(String id) {
        return isKnownSource(id);
    }

    /** Starts loading a profile into a slot when it is not loaded: ensurePlaylist. */
    public static void touchGroup(String id) {
        ensurePlaylist(id);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
