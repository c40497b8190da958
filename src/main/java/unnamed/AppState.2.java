package unnamed;

import android.content.SharedPreferences;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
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

public final class AppState {
    public static Map epgMeta;
    public static List extraEpgGroups;
    public static ObjectPair lastLines;
    public static boolean loadingEpg;
    public static boolean profilesLoaded;
    public static boolean restoring;
    public static long lastRefreshTime;
    public static boolean refreshing;
    public static boolean dirty;
    public static boolean started;
    public static List recentChannels;
    public static String focusedProfileId;
    public static String currentProfileId;
    public static Session session;
    public static int selectedIndex;
    public static Map channelIndex;
    public static PlayerHandle player;
    public static boolean busy;
    public static String searchQuery;
    public static final AppState INSTANCE = new AppState();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set selectedKeys;
    public static final HashSet updatingProfiles;
    public static Playlist currentPlaylist;
    public static final ArrayList history;
    public static Set favorites;
    public static final HashMap channelCache;
    public static HashMap channelAudio;
    public static HashMap channelOptions;
    public static HashMap channelKernels;
    public static Map lineSelections;
    public static final HashMap epgTimestamps;
    public static final HashMap groupCache;
    public static final LazyValue lazyState;
    public static final ExecutorService executor;
    public static final HashMap snapshots;
    public static final StateHolder stateHolder;
    public static Set selectedGroups;
    public static Set collapsedGroups;
    public static String lastSourceKey;
    public static final HashMap videoSettingsCache;
    public static final LinkedHashMap sources;
    public static final Source[] sourceSlots;
    public static final HashSet loadingSources;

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
                Iterator iterator2 = new IntSteps(i, 0, -1).iterator();
                while (true) {
                    IntStepIterator steps = (IntStepIterator) iterator2;
                    if (!steps.hasMore) {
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
        return StringUtils3.areEqual(profile.id, focusedProfileId) || Native.getLimit() > 1 && profile.wide && profile.hasChannels() && profile.isEnabled();
    }

    public static void refreshEpg(Source source, Set requested, boolean onlyRequested, Action callback) {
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
            boolean unchanged = groups.equals(source.epgGroups);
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
        loadEpg(source.index, groups, !groups.equals(source.epgGroups), false, skipped, requested, new SourceTask(9, source), new EpgLoadHandler(source, groups, 6), new CallbackAdapter(9, callback));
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
        Source source = sourceOf(channel);
        return (source != null ? source.favorites : favorites).contains(channel.key());
    }

    public static void saveSource(Source source, Action callback, int mask) {
        boolean flag = (mask & 2) == 0;
        Action action = (mask & 4) != 0 ? null : callback;
        File file = profileFile(source.id);
        SourceSaveTask task = new SourceSaveTask(flag, source, file, action);
        executor.execute(task);
    }

    public static void toggleFavorite(Channel2 channel) {
        Source source = sourceOf(channel);
        ChangeType type = ChangeType.FAVORITES;
        if (source != null) {
            String sourceId = source.id;
            if (source.favorites.contains(channel.key())) {
                removeFavoriteData(channel.key(), sourceId);
            }
            boolean contains = source.favorites.contains(channel.key());
            Set current = source.favorites;
            String key = channel.key();
            source.favorites = contains ? SetOps.minus(current, key) : SetOps.plus(current, key);
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putStringSet(prefKey("favorites", sourceId), source.favorites).apply();
            notifyChanged(type);
            return;
        }
        if (favorites.contains(channel.key())) {
            String profileId = currentProfileId;
            if (profileId != null) {
                removeFavoriteData(channel.key(), profileId);
            }
        }
        favorites = favorites.contains(channel.key()) ? SetOps.minus(favorites, channel.key()) : SetOps.plus(favorites, channel.key());
        String profileId = currentProfileId;
        if (profileId != null) {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            AppSettings.getPreferences().edit().putStringSet(prefKey("favorites", profileId), favorites).apply();
        }
        notifyChanged(type);
    }

    public static List epgGroupsFor(Channel2 channel) {
        Source source = sourceOf(channel);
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
        String profileId = currentProfileId;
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
            for (Source source : sourceSlots) {
                if (source != null) {
                    List groups = source.epgGroups;
                    if (groups != null) {
                        set.addAll(groups);
                    }
                }
            }
        }
        return set;
    }

    public static boolean showsWideFavorites(Profile profile) {
        return profile.isEnabled() && (profile.wide || AppSettings.getPreferences().getBoolean("favoritesWide", false) && Native.getLimit() > 1);
    }

    public static boolean samePlaylist(Playlist first, Playlist second) {
        StreamPlaylist stream = first.stream;
        if (stream == null && second.stream == null) {
            List channels = first.channels;
            List otherChannels = second.channels;
            if (!StringUtils3.areEqual(first.groups, second.groups) || !StringUtils3.areEqual(first.tags, second.tags) || channels.size() != otherChannels.size()) {
                return false;
            }
            IntSteps range = ListUtils2.indices(channels);
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                Iterator iterator = range.iterator();
                int index;
                do {
                    IntStepIterator steps = (IntStepIterator) iterator;
                    if (!steps.hasMore) {
                        return true;
                    }
                    index = steps.nextInt();
                } while (((Channel2) channels.get(index)).sameAs((Channel2) otherChannels.get(index)));
                return false;
            }
        } else {
            if (stream == null) {
                return false;
            }
            StreamPlaylist other = second.stream;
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
        ProfileSnapshot none = null;
        if ((mask & 8) != 0) {
            callback = null;
        }
        Profile profile = findProfile(profileId);
        if (profile != null && profile.isUpdatable() && profile.isEnabled()) {
            HashSet updating = updatingProfiles;
            if (!updating.contains(profileId)) {
                updating.add(profileId);
                notifyChanged(ChangeType.PROFILES);
                ProfileUpdateDone done = new ProfileUpdateDone(1, callback, profileId);
                updateProfile(profile, profileFile(profileId).exists() ? (ProfileSnapshot) snapshots.get(snapshotKey(profileId)) : none, !cached, new ProfileLoadCallback(profileId, notifyDone, done));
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
        Source source = sourceOf(channel);
        String value = (String) (source != null ? source.kernels : channelKernels).get(channel.key());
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
        if (!StringUtils3.areEqual(key, currentProfileId)) {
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
                Profile profile = findProfile(currentProfileId);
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
            HashMap cache = videoSettingsCache;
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
        String profileId = currentProfileId;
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
                            if (StringUtils3.areEqual(((Channel2) item).sourceKey, lastSourceKey)) {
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
                    return findChannelBySource(lastSourceKey);
                }
                Source source = (Source) sources.get(currentSourceId());
                if (source != null) {
                    Playlist playlist = source.playlist;
                    if (playlist != null) {
                        Iterable channels = playlist.channels;
                        if (channels != null) {
                            for (Object item : channels) {
                                if (StringUtils3.areEqual(((Channel2) item).sourceKey, lastSourceKey)) {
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

    public static void setSnapshot(String key, ProfileSnapshot snapshot) {
        HashMap map = snapshots;
        if (snapshot == null) {
            map.remove(key);
        } else {
            map.put(key, snapshot);
        }
        saveSnapshots();
    }

    public static Playlist applyDefaults(Playlist playlist, Profile profile, Map overrides) {
        List headers = null;
        ChannelDefaults defaults;
        if (profile != null) {
            defaults = profile.channelDefaults();
        } else {
            defaults = null;
        }
        boolean apply;
        if (defaults != null && !defaults.isEmpty()) {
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
        StreamPlaylist stream = playlist.stream;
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
            StreamPlaylist copy = new StreamPlaylist(type, url, start, size, limit, mode, indexes, items, transform, key);
            Object companion = Playlist.DEFAULT;
            List groups = playlist.groups;
            List tags = playlist.tags;
            long timestamp = playlist.timestamp;
            ChannelSource channelSource = copy.channelSource;
            return new Playlist(groups, channelSource, tags, copy, timestamp);
        }
        List groups = playlist.groups;
        Iterable channels = playlist.channels;
        int capacity = ListUtils.sizeOrDefault(channels, 10);
        ArrayList updated = new ArrayList<>(capacity);
        for (Channel2 channel : (Iterable<Channel2>) channels) {
            Channel2 result;
            if (apply) {
                result = channel.withDefaults(userAgent, referer, headers);
            } else {
                result = channel;
            }
            ChannelDefaults override = (ChannelDefaults) overrides.get(channel.key());
            if (override != null) {
                result = result.withOverride(override);
            }
            updated.add(result);
        }
        List tags = playlist.tags;
        long timestamp = playlist.timestamp;
        return new Playlist(groups, updated, tags, timestamp, 8);
    }
}
