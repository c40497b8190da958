package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import io.dalvitor.App;

import java.io.File;
import java.text.DateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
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
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppState {
    public static List sourceList;
    public static String previousProfileKey;
    public static boolean favoritesOnly;
    public static boolean epgEnabled;
    public static boolean reloadRequested;
    public static long lastUpdateTime;
    public static boolean updateRunning;
    public static List appliedEpgOptions;
    public static String activeProfileKey;
    public static String defaultChannelName;
    public static PlaylistIndex playlistIndex;
    public static boolean schedulerActive;
    public static int epgLoadGeneration;
    public static List globalFavoriteOrder;
    public static Map globalFavoriteIndex;
    public static boolean dirty;
    public static String epgUrl;
    public static int playlistVersion;
    public static final AppState INSTANCE = new AppState();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profileList;
    public static Set selectedKeys;
    public static Set pinnedKeys;
    public static final HashSet activeKeys;
    public static Playlist currentPlaylist;
    public static Map currentChannelMap;
    public static final HashMap favoriteOrderCache;
    public static HashMap nameMap;
    public static HashMap idMap;
    public static HashMap extraMap;
    public static Map settingsMap;
    public static final HashMap epgLastDownload;
    public static final HashMap epgLastFailure;
    public static final ExecutorService executor;
    public static final HashMap epgCacheEntries;
    public static final HashMap epgStatusMap;
    public static final ActionRunnable refreshTask;
    public static String lastMessage;
    public static final LinkedHashSet orderedKeys;
    public static final LookupCache channelLookupCache;
    public static final LinkedHashMap loadedProfiles;
    public static final ChannelState[] playlistSlots;
    public static final LazyValue lazyLoader;
    public static final ActionRunnable retryUsageTask;
    public static final HashSet pendingKeys;

    public static void updateEpgSource(String oldUrl, String newUrl, EpgSourceConfig config) {
        int refreshHours = config.refreshHours;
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
            updated = ListUtils.minus(oldUrl, sources);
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
        EpgSourceConfig previous = (EpgSourceConfig) newConfigs.get(oldUrl == null ? url : oldUrl);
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
        boolean refreshChanged = url.length() > 0 && (previous != null ? previous.refreshHours : 0) != refreshHours;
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
                Iterable states = loadedProfiles.values();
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
                && StringUtils3.areEqual(defaultChannelName, activeProfileKey)) {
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
        JSONObject object = decodeLicense(token);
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
                    ActionRunnable retry = AppState.retryUsageTask;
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
        if (!key.equals(defaultChannelName)) {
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
        LinkedHashMap profiles = AppState.loadedProfiles;
        List candidates;
        if (profileKey == null) {
            Playlist playlist = AppState.currentPlaylist;
            Map channelMap = AppState.currentChannelMap;
            List current = ListUtils2.listOf(new ObjectPair(playlist, channelMap));
            Iterable states = profiles.values();
            ArrayList loaded = new ArrayList<>(ListUtils.sizeOrDefault(states, 10));
            for (ChannelState state : (Iterable<ChannelState>) states) {
                Playlist statePlaylist = state.playlist;
                Map stateMap = state.channelMap;
                loaded.add(new ObjectPair(statePlaylist, stateMap));
            }
            candidates = ListOps.plusAll(current, loaded);
        } else if (profileKey.equals(AppState.defaultChannelName)) {
            Playlist playlist = AppState.currentPlaylist;
            Map channelMap = AppState.currentChannelMap;
            candidates = ListUtils2.listOf(new ObjectPair(playlist, channelMap));
        } else {
            ChannelState state = (ChannelState) profiles.get(profileKey);
            ObjectPair pair;
            if (state != null) {
                Playlist statePlaylist = state.playlist;
                Map stateMap = state.channelMap;
                pair = new ObjectPair(statePlaylist, stateMap);
            } else {
                pair = null;
            }
            candidates = pair != null ? ListUtils2.listOf(pair) : empty;
        }
        Channel2 match = null;
        for (ObjectPair pair : (List<ObjectPair>) candidates) {
            Playlist playlist = (Playlist) pair.first;
            Map channelMap = (Map) pair.second;
            ChannelIndex searchIndex = playlist.searchIndex;
            List channels = playlist.channels;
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
        String profileKey = AppState.defaultChannelName;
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
                if (StringUtils3.areEqual(key, defaultChannelName)) {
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

    public static void setCurrentPlaylist(Playlist playlist, Map channelMap) {
        previousProfileKey = AppState.defaultChannelName;
        AppState.currentPlaylist = playlist;
        playlistIndex = null;
        AppState.currentChannelMap = channelMap;
        LookupCache cache = AppState.channelLookupCache;
        ((HashMap) cache.primary).clear();
        ((HashMap) cache.secondary).clear();
        String profileKey = AppState.defaultChannelName;
        if (profileKey != null) {
            cachePlaylist(profileKey, playlist);
        }
        if (profileKey != null && !playlist.channels.isEmpty()) {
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
            runner.execute(new ActionRunnable(18));
        }
    }

    public static void saveFavoriteOrder(String profileKey, ArrayList order) {
        SynchronizedLazy lazy = AppSettings.preferencesHolder;
        SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
        if (order.isEmpty()) {
            editor.remove(scopedKey("favOrder", profileKey));
        } else {
            editor.putString(scopedKey("favOrder", profileKey), ListUtils.joinToString(order, "\n", null, null, null, 62));
        }
        editor.apply();
        AppState.favoriteOrderCache.remove(profileKey);
    }

    public static HashSet collectEpgUrls(Profile profile) {
        HashSet urls = new HashSet<>();
        String ownUrl = profile.epgUrl;
        String key = profile.id;
        if (ownUrl.length() > 0) {
            urls.add(ownUrl);
        }
        urls.addAll(profile.epgUrls);
        if (StringUtils3.areEqual(key, defaultChannelName)) {
            urls.addAll(AppState.currentPlaylist.epgUrls);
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
            urls.addAll(state.source.epgUrls);
        }
        return urls;
    }

    public static void launchPollTask(int index, List sources, boolean changed, boolean force, Set skipped, Set requested,
            CheckFn isActive, ResultFn onDone, ResultFn onProgress) {
        ArrayList files = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
        Iterator iterator = sources.iterator();
        while (iterator.hasNext()) {
            files.add(epgCacheFile((String) iterator.next()));
        }
        FlagHolder succeeded = new FlagHolder();
        FlagHolder updated = new FlagHolder();
        ResultHolder lastError = new ResultHolder();
        List options = epgOptions(index);
        if (index == 0 && changed) {
            appliedEpgOptions = options;
        }
        EpgPollTask task = new EpgPollTask(changed, files, index, options, isActive, onDone, sources, onProgress, updated,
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
        globalFavoriteIndex = null;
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
        if (!key.equals(defaultChannelName)) {
            ExecutorService ioExecutor = FileChecks.ioExecutor;
            if (FileChecks.isUsable(playlistCacheFile(key))) {
                return true;
            }
        }
        return false;
    }

    public static final void pollNextEpgSource(int index, int position, CheckFn isActive, ResultFn onDone, ResultFn onProgress,
            FlagHolder succeeded, FlagHolder updated, ResultHolder lastError, ArrayList files,
            List sources, Set requested, Set skipped, boolean force, int[] states) {
        if (position < sources.size() && (Boolean) isActive.check() && epgEnabled) {
            String source = (String) sources.get(position);
            File file = (File) files.get(position);
            boolean isRequested = requested.contains(source);
            long currentTimeMillis = System.currentTimeMillis();
            Long lastDownload = (Long) epgLastDownload.get(source);
            long sinceDownload = currentTimeMillis - (lastDownload != null ? lastDownload.longValue() : 0L);
            // Later sources downloaded within the last three days are skipped unless something changed.
            boolean recentSecondary = !force && !isRequested && position > 0 && !updated.value && states[position] == 0
                    && sinceDownload < 259200000L;
            EpgSourceConfig config = epgSourceConfig(source);
            String userAgent = config.userAgent;
            int refreshHours = config.refreshHours;
            long maxAge = Math.max(0L, refreshHours * 3600000L - 600000L);
            boolean stillFresh = !force && !isRequested && refreshHours > 0 && states[position] >= 0
                    && 0L <= sinceDownload && sinceDownload < maxAge;
            boolean recentlyFailed;
            if (!force && !isRequested) {
                Number lastFailure = (Long) epgLastFailure.get(source);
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
                        !isRequested && states[position] >= 0 && file.exists() ? (EpgCacheEntry) epgCacheEntries.get(epgKey(source)) : null,
                        false,
                        userAgent.length() == 0 ? EmptyListValue.instance : ListUtils2.listOf(new ObjectPair("User-Agent", userAgent)),
                        new EpgDownloadCallback(source, succeeded, position, states, isActive, onDone, lastError, sources, updated, files,
                                requested, force, skipped, index, file, onProgress),
                        22);
                return;
            }
            pollNextEpgSource(index, position + 1, isActive, onDone, onProgress, succeeded, updated, lastError, files, sources,
                    requested, skipped, force, states);
            return;
        }
        onDone.onResult(succeeded.value ? null : (String) lastError.value);
    }
}
