/*
 * Runs one of many small callback actions, chosen by the integer kind and applied to two captured
 * objects held in first and second. Each case casts those objects to the types it expects, so a
 * kind paired with the wrong objects fails with a ClassCastException. The largest case restores a
 * profile backup snapshot into the profile list, preferences, playlist files and in-memory app
 * state, then hands the rest to a follow-up task on the executor. Other cases handle alignment
 * timeouts, dialog choices, boot autostart, pausing a multi-view cell, DRM and codec release,
 * send-to-TV actions and subtitle status text. Any throwable escapes invoke() unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;

import io.dalvitor.App;
import io.dalvitor.BootReceiver;
import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;
import io.dalvitor.SendToTvActivity;
import io.dalvitor.TvActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiTask implements Task2 {
   /**
    * Selects the branch in invoke(): values 0 to 28 have their own case, and any other value falls
    * through to the default colour-picker branch.
    */
   public final int kind;
   /**
    * Captured argument whose type depends on kind; for most kinds it is the item or callback that
    * the action works on.
    */
   public final Object first;
   /**
    * Second captured argument, usually the owning controller, view or activity; like first, it is
    * fixed at construction.
    */
   public final Object second;

   /**
    * Builds the status line for kind 27, where first is a ResultHolder whose value is the cue text
    * and second is the translation session. Paused is checked first, so a paused session reports
    * paused even when a cached translation exists. After that come a cached result, an in-flight
    * request, and finally the not-yet-translated tag.
    */
   private final Object describeSubtitleStatus() {
      SubtitleTranslationSession session = (SubtitleTranslationSession)this.second;
      ResultHolder holder = (ResultHolder)this.first;
      String stateTag;
      if (session.paused) {
         stateTag = "（翻译已暂停）";
      } else if (session.lookupCache((String)holder.value) != null) {
         stateTag = "，已有译文";
      } else if (session.inFlightByText.containsKey(holder.value)) {
         stateTag = "，正在翻";
      } else {
         stateTag = "，还没翻";
      }

      // Only the first 16 characters of the cue are quoted, so a 40-character cue shows its
      // opening 16 characters inside the brackets.
      return "流字幕 到点" + stateTag + ' ' + "「" + StringUtils.take((String)holder.value, 16) + "」";
   }

   /**
    * Builds the status line for kind 28. first is the original text and second the result. The
    * skippedSameLanguage flag picks between the prefix for a cue skipped as same-language and the
    * prefix for a service that echoed the original text.
    */
   private final Object describeSameLanguage() {
      SubtitleTranslationResult result = (SubtitleTranslationResult)this.second;
      String text = (String)this.first;
      StringBuilder builder = new StringBuilder();
      String prefix;
      if (result.skippedSameLanguage) {
         prefix = "流字幕 判为同语，不翻 ";
      } else {
         prefix = "流字幕 服务返回原文 ";
      }

      // The quoted text is cut to 16 characters, as in the subtitle status line.
      return builder.append(prefix).append("「" + StringUtils.take(text, 16) + '」').toString();
   }

   @Override
   public final Object invoke() {
      try {
         // Every branch returns from inside this switch; anything thrown is caught below and
         // rethrown.
         switch (this.kind) {
            case 0: {
               // Kind 0 handles an alignment timeout. holder.value is the alignment task that was
               // current when the timeout was scheduled.
               AlignmentController controller = (AlignmentController)this.second;
               ResultHolder holder = (ResultHolder)this.first;
               TaskDispatcher alignTask = controller.alignTask;
               Object pendingTask = holder.value;
               // A holder that was never filled throws an uninitialized-property exception naming
               // "al" instead of comparing against null.
               if (pendingTask == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("al");
                  throw null;
               }

               // Identity check: if a newer alignment has replaced the task since the timeout was
               // scheduled, this stale timeout does nothing.
               if (alignTask == (TaskDispatcher)pendingTask) {
                  controller.hasPendingRestart = true;
                  controller.cancelAlignment(false);
                  // FAILED is assigned after cancelAlignment returns, so the final mode is FAILED
                  // whatever state the cancel left behind.
                  controller.alignMode = AlignState.FAILED;
                  if (DebugLog.verboseEnabled) {
                     DebugLog.log("音画组合：自动对齐失败（未找到稳定峰）");
                  }

                  // The pending callback runs last, so it observes the failed state and the
                  // restart flag.
                  Callback5 cb = controller.pendingCallback;
                  if (cb != null) {
                     cb.run();
                  }
               }

               return SubtitleAligner.INSTANCE;
            }
            case 1: {
               VideoDecoder decoder = (VideoDecoder)this.first;
               AlignmentController controller = (AlignmentController)this.second;
               // Kind 1 resets the retry count only when the reporting decoder is still the
               // primary stream; a callback from a replaced decoder leaves the count alone.
               if (decoder == controller.primaryStream) {
                  controller.retryCount = 0;
               }

               return SubtitleAligner.INSTANCE;
            }
            case 2: {
               // Kind 2 closes the choice dialog and reopens the same channels and listener in the
               // split-list adapter, using the clicked view's context.
               View dialogView = (ViewHolder)this.first;
               ChoiceDialog dialog = (ChoiceDialog)this.second;
               dialog.dismiss();
               // requireNonNull throws a NullPointerException if the view has no context, before
               // any adapter is built.
               new ChoiceDialogSplitListAdapter(Objects.requireNonNull(dialogView.getContext()), dialog.channels, dialog.listener).show();
               return SubtitleAligner.INSTANCE;
            }
            case 3: {
               Channel2 ch = (Channel2)this.first;
               ChoiceDialog dialog = (ChoiceDialog)this.second;
               dialog.dismiss();
               // Kind 3 dismisses first, then reports the picked channel to the listener with
               // index 0 and FALSE.
               dialog.listener.onSelected(ch, 0, Boolean.FALSE);
               return SubtitleAligner.INSTANCE;
            }
            case 4: {
               // Kind 4 restores a backup: snap.json holds the exported data and snap.dir holds
               // playlist files named by profile id with the ".m3u" suffix. Steps run in a fixed
               // order: parse, filter, dedupe, enforce limits, merge, import settings, rebuild
               // favourite order, choose the active profile, write files and preferences, delete
               // the directory, then start the follow-up task.
               ProfileSnapshot snap = (ProfileSnapshot)this.second;
               Callback done = (Callback)this.first;
               List<String> pk = BackupManager.profileJsonKeys;
               List<String> sk = BackupManager.profileSetKeys;
               // Boxed increment used with Map.merge to add one to a bucket count.
               Integer one = 1;
               JSONObject root = snap.json;
               File dir = snap.dir;
               JSONArray profilesJson = root.optJSONArray("profiles");
               // A missing or non-array "profiles" entry is treated as empty, so the restore still
               // runs and only settings, favourites and state are affected.
               JSONArray arr = profilesJson == null ? new JSONArray() : profilesJson;

               List<Profile> profiles = new ArrayList<>();
               // Walks indices 0 up to length minus one; optJSONObject yields null for non-object
               // entries, and those entries are skipped like unparsable ones.
               IntRangeIterator profileIndices = (IntRangeIterator)MediaStreamUtils.createRangeUntil(0, arr.length()).iterator();
               while (profileIndices.hasNext()) {
                  JSONObject o = arr.optJSONObject(profileIndices.nextInt());
                  Profile parsed;
                  if (o != null) {
                     try {
                        parsed = RestoreUrlRewriter.profileFromJson(o);
                     } catch (Throwable e) {
                        // An entry that cannot be parsed is skipped
                        parsed = null;
                     }
                  } else {
                     parsed = null;
                  }

                  if (parsed != null) {
                     profiles.add(parsed);
                  }
               }

               List<Profile> accepted = new ArrayList<>();
               for (Profile profile : profiles) {
                  // Only profiles whose id matches profileIdPattern and whose kind is one of the
                  // three listed strings are accepted; any other profile is dropped without
                  // notice.
                  if (BackupManager.profileIdPattern.matches2(profile.id)
                     && UiUtils.setOf(new String[]{"subscription", "file", "manual"}).contains(profile.kind)) {
                     accepted.add(profile);
                  }
               }

               // The first occurrence of each id wins and order is kept, so ids a, b, a become a,
               // b.
               HashSet<String> seenIds = new HashSet<>();
               List<Profile> distinct = new ArrayList<>();
               for (Profile profile : accepted) {
                  if (seenIds.add(profile.id)) {
                     distinct.add(profile);
                  }
               }

               // optString returns an empty string when "active" is absent, and any id that names
               // no accepted profile is cleared to null just below.
               String maybeActive = root.optString("active");
               boolean activeListed = false;
               for (Profile profile : distinct) {
                  if (StringUtils3.areEqual(profile.id, maybeActive)) {
                     activeListed = true;
                     break;
                  }
               }

               if (!activeListed) {
                  maybeActive = null;
               }

               // planned starts with the current per-bucket counts. Profiles for which isManual()
               // is true count as "manual", and all others count as "subscription".
               List<Profile> curById = (List<Profile>)AppState.profiles;
               HashMap<String, Integer> planned = new HashMap<>();
               for (Profile profile : curById) {
                  String key = profile.isManual() ? "manual" : "subscription";
                  planned.merge(key, one, Integer::sum);
               }

               // Imported profiles beyond the per-type limit are quarantined instead of added
               HashSet<String> quarantined = new HashSet<>();
               // Candidates are visited in ProfileComparator order, which is given the imported
               // active id, so that order decides which new profiles take the remaining slots.
               for (Profile profile : (List<Profile>)ListUtils.sortedWith(distinct, new ProfileComparator(0, maybeActive))) {
                  boolean alreadyPresent = false;
                  for (Profile existing : curById) {
                     if (StringUtils3.areEqual(existing.id, profile.id)) {
                        alreadyPresent = true;
                        break;
                     }
                  }

                  // An id already present is not counted again, because it replaces an existing
                  // profile rather than adding one.
                  if (alreadyPresent) {
                     continue;
                  }

                  Object countValue = planned.get(profile.isManual() ? "manual" : "subscription");
                  if (countValue == null) {
                     countValue = 0;
                  }

                  int count = ((Number)countValue).intValue();
                  // The bucket count is compared with the limit for this profile's kind. For
                  // example, with a limit of 3 and two existing subscriptions, three new
                  // subscription profiles go as follows: the first raises the count to 3, and the
                  // next two are quarantined.
                  if (count < Native.mapIndex(NetworkUtils.parseSourceType(profile.kind))) {
                     String key = profile.isManual() ? "manual" : "subscription";
                     planned.merge(key, one, Integer::sum);
                  } else {
                     quarantined.add(profile.id);
                  }
               }

               // kept follows the original import order of distinct, not the sorted order used for
               // the limit check.
               List<Profile> kept = new ArrayList<>();
               for (Profile profile : distinct) {
                  if (!quarantined.contains(profile.id)) {
                     kept.add(profile);
                  }
               }

               List<Profile> merged = new ArrayList<>(ListUtils.sizeOrDefault(kept, 10));
               for (Profile profile : kept) {
                  // A profile is marked limited only when it is not manual and its kind's limit is
                  // not Integer.MAX_VALUE; each kept profile is copied with that flag.
                  boolean limited = !profile.isManual() && Native.mapIndex(NetworkUtils.parseSourceType(profile.kind)) != Integer.MAX_VALUE;
                  merged.add(Profile.copy(profile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, limited, false, 0, 0, null, false, null, null, null, false, false, 33537023));
               }

               // Existing profiles keep their positions; one whose id also appears in merged is
               // swapped for the imported version.
               List<Profile> updated = new ArrayList<>(ListUtils.sizeOrDefault(curById, 10));
               for (Profile profile : curById) {
                  Profile replacement = null;
                  for (Profile candidate : merged) {
                     if (StringUtils3.areEqual(candidate.id, profile.id)) {
                        replacement = candidate;
                        break;
                     }
                  }

                  updated.add(replacement != null ? replacement : profile);
               }

               // Profiles unknown on this device are collected in merged order and appended after
               // the existing ones.
               List<Profile> novel = new ArrayList<>();
               for (Profile profile : merged) {
                  boolean known = false;
                  for (Profile existing : curById) {
                     if (StringUtils3.areEqual(existing.id, profile.id)) {
                        known = true;
                        break;
                     }
                  }

                  if (!known) {
                     novel.add(profile);
                  }
               }

               List<Profile> allProfiles = ListUtils.plus(updated, novel);

               List<String> mergedIds = new ArrayList<>(ListUtils.sizeOrDefault(merged, 10));
               for (Profile profile : merged) {
                  mergedIds.add(profile.id);
               }

               // liveIds holds the ids of imported profiles that survived filtering and
               // quarantine. It scopes the playlist copies, per-profile state, favourite entries
               // and the imported active id.
               Set<String> liveIds = ListUtils.toSet(mergedIds);

               List<ObjectPair> playlistPairs = new ArrayList<>();
               for (String id : liveIds) {
                  // A playlist copy is used only when the file exists as a regular file in the
                  // snapshot directory.
                  File playlist = new File(dir, id + ".m3u");
                  if (!playlist.isFile()) {
                     playlist = null;
                  }

                  ObjectPair pair = playlist != null ? new ObjectPair(id, playlist) : null;
                  if (pair != null) {
                     playlistPairs.add(pair);
                  }
               }

               Map<String, File> playlistCopies = MapUtils.toMap(playlistPairs);

               // Manual URLs come from the "manual" object and apply only to merged manual
               // profiles; a missing or empty string yields no entry.
               JSONObject manualMap = root.optJSONObject("manual");
               List<Profile> manualProfiles = new ArrayList<>();
               for (Profile profile : merged) {
                  if (profile.isManual()) {
                     manualProfiles.add(profile);
                  }
               }

               List<ObjectPair> urlPairs = new ArrayList<>();
               for (Profile profile : manualProfiles) {
                  ObjectPair pair = null;
                  if (manualMap != null) {
                     String rawUrl = manualMap.optString(profile.id);
                     if (rawUrl != null && rawUrl.length() > 0) {
                        pair = new ObjectPair(profile.id, rawUrl);
                     }
                  }

                  if (pair != null) {
                     urlPairs.add(pair);
                  }
               }

               Map<String, String> manualUrls = MapUtils.toMap(urlPairs);

               Counter favCount = new Counter();
               JSONObject prefsObj = root.optJSONObject("prefs");
               // Backups from the Android platform go through the typed "prefs" import; all others
               // go through the per-profile "state" import. A missing "kind" counts as "tv" and is
               // compared with this device's kind.
               boolean fromAndroid = StringUtils3.areEqual(root.optString("platform"), "android");
               boolean sameDeviceKind;
               if (fromAndroid) {
                  String kindName = root.optString("kind", "tv");
                  sameDeviceKind = StringUtils3.areEqual(kindName, !DeviceUtils.isTelevision(MediaUtil.getAppContext()) ? "phone" : "tv");
               } else {
                  sameDeviceKind = false;
               }

               if (fromAndroid && prefsObj != null) {
                  SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                  Iterator<String> keys = prefsObj.keys();

                  nextKey:
                  while (keys.hasNext()) {
                     String key = keys.next();
                     // Excluded keys are skipped, and so is any key containing "." followed by a
                     // quarantined id, so settings of quarantined profiles are not restored.
                     if (BackupManager.isExcludedKey(key)) {
                        continue;
                     }

                     for (String quarantinedId : quarantined) {
                        if (StringUtils.contains(key, "." + quarantinedId, false)) {
                           continue nextKey;
                        }
                     }

                     // From another device kind only profile-scoped keys are taken over
                     if (!sameDeviceKind) {
                        // Prefixes are built from profileKey(name, "") for every set and JSON key
                        // name; a key must start with one of them to pass.
                        List<String> profileKeys = ListUtils.plus(sk, pk);
                        if (profileKeys.isEmpty()) {
                           continue;
                        }

                        boolean profileScoped = false;
                        for (String profileKey : profileKeys) {
                           if (StringUtils2.startsWith(key, BackupManager.profileKey(profileKey, ""), false)) {
                              profileScoped = true;
                              break;
                           }
                        }

                        if (!profileScoped) {
                           continue;
                        }
                     }

                     // Each value is an object tagged by one letter, checked in the order b, i, l,
                     // f, s, S, and the first tag found wins. Non-object values and unknown tags
                     // write nothing, and "f" is narrowed from double to float.
                     JSONObject value = prefsObj.optJSONObject(key);
                     if (value != null) {
                        if (value.has("b")) {
                           editor.putBoolean(key, value.optBoolean("b"));
                        } else if (value.has("i")) {
                           editor.putInt(key, value.optInt("i"));
                        } else if (value.has("l")) {
                           editor.putLong(key, value.optLong("l"));
                        } else if (value.has("f")) {
                           editor.putFloat(key, (float)value.optDouble("f"));
                        } else if (value.has("s")) {
                           editor.putString(key, value.optString("s"));
                        } else if (value.has("S")) {
                           JSONArray items = value.optJSONArray("S");
                           IntRange itemRange = MediaStreamUtils.createRangeUntil(0, items.length());
                           List<String> strings = new ArrayList<>(ListUtils.sizeOrDefault(itemRange, 10));
                           IntRangeIterator itemIndices = (IntRangeIterator)itemRange.iterator();
                           while (itemIndices.hasNext()) {
                              strings.add(items.optString(itemIndices.nextInt()));
                           }

                           Set<String> stringSet = ListUtils.toSet(strings);
                           // Only string sets whose key starts with "favorites." add their size to
                           // the favourites count passed to the follow-up task.
                           if (StringUtils2.startsWith(key, "favorites.", false)) {
                              favCount.count = stringSet.size() + favCount.count;
                           }

                           editor.putStringSet(key, stringSet);
                        }
                     }
                  }

                  // commit() writes synchronously, so the imported preferences are stored before
                  // the later steps open new editors.
                  editor.commit();
               }

               JSONObject stateObj = root.optJSONObject("state");
               // For non-Android backups, each live profile's set keys are read as string arrays
               // with empty strings removed, and its JSON keys are stored as JSON text; both are
               // written under profileKey(key, id).
               if (!fromAndroid && stateObj != null) {
                  SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                  for (String id : liveIds) {
                     JSONObject per = stateObj.optJSONObject(id);
                     if (per == null) {
                        continue;
                     }

                     for (String key : sk) {
                        JSONArray items = per.optJSONArray(key);
                        if (items != null) {
                           IntRange itemRange = MediaStreamUtils.createRangeUntil(0, items.length());
                           List<String> strings = new ArrayList<>(ListUtils.sizeOrDefault(itemRange, 10));
                           IntRangeIterator itemIndices = (IntRangeIterator)itemRange.iterator();
                           while (itemIndices.hasNext()) {
                              strings.add(items.optString(itemIndices.nextInt()));
                           }

                           List<String> nonEmpty = new ArrayList<>();
                           for (String item : strings) {
                              if (item.length() > 0) {
                                 nonEmpty.add(item);
                              }
                           }

                           Set<String> stringSet = ListUtils.toSet(nonEmpty);
                           editor.putStringSet(BackupManager.profileKey(key, id), stringSet);
                           // Only the "favorites" set adds to the count, as in the typed import.
                           if (StringUtils3.areEqual(key, "favorites")) {
                              favCount.count = stringSet.size() + favCount.count;
                           }
                        }
                     }

                     for (String key : pk) {
                        JSONObject value = per.optJSONObject(key);
                        if (value != null) {
                           editor.putString(BackupManager.profileKey(key, id), value.toString());
                        }
                     }
                  }

                  editor.commit();
               }

               JSONArray favOrder = root.optJSONArray("favOrder");
               if (favOrder != null) {
                  IntRange orderRange = MediaStreamUtils.createRangeUntil(0, favOrder.length());
                  List<String> importedOrder = new ArrayList<>(ListUtils.sizeOrDefault(orderRange, 10));
                  IntRangeIterator orderIndices = (IntRangeIterator)orderRange.iterator();
                  while (orderIndices.hasNext()) {
                     importedOrder.add(favOrder.optString(orderIndices.nextInt()));
                  }

                  List<String> currentOrder = (List<String>) AppState.loadFavoriteOrder();
                  List<String> restoredOrder;
                  // An entry is kept only if parseTabPair succeeds, it names a live profile, and
                  // the same entry string has not been seen yet. If either the imported list or
                  // the live ids is empty, nothing is restored.
                  if (!importedOrder.isEmpty() && !liveIds.isEmpty()) {
                     HashSet<String> seenEntries = new HashSet<>(importedOrder.size());
                     List<String> filtered = new ArrayList<>(importedOrder.size());
                     restoredOrder = filtered;
                     for (String entry : importedOrder) {
                        ObjectPair pair = MediaUtil.parseTabPair(entry);
                        if (pair != null) {
                           String profileId = (String)pair.first;
                           if (profileId == null || !liveIds.contains(profileId) || !seenEntries.add(entry)) {
                              continue;
                           }

                           filtered.add(entry);
                        }
                     }
                  } else {
                     restoredOrder = EmptyList.INSTANCE;
                  }

                  // Entries of restored profiles take the slots of those profiles in the current order
                  if (!currentOrder.isEmpty()) {
                     List<String> combined = new ArrayList<>(restoredOrder.size() + currentOrder.size());
                     int next = 0;
                     for (String entry : currentOrder) {
                        ObjectPair pair = MediaUtil.parseTabPair(entry);
                        String profileId;
                        if (pair != null) {
                           profileId = (String)pair.first;
                        } else {
                           profileId = null;
                        }

                        if (profileId != null && liveIds.contains(profileId)) {
                           if (next < restoredOrder.size()) {
                              combined.add(restoredOrder.get(next));
                              next++;
                           }

                           continue;
                        }

                        combined.add(entry);
                     }

                     for (; next < restoredOrder.size(); next++) {
                        combined.add(restoredOrder.get(next));
                     }

                     restoredOrder = combined;
                  }

                  SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                  // An empty result removes the global order key instead of storing an empty
                  // array.
                  if (restoredOrder.isEmpty()) {
                     editor.remove("favOrder.global");
                  } else {
                     editor.putString("favOrder.global", new JSONArray(restoredOrder).toString());
                  }

                  editor.commit();
               }

               // The active id is chosen in three steps: the imported one if it is still live,
               // otherwise the current active id if it is still in allProfiles, otherwise the
               // first profile's id. It stays null only when allProfiles is empty.
               resolveActive: {
                  if (maybeActive != null) {
                     if (!liveIds.contains(maybeActive)) {
                        maybeActive = null;
                     }

                     if (maybeActive != null) {
                        break resolveActive;
                     }
                  }

                  maybeActive = AppState.activeProfile;
                  boolean stillListed = false;
                  if (maybeActive != null) {
                     for (Profile profile : allProfiles) {
                        if (StringUtils3.areEqual(profile.id, maybeActive)) {
                           stillListed = true;
                           break;
                        }
                     }
                  }

                  if (!stillListed) {
                     maybeActive = null;
                  }

                  if (maybeActive == null) {
                     Profile firstProfile = (Profile)ListUtils.firstOrNull(allProfiles);
                     if (firstProfile != null) {
                        maybeActive = firstProfile.id;
                     } else {
                        maybeActive = null;
                     }
                  }
               }

               // Each restored manual URL is saved and any existing playlist file for that id is
               // deleted.
               SharedPreferences.Editor manualEditor = AppState.manualUrlPrefs().edit();
               for (Map.Entry<String, String> entry : manualUrls.entrySet()) {
                  String key = entry.getKey();
                  manualEditor.putString(key, entry.getValue());
                  AppState.playlistFile(key).delete();
               }

               manualEditor.commit();

               // Snapshot playlists are moved after those deletes, so a profile that has both a
               // URL and a copied playlist ends up with the copied file.
               for (Map.Entry<String, File> entry : playlistCopies.entrySet()) {
                  String key = entry.getKey();
                  AppState.movePlaylistFile(entry.getValue(), key);
               }

               // The in-memory list and active id are updated and the error, filter and channel
               // caches are cleared, so later lookups rebuild from the new profiles.
               AppState.setProfiles(allProfiles);
               if (maybeActive != null) {
                  AppState.activeProfile = maybeActive;
               }

               AppState.lastError = null;
               AppState.filterCache = null;
               AppState.channelCache.clear();

               SharedPreferences.Editor profileEditor = AppSettings.getPreferences().edit();
               JSONArray profilesArray = new JSONArray();
               for (Profile profile : allProfiles) {
                  profilesArray.put(profile.toJson());
               }

               // The profile list is persisted as a JSON array; the stored active id is left
               // untouched when none was resolved.
               SharedPreferences.Editor savedEditor = profileEditor.putString("profiles", profilesArray.toString());
               if (maybeActive != null) {
                  savedEditor.putString("activeProfile", maybeActive);
               }

               savedEditor.commit();
               // The snapshot directory is removed only after its playlist files have been moved
               // out.
               FileUtils.deleteRecursively(dir);

               String rewrite = root.optString("rewrite");
               String headers = root.optString("headers");
               // Rewrite handling counts as requested when either the rewrite text or the headers
               // text is non-blank.
               boolean hasRewriteRules;
               if (StringUtils.isBlank(rewrite)) {
                  hasRewriteRules = !StringUtils.isBlank(headers);
               } else {
                  hasRewriteRules = true;
               }

               // Applying the rules additionally requires Native.isAvailable(); both flags, along
               // with the merged profiles, favourites count and quarantine set, go to the
               // follow-up task on App.executor.
               boolean applyRewrite = hasRewriteRules && Native.isAvailable();
               App.executor.execute(new RestoreFinishTask(applyRewrite, rewrite, headers, merged, favCount, sameDeviceKind, quarantined, hasRewriteRules, done));
               return SubtitleAligner.INSTANCE;
            }
            case 5: {
               // Kind 5 handles boot: the pending broadcast result must be finished on every path,
               // so a failure while reading the setting finishes it before rethrowing.
               BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult)this.second;
               Context context = (Context)this.first;
               boolean autostart;
               try {
                  // A missing "tvAutostart" preference counts as false before it is passed through
                  // Native.toggleFlag.
                  autostart = Native.toggleFlag(AppSettings.getPreferences().getBoolean("tvAutostart", false));
               } catch (Throwable e) {
                  result.finish();
                  throw e;
               }

               if (autostart) {
                  try {
                     // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starting an activity from
                     // a non-activity context requires.
                     context.startActivity(new Intent(context, TvActivity.class).addFlags(268435456));
                  } catch (Throwable e) {
                     // Starting the activity from the background may be refused; boot handling goes on
                  }
               }

               result.finish();
               return SubtitleAligner.INSTANCE;
            }
            case 6: {
               // Kind 6 opens the manual-channel page for the captured id from the page's
               // activity.
               ChannelPageView page = (ChannelPageView)this.second;
               String channelId = (String)this.first;
               Navigation.openManualChannel(page.activity, null, channelId);
               return SubtitleAligner.INSTANCE;
            }
            case 7: {
               // Kind 7 totals the sizes of every set in the map. Only when the total is exactly
               // one is that single item passed on; otherwise single stays null.
               HashMap temp = (HashMap)this.second;
               CountsCallback done = (CountsCallback)this.first;
               int totalQ = 0;
               for (Object q : temp.values()) {
                  totalQ += ((Set)q).size();
               }

               Integer total = totalQ;
               String single = null;
               if (totalQ == 1) {
                  Collection values = temp.values();
                  Object onlySet = ListUtils.first(values);
                  single = (String)ListUtils.first((Iterable)onlySet);
               }

               done.apply(temp, total, single);
               return SubtitleAligner.INSTANCE;
            }
            case 8: {
               // Kind 8 toggles a multi-view cell. A paused cell is reset and the next window is
               // loaded. A playing cell is marked paused and, when possible, detached with a still
               // frame captured.
               MultiViewManager talk = (MultiViewManager)this.second;
               PlaybackOverlay overlay = (PlaybackOverlay)this.first;
               if (overlay.state == VideoCellState.PAUSED) {
                  talk.resetWindow(overlay);
                  talk.loadNextWindow();
               } else {
                  PlaybackCallback session = overlay.playback;
                  SurfaceView video = overlay.bufferIndicator.getVideo();
                  overlay.state = VideoCellState.PAUSED;
                  // A still frame is captured only with a live session and a valid surface of
                  // positive size; otherwise the window is released straight away.
                  if (session != null && video.getWidth() > 0 && video.getHeight() > 0
                     && video.getHolder().getSurface().isValid()) {
                     // The session is detached and its listener cleared before the surface key is
                     // released, so no further playback callbacks reach this overlay.
                     overlay.playback = null;
                     session.setListener(null);
                     String surfaceKey = overlay.urlKey;
                     if (surfaceKey != null) {
                        SurfaceRegistry.release(surfaceKey);
                        overlay.urlKey = null;
                     }

                     // The start timeout stops only if this overlay was the one starting.
                     if (talk.pendingWindow == overlay) {
                        talk.pendingWindow = null;
                        talk.handler.removeCallbacks(talk.startTimeoutTask);
                     }

                     // Keep a still frame of at most 960 px width while paused
                     float scale = Math.min(1.0F, 960.0F / video.getWidth());
                     Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)(video.getWidth() * scale)),
                        Math.max(1, (int)(video.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                     SnapshotCallback callback = new SnapshotCallback(session, overlay, bitmap, 8);
                     try {
                        PixelCopyListener listener = new PixelCopyListener(0, callback);
                        Looper mainLooper = Looper.getMainLooper();
                        // PixelCopy delivers its result on the main looper; if the request itself
                        // throws, the callback is told FALSE right away so the pause still
                        // completes.
                        PixelCopy.request(video, bitmap, listener, new Handler(mainLooper));
                     } catch (Throwable e) {
                        callback.onResult(Boolean.FALSE);
                     }
                  } else {
                     talk.releaseWindow(overlay, false, false);
                  }
               }

               return SubtitleAligner.INSTANCE;
            }
            case 9: {
               PlaybackCallback session = (PlaybackCallback)this.second;
               PlaybackController controller = (PlaybackController)this.first;
               // Kind 9 clears the controller only if this session is still the active one, so a
               // late event from an older session is ignored.
               if (session == controller.activeSession) {
                  controller.clearSession();
               }

               return SubtitleAligner.INSTANCE;
            }
            case 10: {
               Activity act = (Activity)this.second;
               PlaybackController controller = (PlaybackController)this.first;
               // Kind 10 returns a new GestureDetector for the activity, driven by a listener
               // bound to the controller.
               PlayerGestureListener listener = new PlayerGestureListener(1, controller);
               return new GestureDetector(act, listener);
            }
            case 11: {
               // Kind 11 shows the hidden-groups dialog for the profile being edited, with each
               // box pre-checked when its group is in the saved hidden set.
               List<String> groups = (List<String>)this.first;
               ProfileFormActivity activity = (ProfileFormActivity)this.second;
               Profile initial = activity.profile;
               String pid = initial.id;
               Set hidden = AppState.getHiddenGroups(pid);
               int size = groups.size();
               boolean[] checked = new boolean[size];
               for (int index = 0; index < size; index++) {
                  checked[index] = hidden.contains(groups.get(index));
               }

               AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                  .setTitle(Localizer.format("隐藏频道组", new Object[0]));
               List<String> labels = new ArrayList<>(ListUtils.sizeOrDefault(groups, 10));
               for (String group : groups) {
                  // The empty group name gets a localized label for display only; groups still
                  // holds "", so saving maps back to the real names.
                  if (group.length() == 0) {
                     group = Localizer.format("未分组", new Object[0]);
                  }

                  labels.add(group);
               }

               // The same checked array is handed to both listeners, so toggles made in the list
               // are what the save listener reads.
               AlertDialog.Builder dialogBuilder = builder.setMultiChoiceItems((CharSequence[])labels.toArray(new String[0]),
                     checked, new CheckedItemsListener(checked, 0))
                  .setPositiveButton(Localizer.format("确定", new Object[0]),
                     new HiddenGroupsSaveListener(pid, hidden, groups, activity, checked));
               DialogHelpers.showWithNegativeButton("取消", new Object[0], dialogBuilder, null);
               return SubtitleAligner.INSTANCE;
            }
            case 12:
               // Kind 12 delegates to the view's settings menu with the captured holder.
               TodayRecommendView.showSettingsMenu((TodayRecommendView)this.second, (ResultHolder)this.first);
               return SubtitleAligner.INSTANCE;
            case 13: {
               ExportTask task = (ExportTask)this.second;
               TodayRecommendView target = (TodayRecommendView)this.first;
               // Kinds 13 to 15 each call Native.writeStrings with different arguments, then post
               // a MenuResultRunnable to the main handler with codes 1, 3 and 2; kind 13 passes -1
               // and the task label.
               Native.writeStrings(-1L, null, task.label);
               App.mainHandler.post(new MenuResultRunnable(target, 1));
               return SubtitleAligner.INSTANCE;
            }
            case 14: {
               MutableLong request = (MutableLong)this.second;
               TodayRecommendView target = (TodayRecommendView)this.first;
               // Kind 14 passes the stored request value with an empty string.
               Native.writeStrings(request.value, null, "");
               App.mainHandler.post(new MenuResultRunnable(target, 3));
               return SubtitleAligner.INSTANCE;
            }
            case 15: {
               ArrayList lines = (ArrayList)this.second;
               TodayRecommendView target = (TodayRecommendView)this.first;
               // Kind 15 passes -1 with the lines joined by newlines.
               Native.writeStrings(-1L, ListUtils.joinToString(lines, "\n", null, null, null, 62), "");
               App.mainHandler.post(new MenuResultRunnable(target, 2));
               return SubtitleAligner.INSTANCE;
            }
            case 16: {
               MediaCardView card = (MediaCardView)this.second;
               Channel2 ch = (Channel2)this.first;
               // Kind 16 applies the fallback icon only if the card is visible (0 is
               // View.VISIBLE), still shows the same channel and has no cover, so a late callback
               // for a reused card changes nothing.
               if (card.getVisibility() == 0 && StringUtils3.areEqual(card.item, ch) && card.cover == null) {
                  card.fallbackIcon = true;
                  card.applyCover();
                  card.requestLayout();
               }

               return SubtitleAligner.INSTANCE;
            }
            case 17: {
               Regex regex = (Regex)this.second;
               CharSequence input = (CharSequence)this.first;
               Matcher matcher = regex.pattern.matcher(input);
               // Kind 17 searches from index 0 and returns a match object built from the matcher
               // and input, or null when nothing matches.
               return matcher.find(0) ? new IpAddressMatch(matcher, input) : null;
            }
            case 18: {
               CountDownLatch latch = (CountDownLatch)this.second;
               DrmIds session = (DrmIds)this.first;
               if (latch != null) {
                  // Kind 18 waits at most 3 seconds for the latch when one is given; the release
                  // continues whether or not the count reached zero.
                  latch.await(3L, TimeUnit.SECONDS);
               }

               MediaDrm drm = session.drm;

               // Each release step is best effort
               try {
                  session.crypto.release();
               } catch (Throwable e) {
               }

               try {
                  drm.closeSession(session.sessionId);
               } catch (Throwable e) {
               }

               try {
                  drm.close();
               } catch (Throwable e) {
               }

               return SubtitleAligner.INSTANCE;
            }
            case 19: {
               MediaCodec codec = (MediaCodec)this.second;
               String codecName = (String)this.first;
               // Kind 19 returns the codec to CodecPool under its name.
               CodecPool.releaseCodec$default(codec, codecName, false, true, false, 16);
               return SubtitleAligner.INSTANCE;
            }
            case 20: {
               CountDownLatch latch = (CountDownLatch)this.first;
               CodecRelease rec = (CodecRelease)this.second;
               try {
                  // Kind 20 counts the latch down in finally, so a waiter is released even if the
                  // codec release throws.
                  CodecPool.releaseCodec$default(rec.codec, rec.name, true, false, false, 24);
               } finally {
                  latch.countDown();
               }

               return SubtitleAligner.INSTANCE;
            }
            case 21: {
               LabeledTriple row = (LabeledTriple)this.first;
               SendToTvActivity activity = (SendToTvActivity)this.second;
               // Kind 21 connects to a listed device with false; kind 22 connects with true, using
               // a triple built from the saved pairing request.
               activity.connectTo(row, false);
               return SubtitleAligner.INSTANCE;
            }
            case 22: {
               PairSaveRequest req = (PairSaveRequest)this.first;
               SendToTvActivity activity = (SendToTvActivity)this.second;
               String deviceId = req.deviceId;
               String deviceName = req.deviceName;
               String pairCode = req.pairCode;
               activity.connectTo(new LabeledTriple(deviceId, deviceName, pairCode), true);
               return SubtitleAligner.INSTANCE;
            }
            case 23: {
               OptionItem opt = (OptionItem)this.first;
               SendToTvActivity activity = (SendToTvActivity)this.second;
               // Kind 23 toggles the option's box only while nothing is sending, the activity is
               // not done and the option is not enabled; a missing box throws.
               if (!activity.sending && !activity.done && !opt.enabled) {
                  CompoundButton box = opt.checkBox;
                  if (box == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("box");
                     throw null;
                  }

                  box.toggle();
               }

               return SubtitleAligner.INSTANCE;
            }
            case 24: {
               DeviceRef row = (DeviceRef)this.second;
               SettingsView settings = (SettingsView)this.first;
               long did = row.id;
               SettingsPage callback = new SettingsPage(7, settings, false);
               // Kind 24 sends {"id": deviceId} to the device admin endpoint through
               // LicenseManager.sendAuthed, with a settings callback for the reply.
               JSONObject body = new JSONObject().put("id", did);
               LicenseManager.sendAuthed("/v1/devices/admin", body, callback);
               return SubtitleAligner.INSTANCE;
            }
            case 25:
               ((SettingsView)this.second).showEditDialog((String)this.first);
               return SubtitleAligner.INSTANCE;
            case 26: {
               AtomicBoolean cancelled = (AtomicBoolean)this.second;
               HttpURLConnection[] connections = (HttpURLConnection[])this.first;
               // Kind 26 sets the cancelled flag first so that code checking it stops. If a
               // connection is in slot 0, it is disconnected on App.executor rather than on the
               // calling thread.
               cancelled.set(true);
               HttpURLConnection connection = connections[0];
               if (connection != null) {
                  App.executor.execute(new DisconnectRunnable(connection, 3));
               }

               return SubtitleAligner.INSTANCE;
            }
            case 27:
               return this.describeSubtitleStatus();
            case 28:
               return this.describeSameLanguage();
            default: {
               // Any unlisted kind opens the colour picker for the original-caption colour,
               // starting from the current setting.
               View colorView = (ViewHolder)this.second;
               TranslatorSettings settings = (TranslatorSettings)this.first;
               Context context = colorView.getContext();
               String title = Localizer.format("原文颜色", new Object[0]);
               MediaUtils.showColorPicker(context, title, AppSettings.getCaptionOriginalColor(), new SubtitleSettingsAction(settings, 6));
               return SubtitleAligner.INSTANCE;
            }
         }
      } catch (Throwable e) {
         // sneakyThrow never returns; writing throw lets the compiler accept this as the end of
         // the method.
         throw sneakyThrow(e);
      }
   }

   /**
    * Kind 1: the decoder becomes first and the alignment controller second.
    */
   public MultiTask(VideoDecoder decoder, AlignmentController controller) {
      this.kind = 1;
      this.first = decoder;
      this.second = controller;
   }

   /**
    * Kind 5: the context is first and the pending result second; the receiver argument is not
    * stored.
    */
   public MultiTask(BootReceiver boot, BroadcastReceiver.PendingResult pr, Context context) {
      this.kind = 5;
      this.second = pr;
      this.first = context;
   }

   /**
    * The general constructor takes second before first, the reverse of the field order in the
    * class.
    */
   public MultiTask(Object second, Object first, int kind) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable is thrown as it is, checked
      // exceptions included.
      throw (T)thrown;
   }

    public final Object execute() {
        // Same result and effects as invoke().
        return invoke();
    }
}
