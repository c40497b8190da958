package unnamed;
import android.os.Handler;
import android.os.SystemClock;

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
import java.util.Set;
import org.json.JSONObject;

public final class AppState {
   public static Map stateMap;
   public static PendingJob pendingJob;
   public static boolean loading;
   public static String currentGroup;
   public static boolean started;
   public static boolean favoritesOnly;
   public static long lastUpdateTime;
   public static boolean filtered;
   public static String activeProfile;
   public static String activeSourceId;
   public static boolean activeLoaded;
   public static int counter;
   public static boolean fetchInProgress;
   public static Map lookupMap;
   public static StateWatcher watcher;
   public static String pendingKey;
   public static final AppState INSTANCE = new AppState();
   public static final ArrayList listeners = new ArrayList();
   public static List profiles;
   public static Set selectedIds;
   public static Set expandedIds;
   public static ItemSpec currentPlaylist;
   public static Map groupMap;
   public static Set favoriteIds;
   public static final HashMap entryCache;
   public static HashMap channelCache2;
   public static HashMap epgCache;
   public static HashMap channelNames;
   public static HashMap channelIndex;
   public static Map categoryMap;
   public static final HashMap optionCache;
   public static ItemSpec pendingPlaylist;
   public static Set visibleGroups;
   public static Set hiddenChannels;
   public static final LinkedHashMap pendingProfiles;
   public static final HashSet activeKeys;
   public static final ByteBufferDeque epgCacheStore;
   public static final ActionTask4 retryTask;

   public final void loadActiveProfile() {
      // Skips the reload while one is running, or when the active profile is already the loaded
      // source and its load finished.
      if (!loading && (!StringUtils3.areEqual(activeProfile, activeSourceId) || !activeLoaded)) {
         // Only once the license is ready: if the active profile is not enabled, the first other
         // enabled profile takes its place, is saved as "activeProfile" and announced.
         if (LicenseManager.ready) {
            Profile current = findActiveProfile();
            if (current != null) {
               if (current.isEnabled()) {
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
                     if (!StringUtils3.areEqual(candidate.key, current.key) && candidate.isEnabled()) {
                        break;
                     }
                  }

                  candidate = (Profile)found;
                  if (candidate != null) {
                     activeProfile = candidate.key;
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
         if (profile == null || !profile.isEnabled() && LicenseManager.ready) {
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
            EmptySet empty = EmptySet.INSTANCE;
            favoriteIds = empty;
            channelCache2 = new HashMap();
            epgCache = new HashMap();
            channelNames = new HashMap();
            channelIndex = new HashMap();
            categoryMap = EmptyMap.INSTANCE;
            visibleGroups = empty;
            hiddenChannels = empty;
            activeLoaded = true;
            postUpdate();
            applyPlaylist(ItemSpec.EMPTY);
            loading = false;
            notifyListeners(MainSection.FAVORITES);
         } else {
            String key = profile.key;
            File file = channelFileFor(key);
            // A remote source is trimmed again when its channel file is missing, or when the
            // license is ready and the saved limit differs from the current one.
            if (profile.isRemote() && (!file.exists() || LicenseManager.ready && readSavedLimit(key) != Native.getLimit())) {
               trimSourceChannels(key, loadSavedChannels(key));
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
         Profile profile = new Profile(33553905, System.currentTimeMillis(), name, "manual", "", (ItemSpec)null, (String)null);
         String key = profile.key;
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
               if (profile.isUsable() && profile.isEnabled()) {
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
                  if (!StringUtils3.areEqual(candidate.key, key) && candidate.isUsable() && candidate.isEnabled() && (!multiMode || candidate.hidden)) {
                     break;
                  }
               }

               candidate = (Profile)found;
               if (candidate == null) {
                  // With no replacement the active profile stays as it is.
                  return Outcome.NOT_FOUND;
               }

               String nextKey = candidate.key;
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
         String stored = (String)state.mapD.get(channel.getKey());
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
            state.mapD.remove(channel.getKey());
         } else {
            state.mapD.put(channel.getKey(), value);
         }

         Map options = state.mapD;
         // Cached parsed credentials are reused for untouched entries; only the changed key uses
         // the fresh parse, and entries without a cache are parsed again.
         LinkedHashMap resolved = new LinkedHashMap(MapUtils.mapCapacity(state.mapD.size()));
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
         AppSettings.getPreferences().edit().putString(prefKey("options", state.key), (new JSONObject(state.mapD)).toString()).apply();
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
         String key = profile.key;
         if (profile.isRemote()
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
               if (profile.hasLogin() && profile.autoLogin && needsLogin(profile)) {
                  loadProfile(this, key, new TaskWrapper(8, request), 6);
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
}
