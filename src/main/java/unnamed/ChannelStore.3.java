package unnamed;
import android.os.Handler;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the profiles, channel lists, slots and caches as static fields. Methods here use them
 * directly with no lock; only the image-cache update in applyChangeSet takes ImageCache.lock.
 */
public final class ChannelStore {
    public static ObjectPair lastError;
    public static boolean activeLoaded;
    public static boolean favoritesOnly;
    public static boolean refreshPending;
    public static boolean isFirstRun;
    public static boolean fastRefresh;
    public static List recentGroups;
    public static String activeProfile;
    public static String activeSourceId;
    public static Triple filterCache;
    public static boolean reloading;
    public static int retryCount;
    public static Map groupMap;
    public static PendingOperation pendingOperation;
    public static boolean dirty;
    public static String epgUrl;
    public static int lastIndex;
    public static final ChannelStore INSTANCE = new ChannelStore();
    public static final ArrayList listeners = new ArrayList<>();
    public static List profiles;
    public static Set disabledIds;
    public static Set blockedGroups;
    public static final HashSet blockedSet;
    public static ChannelListState currentPlaylist;
    public static final ArrayList favoriteOrder;
    public static Map sourceMap;
    public static Set favoriteIds;
    public static final HashMap channelCache;
    public static HashMap nameIndex;
    public static HashMap urlIndex;
    public static HashMap groupIndex;
    public static HashMap idIndex;
    public static Map categoryMap;
    public static final LazyValue playlistDirHolder;
    public static final ExecutorService executor;
    public static final ScheduledTask callbackHandler;
    public static Set visibleGroups;
    public static Set hiddenChannels;
    public static final LinkedHashMap pendingProfiles;
    public static final ChannelState[] playlistSlots;
    public static List defaultList;
    public static final LazyValue auxDirHolder;
    public static final ScheduledTask handler;
    public static final HashSet activeKeys;
    public static final ScheduledTask retryTask;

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
                active = state != null ? !state.data.isEmpty() : hasCachedChannels(id);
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
                            Iterator iterator = ListUtils5.createRangeUntil(1, 64).iterator();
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
                Map overrides = profile.channelOverrides;
                // A copy is edited so it can be compared with the stored map; an unchanged map
                // causes no write and no reload.
                Map nameMap = new LinkedHashMap<>(overrides);
                if (originalGroup == null) {
                    nameMap.remove(groupName);
                } else {
                    nameMap.put(groupName, new SelectionKey2(originalGroup, originalName));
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
        if (LocalNetworkPermission.isLocalNetworkAllowed(StringUtils.trim(url).toString())) {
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
            if (activeUrnames.equals(orderForPlaylist(activeProfile.epgUrl, currentPlaylist.channels)) && set.isEmpty()) {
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

    public static void applyChangeSet(ChannelStore store, ChangeSet changeSet) {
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
            boolean isAccount = playlist.isAccountSource();
            String rawUrl = playlist.url;
            if (isAccount) {
                String httpUrl = StringUtils.trim(rawUrl).toString();
                Object account;
                try {
                    account = Native.K4(httpUrl);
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
                    loadCategoryChain(0, playlist.sourceOverride(), callbackRef, entry, playlist, httpUrl, new ArrayList<>(3), categoryNames);
                } else {
                    IOException exception = new IOException(error.getMessage(), error);
                    CommonUtils.deliverResult(new Failure(exception), callbackRef);
                }
                return;
            }
            if (playlist.isStalkerSource()) {
                ProfileStore callback = new ProfileStore(1);
                String cachedUrl = StringUtils.trim(rawUrl).toString();
                SourceOverride settings = playlist.sourceOverride();
                App.backgroundExecutor.execute(new ProfileBuildTask(cachedUrl, settings, playlist, callback, entry, callbackRef));
                return;
            }
            SourceOverride settings = playlist.sourceOverride();
            loadWithDefaults(playlist.url, settings.username, settings.password, entry, fromCache, settings.headers, callbackRef, 64);
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static List getVisiblePlaylist() {
        List src;
        if (hasChannels()) {
            // When channels exist, an empty group name is appended.
            src = ListUtils.plusElement(currentPlaylist.groups, "");
        } else {
            src = currentPlaylist.groups;
        }
        Set set = visibleGroups;
        // With nothing in visibleGroups the source list itself is returned, not a copy. Otherwise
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
        // Turning the mode off cancels the pending handler run and removes stale playlists.
        // Listeners are told in both directions.
        if (!wide) {
            App.mainHandler.removeCallbacks(handler);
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
        int startTime = profile != null ? profile.epgStartHours : 0;
        int endTime = profile != null ? profile.epgEndHours : 0;
        boolean inRange = Native.isInRange(startTime * 3600, endTime * 3600);
        String signature = profile != null ? profile.epgSignature : null;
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
                if (Native.checkTriple(playlistIndex, playlist.epgStartHours * 3600, playlist.epgEndHours * 3600)) {
                    inRange = true;
                }
                if (Native.checkChangedFlag(playlist.epgSignature, playlistIndex)) {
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

    public static int getFilteredIndex(GroupCatalog catalog) {
        Set set = visibleGroups;
        Set set1 = hiddenChannels;
        // -2 means no filtering applies: both sets are empty, or the catalog is not the current
        // playlist's.
        if (set.isEmpty() && set1.isEmpty() || catalog != currentPlaylist.catalog) {
            return -2;
        }
        return filterCached(catalog, set, set1).value;
    }

    public static final void loadCategoryChain(int index, SourceOverride config, Callback callbackRef, TimedEntry sourceEntry, Profile playlist, String cachedUrl, ArrayList fileList, List categoryUrls) {
        // Loads categoryUrls one index at a time; the callback gathers the downloaded files into
        // fileList.
        if (index < categoryUrls.size()) {
            Object url = categoryUrls.get(index);
            loadWithDefaults((String) url, config.username, config.password, null, true, config.headers, new FileCollectingCallback(index, config, callbackRef, sourceEntry, playlist, cachedUrl, fileList, categoryUrls), 64);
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
    public static FilterResult filterCached(GroupCatalog catalog, Set set, Set set1) {
        Triple entry = ChannelStore.filterCache;
        if (entry != null) {
            Object second = entry.second;
            ObjectPair key;
            if (entry.first != catalog || !StringUtils3.areEqual((key = (ObjectPair) second).first, set) || !StringUtils3.areEqual(key.second, set1)) {
                entry = null;
            }
            if (entry != null) {
                FilterResult cachedResult = (FilterResult) entry.third;
                if (cachedResult != null) {
                    return cachedResult;
                }
            }
        }
        FilterResult result = catalog.filter(set, set1);
        ChannelStore.filterCache = new Triple(catalog, new ObjectPair(set, set1), result);
        return result;
    }

    public static File getPlaylistFile(String sourceId) {
        // e.g. source "abc" maps to abc.m3u in the playlist directory.
        return new File((File) playlistDirHolder.getValue(), sourceId + ".m3u");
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
}
