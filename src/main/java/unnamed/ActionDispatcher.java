/*
 * Runs one callback whose behaviour is fixed by the type code given at construction, with every
 * branch sharing the captured Profile. Some codes null-check the argument and hand back the
 * captured profile. Code 2 builds a copy of the argument with several fields taken from the
 * captured profile. Code 3 handles the end of a playlist load by restoring that playlist's saved
 * settings from SharedPreferences into AppState statics. The remaining codes pass their argument,
 * wrapped, into AppState.updateProfile for the captured profile's id, and any exception raised
 * along the way reaches the caller unwrapped.
 */
package unnamed;

import android.content.SharedPreferences;

import io.dalvitor.Native;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ActionDispatcher implements Callback {
    /**
     * Branch selector read on each invoke: 0 to 14 each have their own case, and any other value
     * falls through to the final String branch.
     */
    public final int type;
    /**
     * Captured profile: codes 0, 1, 4, 5 return it, codes 2 and 3 read its fields, and the other
     * codes use its id as the key passed to AppState.
     */
    public final Profile profile;

    /**
     * Neither argument is checked here; a null profile surfaces only when invoke reads it.
     */
    public ActionDispatcher(Profile profile, int type) {
        this.type = type;
        this.profile = profile;
    }

    /**
     * The argument type depends on type: Profile for code 2, Results for 3, Integer for 6, 7 and
     * 10, Boolean for 8, 9 and 11, String for 12 to 14 and the default; a wrong type ends in
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object object) {
        try {
            switch (this.type) {
                case 0: {
                    // getClass() serves only as a null check: a null argument throws
                    // NullPointerException before the profile is returned, and the same holds for
                    // codes 1, 4 and 5.
                    object.getClass();
                    return this.profile;
                }
                case 1: {
                    object.getClass();
                    return this.profile;
                }
                case 2: {
                    Profile updated = (Profile)object;
                    // The argument is null-checked before Profile.copy reads its fields.
                    updated.getClass();
                    Profile source = this.profile;
                    // Name, EPG address, user agent, referer, both shifts and the catch-up rules
                    // come from the captured profile; the mask keeps every other field of updated.
                    return Profile.copy(updated, source.name, null, false, source.epgUrl, source.userAgent, source.referer, source.headers, 0L, null, 0, 0, 0, false, false, source.epgShift, source.catchupShift, source.catchupRules, false, null, null, null, false, false, 33095197);
                }
                case 3: {
                    // 加载完成：仅当结果属于当前列表且允许使用时，恢复该列表的本地设置
                    Results result = (Results)object;
                    AppState state = AppState.INSTANCE;
                    // The loading flag is cleared first, so it is reset on every path, including
                    // the ones that start loadActiveProfile again.
                    AppState.loading = false;
                    String activeProfile = AppState.activeProfile;
                    String id = this.profile.id;
                    if (vz.b(activeProfile, id) && (!LicenseManager.ready || this.profile.isReady())) {
                        // A blank configuration loads again when its stored limit differs from
                        // Native.getLimit(), again only once the license state is ready.
                        if (this.profile.isManual() && LicenseManager.ready && AppState.getProfileLimit(id) != Native.getLimit()) {
                            // Restarts the load for the active profile instead of restoring
                            // settings from this result.
                            state.loadActiveProfile();
                        } else {
                            // The selection is recorded before any per-playlist settings are read;
                            // every key below comes from AppState.prefKey with this same id.
                            AppState.setSelectedPlaylist(id);
                            Object value = result.value;
                            // A failed load (Failure) still restores settings, using
                            // ItemSpec.EMPTY as the spec.
                            ItemSpec spec = (ItemSpec)(value instanceof Failure ? null : value);
                            AppState.saveChannelSettings(id, spec == null ? ItemSpec.EMPTY : spec);
                            SharedPreferences preferences = AppSettings.getPreferences();
                            // A missing key yields EmptySets.INSTANCE, so a playlist with no saved
                            // favourites gets an empty set rather than null; getClass() still
                            // guards against a null return.
                            Set<String> favorites = preferences.getStringSet(AppState.prefKey("favorites", id), EmptySets.INSTANCE);
                            favorites.getClass();
                            // Copied through ListUtils.toSet before being assigned to
                            // AppState.favoriteIds.
                            AppState.favoriteIds = ListUtils.toSet(favorites);

                            // Stored as a JSON object string; a missing key, or one that
                            // JSONObject cannot parse, leaves lines null and the check below
                            // stores an empty map, so a stored {"a":"b"} gives a→b while a corrupt
                            // string gives an empty map.
                            String linesJson = AppSettings.getPreferences().getString(AppState.prefKey("lines", id), null);
                            HashMap<String, String> lines = null;
                            if (linesJson != null) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(linesJson);
                                } catch (Throwable e) {
                                    json = null;
                                }
                                if (json != null) {
                                    lines = new HashMap<>();
                                    Iterator<String> keys = json.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        lines.put(key, json.getString(key));
                                    }
                                }
                            }
                            if (lines == null) {
                                lines = new HashMap<>();
                            }
                            AppState.channelCache2 = lines;

                            // Same pattern as lines, but values go through optInt, so a value that
                            // is not a number becomes 0: {"x":"2"} gives x→2 and {"x":"abc"} gives
                            // x→0.
                            String audioJson = AppSettings.getPreferences().getString(AppState.prefKey("audio", id), null);
                            HashMap<String, Integer> audio = null;
                            if (audioJson != null) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(audioJson);
                                } catch (Throwable e) {
                                    json = null;
                                }
                                if (json != null) {
                                    audio = new HashMap<>();
                                    Iterator<String> keys = json.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        audio.put(key, json.optInt(key));
                                    }
                                }
                            }
                            if (audio == null) {
                                audio = new HashMap<>();
                            }
                            AppState.epgCache = audio;

                            // Hidden groups and hidden channels are kept under separate keys, and
                            // each falls back to an empty set when absent.
                            Set<String> hidden = AppSettings.getPreferences().getStringSet(AppState.prefKey("hidden", id), EmptySets.INSTANCE);
                            hidden.getClass();
                            AppState.hiddenGroupSet = ListUtils.toSet(hidden);
                            Set<String> hiddenChannels = AppSettings.getPreferences().getStringSet(AppState.prefKey("hiddenCh", id), EmptySets.INSTANCE);
                            hiddenChannels.getClass();
                            AppState.hiddenChannels = ListUtils.toSet(hiddenChannels);

                            // Same string-map pattern again, stored into AppState.channelNames.
                            String kernelJson = AppSettings.getPreferences().getString(AppState.prefKey("kernel", id), null);
                            HashMap<String, String> kernels = null;
                            if (kernelJson != null) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(kernelJson);
                                } catch (Throwable e) {
                                    json = null;
                                }
                                if (json != null) {
                                    kernels = new HashMap<>();
                                    Iterator<String> keys = json.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        kernels.put(key, json.getString(key));
                                    }
                                }
                            }
                            if (kernels == null) {
                                kernels = new HashMap<>();
                            }
                            AppState.channelNames = kernels;

                            // The raw option strings end up in AppState.channelIndex and are also
                            // the input for AppState.categoryMap below.
                            String optionsJson = AppSettings.getPreferences().getString(AppState.prefKey("options", id), null);
                            HashMap<String, String> options = null;
                            if (optionsJson != null) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(optionsJson);
                                } catch (Throwable e) {
                                    json = null;
                                }
                                if (json != null) {
                                    options = new HashMap<>();
                                    Iterator<String> keys = json.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        options.put(key, json.getString(key));
                                    }
                                }
                            }
                            if (options == null) {
                                options = new HashMap<>();
                            }
                            AppState.channelIndex = options;

                            // playerOptions keeps the raw strings. parsedOptions holds only
                            // entries whose Native.parseRequestOptions result is not blank, in the
                            // iteration order of options.
                            LinkedHashMap<String, SourceOverride> parsed = new LinkedHashMap<>(MapsHelper.mapCapacity(options.size()));
                            for (Map.Entry<String, String> entry : options.entrySet()) {
                                parsed.put(entry.getKey(), Native.parseRequestOptions(entry.getValue()));
                            }
                            LinkedHashMap<String, SourceOverride> validOptions = new LinkedHashMap<>();
                            for (Map.Entry<String, SourceOverride> entry : parsed.entrySet()) {
                                // Entries whose parsed override isBlank are dropped: with options
                                // a and b where only b parses to a blank override, categoryMap
                                // holds only a.
                                if (!entry.getValue().isBlank()) {
                                    validOptions.put(entry.getKey(), entry.getValue());
                                }
                            }
                            AppState.categoryMap = validOptions;

                            // Default "" for a missing key; the null check after it covers a
                            // stored null.
                            String last = AppSettings.getPreferences().getString(AppState.prefKey("last", id), "");
                            AppState.setLastPlayed(last != null ? last : "");
                            // activeLoaded is set and postUpdate called only after all
                            // per-playlist maps and sets are in place, so observers see the
                            // complete state.
                            AppState.activeLoaded = true;
                            AppState.postUpdate();
                            Object value2 = result.value;
                            // The result value is reread and unwrapped the same way as before: a
                            // Failure becomes ItemSpec.EMPTY, so applyPlaylist always gets a
                            // non-null spec.
                            ItemSpec spec2 = (ItemSpec)(!(value2 instanceof Failure) ? value2 : null);
                            state.applyPlaylist(spec2 == null ? ItemSpec.EMPTY : spec2);
                            // Favourites listeners are notified after the playlist is applied,
                            // then refreshFavorites(false) runs at once, before the delayed
                            // refresh is scheduled.
                            AppState.notifyListeners(Section.FAVORITES);
                            AppState.refreshFavorites(false);
                            // The favourites-only refresh is planned in 3000 ms.
                            AppState.scheduleRefresh(3000L);
                        }
                    } else {
                        // Either the result does not pass the check against the active profile, or
                        // the license is ready but this profile is not: the load starts again for
                        // the active profile and the result is discarded.
                        state.loadActiveProfile();
                    }
                    // Every path of this case returns Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
                case 4: {
                    object.getClass();
                    return this.profile;
                }
                case 5: {
                    object.getClass();
                    return this.profile;
                }
                case 6: {
                    int n = (Integer)object;
                    // Codes 6, 7 and 10 wrap the integer in ItemMapper with kind 2, 3 and 1
                    // respectively and hand it to updateProfile for this profile's id.
                    AppState.INSTANCE.updateProfile(this.profile.id, new ItemMapper(n, 2));
                    return Unit.INSTANCE;
                }
                case 7: {
                    int n = (Integer)object;
                    AppState.INSTANCE.updateProfile(this.profile.id, new ItemMapper(n, 3));
                    return Unit.INSTANCE;
                }
                case 8: {
                    boolean bl = (Boolean)object;
                    // Codes 8, 9 and 11 wrap the boolean in ChannelCopyFunction with index 0, 1
                    // and 2.
                    AppState.INSTANCE.updateProfile(this.profile.id, new ChannelCopyFunction(0, bl));
                    return Unit.INSTANCE;
                }
                case 9: {
                    boolean bl = (Boolean)object;
                    AppState.INSTANCE.updateProfile(this.profile.id, new ChannelCopyFunction(1, bl));
                    return Unit.INSTANCE;
                }
                case 10: {
                    int n = (Integer)object;
                    AppState.INSTANCE.updateProfile(this.profile.id, new ItemMapper(n, 1));
                    return Unit.INSTANCE;
                }
                case 11: {
                    boolean bl = (Boolean)object;
                    AppState.INSTANCE.updateProfile(this.profile.id, new ChannelCopyFunction(2, bl));
                    return Unit.INSTANCE;
                }
                case 12: {
                    String string = (String)object;
                    string.getClass();
                    // Codes 12, 13 and 14 null-check the string and wrap it in CallbackTask2 with
                    // codes 13, 15 and 11; the default branch below uses 14.
                    AppState.INSTANCE.updateProfile(this.profile.id, new CallbackTask2(string, 13));
                    return Unit.INSTANCE;
                }
                case 13: {
                    String string = (String)object;
                    string.getClass();
                    AppState.INSTANCE.updateProfile(this.profile.id, new CallbackTask2(string, 15));
                    return Unit.INSTANCE;
                }
                case 14: {
                    String string = (String)object;
                    string.getClass();
                    AppState.INSTANCE.updateProfile(this.profile.id, new CallbackTask2(string, 11));
                    return Unit.INSTANCE;
                }
            }
            // Reached for every type outside 0 to 14, since each case above returns.
            String string = (String)object;
            string.getClass();
            AppState.INSTANCE.updateProfile(this.profile.id, new CallbackTask2(string, 14));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The same Throwable is rethrown, checked or not; the throw keyword only lets the
            // method end here, because sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // 原样抛出受检异常（如 JSONException），不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
