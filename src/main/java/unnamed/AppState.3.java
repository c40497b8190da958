package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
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
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppState {
   public static boolean initialized;
   public static boolean favoritesOnly;
   public static boolean refreshing;
   public static int selectedIndex;
   public static String activeProfile;
   public static String activeSourceId;
   public static Triple lastSelection;
   public static boolean dirty;
   public static Map groupOrder;
   public static StateHolder state;
   public static int revision;
   public static final AppState INSTANCE = new AppState();
   public static final ArrayList listeners = new ArrayList<>();
   public static List profiles;
   public static Set hiddenGroups;
   public static Set favoriteKeys;
   public static final HashSet loadedSources;
   public static ItemSpec playlist;
   public static Map groupMap;
   public static Set blockedKeys;
   public static final HashMap channelIndex;
   public static HashMap logoCache;
   public static HashMap epgCache;
   public static HashMap groupCache;
   public static HashMap nameCache;
   public static Map aliases;
   public static final ExecutorService executor;
   public static final HashMap channelCache;
   public static final ScheduledTask callbackHandler;
   public static final LinkedHashSet pendingKeys;
   public static final IndexCache indexCache;
   public static final HashMap requestCache;
   public static final LinkedHashMap pendingProfiles;
   public static final HashSet failedSources;
   public static final ScheduledTask saveTask;

   public static void addSource(Profile profile, Uri uri, Callback callback) {
      profile.getClass();
      if (!LicenseManager.ready) {
         LicenseManager.whenReady(new DispatchTask7(profile, uri, callback, 2));
         return;
      }
      if (profile.isActive() && hasSourceOfType(profile.sourceType)) {
         TaskDispatcher2 task = new TaskDispatcher2(callback, profile, 5);
         if (uri == null) {
            fetchSource(profile, null, true, task);
         } else {
            App.executor.execute(new ArgTask(uri, task, 23));
         }
      } else {
         callback.onError(new IOException(restrictionMessage(profile)));
      }
   }

   public static SourceKey getStreamInfo(Channel2 channel) {
      Profile profile = findPlaylist(getSourceName(channel));
      Map keys = profile != null ? profile.selectionKeys : null;
      if (keys != null) {
         return (SourceKey) keys.get(channel.id);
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
         Cache cache = playlist.sink;
         if (cache != null) {
            int[] ids = cache.idsFor(channel.id);
            List results = new ArrayList();
            MultiSourceIterator iterator = new MultiSourceIterator(0, new IntArrayList(ids));

            while(iterator.hasNext()) {
               int index = ((Number)iterator.next()).intValue();
               Channel2 item = (Channel2)ListUtils.getOrNull(index, playlist.ids);
               if (item != null) {
                  results.add(item);
               }
            }

            List results2 = new ArrayList();
            Iterator needle = results.iterator();

            while(needle.hasNext()) {
               Object value = needle.next();
               Channel2 channel1 = (Channel2)value;
               if (StringUtils3.areEqual(channel1.sourceId, channel.sourceId)) {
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
                  Channel2 channel2 = (Channel2)ListUtils.getOrNull(index, playlist.ids);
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
         Iterator iterator = channelCache.entrySet().iterator();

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

   public static Map groupChannels(ItemSpec playlist) {
      if (playlist.sink != null) {
         return EmptyMaps.INSTANCE;
      } else {
         Map groupMap = new LinkedHashMap();
         Map map = new HashMap();
         Iterator iterator = playlist.ids.iterator();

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
               })).add(channel.flags);
            }
         }

         Map result = new LinkedHashMap(MapUtils.mapCapacity(groupMap.size()));
         iterator = groupMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            result.put(entry.getKey(), ListUtils.toList((Collection)entry.getValue()));
         }

         return result;
      }
   }


   public static void saveGroupOrder(String sourceName, ItemSpec playlist) {
      if (playlist.sink == null && profiles.size() >= 2 && Native.getLimit() > 1) {
         String json = (new JSONArray(playlist.items)).toString();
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
      int freeLimit = LicenseManager.ready ? Native.X1() : maxChannelCount(src);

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
      if (!profile.isLocal()) {
         int byRestriction = Native.mapIndex(NetworkUtils.parseSourceType(profile.sourceType));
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
      return !profile.isLocal() && channelFile.isFile() ? channelFile : null;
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

      if (findActiveProfile() == null || (target.isActive() && target.isFree())) {
         String removedId = activeProfile;
         if (Native.getLimit() > 1) {
            List<Profile> existingProfiles = profiles;
            if (existingProfiles == null || !existingProfiles.isEmpty()) {
               boolean matched = false;
               for (Profile item : existingProfiles) {
                  if (!item.locked
                        && (StringUtils3.areEqual(item.id, sourceName)
                        || bl && StringUtils3.areEqual(item.id, removedId))) {
                     matched = true;
                     break;
                  }
               }

               if (matched) {
                  List result = new ArrayList(ListUtils.sizeOrDefault(existingProfiles, 10));
                  for (Profile item : existingProfiles) {
                     if (!item.locked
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
         if (profile == null || !profile.isLocal()) {
            targetSource = null;
         }
         if (targetSource != null) {
            List existing = channelsOf(targetSource);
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
                     Channel2 entry = (Channel2) obj;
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

               Holder holder = new Holder();
               Object item;
               try {
                  item = Native.fetchChannel(name, url, customName);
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
            channels = getSourceChannels(channelState);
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
         task2.run();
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
}
