package unnamed;

import android.content.SharedPreferences;

import io.dalvitor.App;
import io.dalvitor.Native;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public final class AppState {
    public static ObjectPair pendingGroup;
    public static boolean dirty;
    public static boolean epgEnabled;
    public static String epgUrl;
    public static String activeSourceId;
    public static boolean activeLoaded;
    public static Map favoriteRanks;
    public static boolean favoritesOnly;
    public static String currentKey;
    public static int lastIndex;
    public static final AppState INSTANCE = new AppState();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set blockedGroups;
    public static Set disabledIds;
    public static final HashSet blockedSet;
    public static ItemSpec currentPlaylist;
    public static final ArrayList favoriteOrder;
    public static Map sourceMap;
    public static Set favoriteIds;
    public static final HashMap channelCache;
    public static HashMap channelCache2;
    public static HashMap channelSettings;
    public static HashMap channelNames;
    public static HashMap channelIndex;
    public static Map categoryMap;
    public static final HashMap epgTimestamps;
    public static final HashMap epgCache;
    public static final HashMap cachedChannels;
    public static Set visibleGroups;
    public static Set hiddenChannels;
    public static final LinkedHashSet orderedKeys;
    public static final Tuple cache;
    public static final LinkedHashMap pendingProfiles;
    public static final ChannelState[] playlistSlots;
    public static List defaultList;
    public static final SynchronizedLazy preferences;

    public static void setChannelList(List profiles) {
        AppState.profiles = profiles;
        rebuildIndexes();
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
            if (!((Profile) o).hidden) {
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
                    ((Listener) previewListeners.next()).onChanged("");
                }
            }
        }
        ArrayList included = new ArrayList<>();
        Iterator iterator1 = profiles.iterator();
        while (iterator1.hasNext()) {
            Object o = iterator1.next();
            if (!((Profile) o).excluded) {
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
                LazyChannelList result;
                synchronized (lock) {
                    HashMap cacheMap = sink.cacheMap;
                    Object o = cacheMap.get(group);
                    if (o == null) {
                        if (group == null) {
                            o = new LazyChannelList(sink, -2, sink.nullOffset, null);
                        } else if (group.equals("")) {
                            o = new LazyChannelList(sink, -3, sink.emptyOffset, null);
                        } else {
                            Integer groupIndex = (Integer) ((HashMap) sink.indexSupplier.get()).get(group);
                            o = groupIndex == null ? new LazyChannelList(sink, -2, 0, null)
                                    : new LazyChannelList(sink, groupIndex.intValue(), sink.offsetTable[groupIndex.intValue()], null);
                        }
                        cacheMap.put(group, o);
                    }
                    result = (LazyChannelList) o;
                }
                return result;
            }
            List list;
            synchronized (lock) {
                sink.applyFilter(hidden);
                ListCache listCache = sink.listCache;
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

    public static void setFlag(String key, boolean value) {
        if (isExpanded(key) != value) {
            ((SharedPreferences) preferences.get()).edit().putBoolean(key, value).apply();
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
        LinkedHashSet updated;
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
            state.hiddenGroups = updated;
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
                        Iterable ids = state.playlist.ids;
                        ArrayList list = new ArrayList<>();
                        for (Object o : ids) {
                            Channel2 channel = (Channel2) o;
                            if (state.favoriteIds.contains(channel.key()) && !state.hiddenIds.contains(channel.name) && seen.add(channel.key())) {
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
        App.handler.post(new UiTask(17));
    }

    public static void refreshPlaylists() {
        String activeId = AppState.activeSourceId;
        List list;
        if (activeId != null && Native.getLimit() > 1) {
            Iterable sources = enabledProfiles();
            ArrayList entries = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
            list = entries;
            for (Profile profile : (Iterable<Profile>) sources) {
                ListUtils.addEntry(profile.id, profile.title, entries);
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
                    if (!StringUtils3.areEqual(profile.id, active.id) && profile.isPlayable()) {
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
        Set groups = visibleGroups;
        if (groups.isEmpty()) {
            return loadChannels(null);
        }
        Set hidden = hiddenChannels;
        Cache sink = currentPlaylist.sink;
        if (sink != null) {
            return filterChannels(sink, groups, hidden).channels;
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
        Tuple cache = AppState.cache;
        ((HashMap) cache.first).remove(key);
        ((HashMap) cache.second).remove(url);
        boolean rememberLine = AppSettings.isRememberLine();
        boolean singleLine = Native.toIndex(1) == 1;
        if (rememberLine && singleLine) {
            ChannelState state = findState(channel);
            HashMap lines;
            if (state != null) {
                lines = state.lines;
            } else {
                lines = channelCache2;
            }
            String previous = (String) lines.get(channel.key());
            lines.put(channel.key(), url);
            String source;
            if (state == null || (source = state.sourceId) == null) {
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
            String title = profile != null ? profile.title : null;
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
        String label = (String) (state != null ? state.labels : channelIndex).get(channel.key());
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
        Set groups = state.hiddenGroups;
        if (groups.isEmpty()) {
            return channelsInGroup(source, null);
        }
        Set hidden = state.hiddenIds;
        HashSet seen = new HashSet<>();
        Iterable ids = state.playlist.ids;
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
            kernels = state.kernels;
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
        if (state == null || (source = state.sourceId) == null) {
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
}
