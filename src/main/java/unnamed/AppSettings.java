/*
 * Reads and writes the app's preferences through a single SharedPreferences taken from
 * preferencesHolder, turning raw stored values into checked defaults, clamped indexes, lists, sets
 * and enum values. Setters compare the new value with the current one first and, only on a change,
 * write it and call notifyListeners with a topic string such as "caption", "translate", "speech"
 * or "engine", so registered callbacks can refresh. A few values (logo library, captions-off
 * channels, per-channel speech languages) are kept in static fields after the first read; only
 * setLogoLibrary refreshes its cache, and the other two stay as first loaded. Translation profiles
 * are a serialized list under "translateProfiles", built once from older per-provider keys, with
 * the active one picked by "translateProfileId" and the matching "translateProvider".
 */
package unnamed;

import android.content.SharedPreferences;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every field and method is static, so INSTANCE holds no state of its own and all callers share
 * the same caches and listener list.
 */
public final class AppSettings {
    /**
     * Cached result of getLogoLibrary; null means the preference has not been read yet.
     * setLogoLibrary overwrites it together with the stored value.
     */
    public static String logoLibraryCache;
    /**
     * Per-channel spoken-language map filled by getSpeechChannelLang on its first call.
     * resolveSpeechLanguage looks up channel keys, "group:"-prefixed group names and the "last"
     * entry in it.
     */
    public static LinkedHashMap<String, String> speechChannelLangCache;
    /**
     * Channel names read from "captionsOffChannels" on the first isCaptionsOffChannel call with a
     * non-empty name; null until then, and an empty set when nothing is stored.
     */
    public static Set captionsOffChannelsCache;
    public static String cachedText;
    /**
     * Source of the SharedPreferences object; every read and write in this class goes through
     * getPreferences, which takes its value from this holder.
     */
    public static final SynchronizedLazy preferencesHolder = new SynchronizedLazy(new LazyProvider(12));
    /** A hidden switch, off: the players behave as on any box but the "bigfish" ones. */
    public static final SynchronizedLazy FEATURE_SWITCH = new SynchronizedLazy(new StartupTask(3));
    /**
     * Callbacks told about changes by notifyListeners. Duplicates are not checked, so a callback
     * added twice fires twice per notification until removed twice.
     */
    public static final ArrayList<Callback> listeners = new ArrayList<>();
    /**
     * Tab names getBarTabs accepts; any other stored name is dropped before the two-tab check.
     */
    public static final List knownTabs = ListUtils2.listOf(new String[]{"radar", "fav", "profiles", "history"});

    /** The settings object itself; callers read it before using the statics. */
    public static final AppSettings INSTANCE = new AppSettings();

    /** The chosen skin's key, kept once read from the "skin" setting. */
    public static String currentSkin;

    /** Whether the display's frame rate follows the video's. */
    public static boolean isAfrEnabled() {
        return getPreferences().getBoolean("afr", false);
    }

    /** Whether the display's resolution follows the video's. */
    public static boolean isAfrResEnabled() {
        return getPreferences().getBoolean("afrRes", false);
    }

    /** Whether full-screen playback shows any playback information. */
    public static boolean isStatsOverlayEnabled() {
        // True when getStatsShow yields any item. With nothing stored that is the
        // StatsDefaults.DEFAULT set, so whether the overlay is on by default depends on that set
        // being non-empty.
        return !getStatsShow().isEmpty();
    }

    /** The TV screen's start page. */
    public static void setStartPage(String page) {
        // Compared with the stored value, empty when unset, so listeners hear "tvStartPage" only
        // on a real change.
        if (!page.equals(getPreferences().getString("tvStartPage", ""))) {
            getPreferences().edit().putString("tvStartPage", page).apply();
            notifyListeners("tvStartPage");
        }
    }

    /** Saves profile with url as its service address. */
    public static void saveTranslateUrl(TranslateProfile profile, String url) {
        // Only the URL differs from the given profile. The null API key makes saveTranslateProfile
        // skip TranslationSecrets.store, so the profile's saved key stays as it was.
        saveTranslateProfile(TranslateProfile.copy(profile, null, null, url, null, null, null, 118), null);
    }

    /** Drops the translation profile with this id (what confirming its deletion does). */
    public static void applyProfile(String profileId) {
        removeTranslateProfile(profileId);
    }

    /** The label of the subtitle language shown, as getTargetLanguageLabel gives it. */
    public static String getTranslateLabel() {
        return getTargetLanguageLabel();
    }

    /**
     * Written through setLiveSpeech, which notifies "speech"; setSubtitleEnabled drives it too.
     */
    public static boolean getLiveSpeech() {
        return getPreferences().getBoolean("liveSpeech", false);
    }

    public static String getLogoLibrary() {
        // Served from logoLibraryCache after the first call. A null from storage becomes an empty
        // string, so the cache is always non-null afterwards and the preference is not read again.
        String str = logoLibraryCache;
        if (str == null) {
            SharedPreferences preferences = getPreferences();
            String string = preferences.getString("logoLibrary", "");
            if (string == null) {
                string = "";
            }
            String str2 = string;
            logoLibraryCache = str2;
            return str2;
        }
        return str;
    }

    public static List getBarTabs() {
        // Reads a comma-separated list such as "fav,radar" and keeps only names found in
        // knownTabs, in stored order.
        String string = getPreferences().getString("barTabs", "");
        Iterable parts = StringUtils.split(string != null ? string : "", new char[]{','});
        ArrayList arrayList = new ArrayList();
        for (Object next : parts) {
            String str = (String) next;
            if (knownTabs.contains(str)) {
                arrayList.add(next);
            }
        }
        List list = arrayList;
        // Accepted only when exactly two distinct known tabs remain: "fav,fav",
        // "radar,fav,history" or an unset key all fall back to the defaults.
        if (list.size() == 2 && !StringUtils3.areEqual(list.get(0), list.get(1))) {
            return list;
        }
        // The fallback depends on LicenseManager.isPro at call time: radar and fav for pro users,
        // fav and profiles otherwise, so a license change alters the tabs without rewriting the
        // preference.
        return LicenseManager.isPro() ? ListUtils2.listOf(new String[]{"radar", "fav"}) : ListUtils2.listOf(new String[]{"fav", "profiles"});
    }

    public static int getMotion() {
        // Returned as stored with no range check, unlike the caption and clock values below, which
        // are clamped.
        return getPreferences().getInt("motion", 0);
    }

    public static boolean isPassthrough() {
        // True when the key was never written.
        return getPreferences().getBoolean("passthrough", true);
    }

    public static String getPreview() {
        // A null from storage falls back to "off", the same as the default; any other stored
        // string is returned unchecked.
        String string = getPreferences().getString("preview", "off");
        return string == null ? "off" : string;
    }

    public static boolean isRememberLine() {
        // An explicit stored choice wins. Otherwise the answer is derived once from the old keys
        // and written back, so the scan below runs only until the key exists.
        if (getPreferences().contains("rememberLine")) {
            return getPreferences().getBoolean("rememberLine", false);
        }
        // Older installs kept per-channel line choices under "lines." keys; remember lines if any are stored.
        boolean hasSavedLines = false;
        Map<String, ?> all = getPreferences().getAll();
        if (!all.isEmpty()) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Only "lines."-prefixed keys holding a String are tested; other value types are
                // ignored.
                if (StringUtils2.startsWith(key, "lines.", false)) {
                    String json = value instanceof String ? (String) value : null;
                    if (json != null) {
                        boolean notEmpty;
                        try {
                            // A JSON object with at least one member, such as {"a":1}, marks saved
                            // lines while {} does not; text that is not a JSON object counts as
                            // empty instead of failing the call.
                            notEmpty = new JSONObject(json).length() > 0;
                        } catch (Throwable e) {
                            notEmpty = false;
                        }
                        if (notEmpty) {
                            hasSavedLines = true;
                            break;
                        }
                    }
                }
            }
        }
        // Stores the result whether true or false, so later calls take the first branch and never
        // repeat the scan.
        CommonUtils.putBoolean("rememberLine", hasSavedLines);
        return hasSavedLines;
    }

    public static SubtitleMode getSubtitleDisplayMode() {
        // Only the exact string "translatedOnly" gives TRANSLATED_ONLY; anything else, including
        // unknown or misspelled values, is bilingual.
        String string = getPreferences().getString("subtitleDisplayMode", "bilingual");
        String str = string != null ? string : "bilingual";
        return str.equals("translatedOnly") ? SubtitleMode.TRANSLATED_ONLY : SubtitleMode.BILINGUAL;
    }

    public static TranslationProvider getTranslateProvider() {
        SharedPreferences preferences = getPreferences();
        TranslationProvider defaultProvider = TranslationProvider.DEFAULT;
        // Stored as the provider's displayName and turned back by CodecFactory.parseProvider.
        // selectTranslateProfile writes this key together with the profile id, so the two normally
        // agree.
        String string = preferences.getString("translateProvider", defaultProvider.displayName);
        return CodecFactory.parseProvider(string == null ? defaultProvider.displayName : string);
    }

    public static boolean getPlaceholderFlagOne() {
        return getPreferences().getBoolean("", false);
    }

    public static List getSearchRecent() {
        // addSearchRecent writes the entries joined with "\n"; empty pieces are dropped here, and
        // an unset key gives the shared EmptyList.
        String string = getPreferences().getString("searchRecent", null);
        if (string != null) {
            Iterable parts = StringUtils.split(string, new char[]{});
            ArrayList arrayList = new ArrayList();
            for (Object next : parts) {
                if (((String) next).length() > 0) {
                    arrayList.add(next);
                }
            }
            return arrayList;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Picks the active profile in three steps: the one whose id equals "translateProfileId";
     * failing that the first profile of the stored provider; failing that the first profile of any
     * kind. Returns null only when no profiles exist.
     */
    public static TranslateProfile getTranslateProfile() {
        TranslationProvider translateProvider = getTranslateProvider();
        String string = getPreferences().getString("translateProfileId", "");
        if (string == null) {
            string = "";
        }
        // Calling getTranslateProfiles may run and commit the one-time migration before the
        // search.
        List<TranslateProfile> list = getTranslateProfiles();
        TranslateProfile programme = null;
        for (TranslateProfile profile : list) {
            if (StringUtils3.areEqual(profile.id, string)) {
                programme = profile;
                break;
            }
        }
        if (programme == null) {
            for (TranslateProfile profile : list) {
                if (profile.provider == translateProvider) {
                    programme = profile;
                    break;
                }
            }
            if (programme == null) {
                programme = (TranslateProfile) ListUtils.firstOrNull(list);
            }
        }
        return programme;
    }

    public static boolean getShowLogos() {
        // True when the key was never written.
        return getPreferences().getBoolean("showLogos", true);
    }

    public static SharedPreferences getPreferences() {
        // The holder's value is cast directly to SharedPreferences; each accessor below relies on
        // that cast.
        Object value = preferencesHolder.getValue();
        return (SharedPreferences) value;
    }

    public static boolean shouldFollowSpeechPace() {
        // Only the stored value "sentence" turns pacing off; unset or any other value counts as
        // following. setSpeechTranslatePace writes one of exactly these two values.
        return !StringUtils3.areEqual(getPreferences().getString("speechTranslatePace", "follow"), "sentence");
    }

    public static Set getStatsShow() {
        // Comma-separated names become a set with empty pieces dropped, so "a,,b" gives {a, b} and
        // a stored blank string gives an empty set that switches the overlay off; only an unset
        // key falls back to StatsDefaults.DEFAULT.
        String string = getPreferences().getString("statsShow", null);
        if (string != null) {
            Iterable parts = StringUtils.split(string, new char[]{','});
            ArrayList arrayList = new ArrayList();
            for (Object next : parts) {
                if (((String) next).length() > 0) {
                    arrayList.add(next);
                }
            }
            return ListUtils.toSet(arrayList);
        }
        return StatsDefaults.DEFAULT;
    }

    public static String getSubtitle() {
        String string = getPreferences().getString("subtitle", "");
        return string == null ? "" : string;
    }

    public static String getSubtitleTargetLang() {
        String string = getPreferences().getString("subtitleTargetLang", "");
        return string == null ? "" : string;
    }

    public static boolean isSubtitleTranslate() {
        return getPreferences().getBoolean("subtitleTranslate", false);
    }

    public static boolean isSurround() {
        // The default comes from AppState.surroundDefault, read on every call while the key is
        // unset.
        return getPreferences().getBoolean("surround", AppState.surroundDefault);
    }

    public static List<TranslateProfile> getTranslateProfiles() {
        // Migration runs only while "translateProfilesMigrated" is false. The flag is set in the
        // same commit as the migrated list, so if that commit does not happen the migration runs
        // again on the next call.
        if (!getPreferences().getBoolean("translateProfilesMigrated", false)) {
            // One-time migration of the old per-provider settings into translate profiles.
            ValueMapper legacyValues = new ValueMapper(16);
            // legacyValues.transform(key) gives an old key's stored String or null; legacyPresence
            // is only handed on to CodecFactory.hasMatchingItem.
            ValueMapper legacyPresence = new ValueMapper(17);
            String value = (String) legacyValues.transform("translateProvider");
            ArrayList<TranslateProfile> list2 = new ArrayList<>();
            // A profile is built for each old provider only when hasMatchingItem accepts the old
            // provider value together with that provider's old keys; for OpenAI the base URL and
            // prompt keys are checked.
            if (CodecFactory.hasMatchingItem(value, legacyPresence, legacyValues, TranslationProvider.OPENAI, ListUtils2.listOf(new String[]{"translateOpenAIBaseURL", "translateOpenAIPrompt"}))) {
                String storedBaseUrl = (String) legacyValues.transform("translateOpenAIBaseURL");
                // A missing base URL or model falls back to the first entry of
                // TranslatePreset.PRESETS.
                String baseValue = storedBaseUrl == null ? ((TranslatePreset) TranslatePreset.PRESETS.get(0)).baseUrl : storedBaseUrl;
                String storedModel = (String) legacyValues.transform("translateOpenAIModel");
                String model = storedModel == null ? ((TranslatePreset) TranslatePreset.PRESETS.get(0)).model : storedModel;
                // Trimmed and lower-cased with Locale.US so matching against hint model sets does
                // not depend on the device locale; the stored model, not this form, is kept unless
                // a hint matches.
                String normalizedModel = StringUtils.trim(model).toString().toLowerCase(Locale.US);
                String normalizedUrl = UrlUtils.normalize(baseValue);
                if (normalizedUrl != null) {
                    String host;
                    try {
                        // A URL that java.net.URI cannot parse, or one without a host, skips
                        // preset matching and keeps the stored model.
                        host = new URI(normalizedUrl).getHost();
                    } catch (Throwable e) {
                        host = null;
                    }
                    if (host != null) {
                        String lowerHost = host.toLowerCase(Locale.US);
                        // Replace a known host/model pair with the model of its matching preset.
                        PresetHint matchedHint = null;
                        for (Object item : TranslatePreset.HINTS) {
                            PresetHint hint = (PresetHint) item;
                            // A hint matches on the exact lower-cased host and on its model set
                            // containing the normalized model; the first match in HINTS wins.
                            if (StringUtils3.areEqual(hint.host, lowerHost) && ((Set) hint.models).contains(normalizedModel)) {
                                matchedHint = hint;
                                break;
                            }
                        }
                        if (matchedHint != null) {
                            TranslatePreset matchedPreset = null;
                            for (Object item : TranslatePreset.PRESETS) {
                                if (((TranslatePreset) item).id.equals(matchedHint.presetId)) {
                                    matchedPreset = (TranslatePreset) item;
                                    break;
                                }
                            }
                            if (matchedPreset != null) {
                                // If the hint names a preset id missing from PRESETS, the model
                                // stays as stored.
                                model = matchedPreset.model;
                            }
                        }
                    }
                }
                String prompt = (String) legacyValues.transform("translateOpenAIPrompt");
                // The fixed id "m-openai" lets the merge below skip this profile when one with
                // that id already exists; a missing prompt becomes an empty string.
                list2.add(new TranslateProfile("m-openai", TranslationProvider.OPENAI, baseValue, model, prompt == null ? "" : prompt, null, 66));
            }
            TranslationProvider provider = TranslationProvider.DEEPL;
            if (CodecFactory.hasMatchingItem(value, legacyPresence, legacyValues, provider, ListUtils2.listOf("translateDeepLEndpoint"))) {
                String endpoint = (String) legacyValues.transform("translateDeepLEndpoint");
                // A missing endpoint is stored as an empty string, as are the MTranServer endpoint
                // and the Microsoft region below.
                list2.add(new TranslateProfile("m-deepl", provider, endpoint == null ? "" : endpoint, null, null, null, 114));
            }
            TranslationProvider provider2 = TranslationProvider.MICROSOFT;
            if (CodecFactory.hasMatchingItem(value, legacyPresence, legacyValues, provider2, ListUtils2.listOf("translateMicrosoftRegion"))) {
                String region = (String) legacyValues.transform("translateMicrosoftRegion");
                list2.add(new TranslateProfile("m-microsoft", provider2, null, null, null, region == null ? "" : region, 58));
            }
            TranslationProvider provider3 = TranslationProvider.MTRANSERVER;
            if (CodecFactory.hasMatchingItem(value, legacyPresence, legacyValues, provider3, ListUtils2.listOf("translateMTranEndpoint"))) {
                String endpoint = (String) legacyValues.transform("translateMTranEndpoint");
                list2.add(new TranslateProfile("m-mtranserver", provider3, endpoint == null ? "" : endpoint, null, null, null, 114));
            }
            // The editor is opened before the merge so the flag and any new list go out together
            // in the single commit at the end.
            SharedPreferences.Editor editor = getPreferences().edit().putBoolean("translateProfilesMigrated", true);
            if (!list2.isEmpty()) {
                // Existing profiles keep their order and new migrated ones are appended after
                // them, skipping any whose fixed id is already present, so rerunning the migration
                // never duplicates a profile.
                List<TranslateProfile> models = CodecFactory.parseModels(getPreferences().getString("translateProfiles", null));
                ArrayList<String> arrayList = new ArrayList<>(ListUtils.sizeOrDefault(models, 10));
                for (TranslateProfile next : models) {
                    arrayList.add(next.id);
                }
                Set existingIds = ListUtils.toSet(arrayList);
                ArrayList<TranslateProfile> list5 = new ArrayList<>();
                int size = list2.size();
                int i = 0;
                while (i < size) {
                    TranslateProfile next = list2.get(i);
                    i++;
                    if (!existingIds.contains(next.id)) {
                        list5.add(next);
                    }
                }
                editor.putString("translateProfiles", CodecFactory.serializeModels(ListUtils.plus(models, list5)));
                String string = getPreferences().getString("translateProvider", null);
                String id = getPreferences().getString("translateProfileId", "");
                // Only when no profile id is chosen yet, the migrated profile whose id equals the
                // old "translateProvider" string is selected; with no such profile nothing is
                // selected here.
                if ((id == null || id.length() == 0) && string != null && !list2.isEmpty()) {
                    int size1 = list2.size();
                    int i1 = 0;
                    while (i1 < size1) {
                        TranslateProfile obj = list2.get(i1);
                        i1++;
                        if (StringUtils3.areEqual(obj.id, "".concat(string))) {
                            editor.putString("translateProfileId", "".concat(string));
                            break;
                        }
                    }
                }
            }
            // commit() writes synchronously, so the list is on disk before it is parsed and
            // returned.
            editor.commit();
        }
        // Each call parses the stored text again; the profile list is not cached in this class.
        return CodecFactory.parseModels(getPreferences().getString("translateProfiles", null));
    }

    public static boolean getFlag(String key) {
        // Reads the boolean stored under key, false when unset; getBooleanPref reaches the same
        // value.
        return getPreferences().getBoolean("" + key + "", false);
    }

    /** getFlag under the name some callers use. */
    public static boolean getBooleanPref(String key) {
        return getFlag(key);
    }

    public static boolean isCaptionsOffChannel(String name) {
        // An empty name returns false at once, without loading the cache.
        if (name.length() == 0) {
            return false;
        }
        Set set = captionsOffChannelsCache;
        if (set == null) {
            // The stored set is copied with ListUtils.toMutableSet before it is cached; with no
            // stored set the shared EmptySets.INSTANCE is cached instead.
            Set<String> stringSet = getPreferences().getStringSet("captionsOffChannels", null);
            if (stringSet != null) {
                set = ListUtils.toMutableSet(stringSet);
            } else {
                set = EmptySets.INSTANCE;
            }
            captionsOffChannelsCache = set;
        }
        return set.contains(name);
    }

    public static void addListener(Callback callback) {
        // Appended at the end, so callbacks are notified in the order they were added.
        listeners.add(callback);
    }

    public static LinkedHashMap<String, String> getSpeechChannelLang() {
        LinkedHashMap<String, String> linkedHashMap = speechChannelLangCache;
        if (linkedHashMap != null) {
            return linkedHashMap;
        }
        // Access-ordered so the least recently used channel comes first.
        LinkedHashMap<String, String> linkedHashMap2 = new LinkedHashMap<>(64, 0.75f, true);
        try {
            // A missing key parses as an empty object, and entries with an empty language are
            // skipped.
            String string = getPreferences().getString("speechChannelLang", null);
            if (string == null) {
                string = "{}";
            }
            JSONObject jSONObject = new JSONObject(string);
            Iterator<String> it = jSONObject.keys();
            while (it.hasNext()) {
                String next = it.next();
                String optString = jSONObject.optString(next);
                if (optString.length() > 0) {
                    linkedHashMap2.put(next, optString);
                }
            }
        } catch (Throwable unused) {
        }
        // Cached even when parsing failed part way, so entries read before a failure are kept and
        // a bad stored value is not read again while the class stays loaded.
        speechChannelLangCache = linkedHashMap2;
        return linkedHashMap2;
    }

    /**
     * Returns a language with a Boolean, trying in order: the language saved for this channel, one
     * read from subtitleLang, one guessed from characters of the channel name, ruleLang, the
     * language saved for the channel's group, then the "last" entry or a Chinese default. The
     * Boolean is TRUE for the first three sources and FALSE for the rest.
     */
    public static ObjectPair resolveSpeechLanguage(Channel2 channel, String subtitleLang, String ruleLang) {
        LinkedHashMap<String, String> map = getSpeechChannelLang();
        // Because the map is access-ordered, this lookup moves the channel's entry, when present,
        // to the end.
        String saved = map.get(channel.getKey());
        if (saved != null) {
            return new ObjectPair(saved, Boolean.TRUE);
        }
        String trimmed;
        String normalized;
        // subtitleLang is trimmed, underscores become hyphens and it is lower-cased, so "zh_HANT "
        // becomes "zh-hant".
        if (subtitleLang != null && (trimmed = StringUtils.trim(subtitleLang).toString()) != null) {
            normalized = trimmed.replace('_', '-').toLowerCase(Locale.US);
        } else {
            normalized = null;
        }
        if (normalized == null) {
            normalized = "";
        }
        String hantTag = "zh-Hant";
        int index = 0;
        boolean translating = true;
        String detected;
        detect: {
            noMatch: {
                if (normalized.length() != 0 && !normalized.equals("") && !normalized.equals("")) {
                    // The first subtag picks the branch and the others form a set for the script
                    // check. Cases with a plain break go on to the script check; those with break
                    // detect return the value detected holds at that point, without the check.
                    List parts = StringUtils.split(normalized, new char[]{});
                    String primary = (String) parts.get(0);
                    Set subtags = ListUtils.toSet(ListUtils.drop(1, parts));
                    detected = "";
                    switch (primary) {
                        case "zh":
                            break;
                        case "can":
                            break detect;
                        case "chi":
                            break;
                        case "chn":
                            break;
                        case "chs":
                            break;
                        case "cht":
                            break detect;
                        case "cmn":
                            break;
                        case "cnt":
                            break detect;
                        case "man":
                            break;
                        case "yue":
                            break detect;
                        case "zho":
                            break;
                        default: {
                            // Other codes are normalized and kept only if
                            // SubtitleTargetLanguage.ALL has an entry with that code, ignoring
                            // case; otherwise detected becomes null and the name scan runs.
                            detected = LanguageCodes.normalize(normalized);
                            List options = SubtitleTargetLanguage.ALL;
                            if (options != null && options.isEmpty()) {
                                break noMatch;
                            }
                            Iterator iterator = options.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break noMatch;
                                }
                            } while (!((SubtitleTargetLanguage) iterator.next()).code.equalsIgnoreCase(detected));
                            break detect;
                        }
                    }
                    // Chinese: pick the script from the subtags.
                    if (!subtags.contains("") && !subtags.contains("") && !subtags.contains("")) {
                        // A "hant" subtag gives zh-Hant, so "zh-hant-tw" maps to zh-Hant while
                        // plain "zh" maps to zh-Hans.
                        if (!subtags.contains("") && !subtags.contains("hant")) {
                            detected = "zh-Hans";
                        } else {
                            detected = "zh-Hant";
                        }
                    }
                    break detect;
                }
            }
            detected = null;
        }
        if (detected != null) {
            return new ObjectPair(detected, Boolean.TRUE);
        }
        // Guess the language from the script used in the channel name.
        String name = channel.name;
        // Walks the name by code point: the first character in one of the listed ranges ends the
        // scan with that range's language, while the counters decide only after the whole name is
        // read, needing a marker character or at least two in the 1024 to 1279 range.
        int offset = 0;
        int markerCount = 0;
        int cyrillicCount = 0;
        String scriptLang;
        while (true) {
            if (offset >= name.length()) {
                if (markerCount > 0) {
                    scriptLang = "";
                } else if (cyrillicCount >= 2) {
                    scriptLang = "";
                } else {
                    scriptLang = null;
                }
                break;
            }
            int codePoint = name.codePointAt(offset);
            if (12352 <= codePoint && codePoint < 12448 || 12449 <= codePoint && codePoint < 12539
                    || 12784 <= codePoint && codePoint < 12800 || 65382 <= codePoint && codePoint < 65392
                    || 65393 <= codePoint && codePoint < 65438) {
                scriptLang = "";
                break;
            }
            if (44032 <= codePoint && codePoint < 55216 || 4352 <= codePoint && codePoint < 4608
                    || 12592 <= codePoint && codePoint < 12688) {
                scriptLang = "";
                break;
            }
            if (3585 <= codePoint && codePoint < 3676) {
                scriptLang = "";
                break;
            }
            if (1536 <= codePoint && codePoint < 1792 || 1872 <= codePoint && codePoint < 1920) {
                scriptLang = "";
                break;
            }
            if (ListUtils2.listOf(new Integer[]{}).contains(codePoint)) {
                markerCount++;
                cyrillicCount++;
            } else if (1024 <= codePoint && codePoint < 1280) {
                cyrillicCount++;
            }
            // Advances by one or two chars per code point, so a surrogate pair is read as one
            // character and never split.
            offset += Character.charCount(codePoint);
        }
        if (scriptLang != null) {
            return new ObjectPair(scriptLang, Boolean.TRUE);
        }
        if (ruleLang != null && !ruleLang.equals("")) {
            // ruleLang is normalized and returned before the group and "last" lookups, so it
            // outranks both.
            return new ObjectPair(LanguageCodes.normalize(ruleLang), Boolean.FALSE);
        }
        // translating is true only when subtitle translation is on and the license is pro, the
        // same test buildTranslateConfig uses.
        if (isSubtitleTranslate()) {
            if (!LicenseManager.isPro()) {
                translating = false;
            }
        } else {
            translating = false;
        }
        String targetLang = getSubtitleTargetLang();
        // The target is resolved from the stored target and the app language, then normalized so
        // it can be compared case-insensitively with saved languages.
        String targetCode = LanguageCodes.normalize(LanguageCodes.resolveTarget(targetLang, Strings.currentLanguage).code);
        String groupLang = null;
        if (channel.group.length() > 0) {
            // Group languages share the map under "group:" plus the group name; an empty group
            // name is never looked up.
            groupLang = map.get("group:" + channel.group);
        }
        String emptyLang = "";
        if (groupLang != null) {
            // While translating, a group language equal to the target yields an empty language
            // instead; for example a group saved as "en" with target "en".
            String result = translating && groupLang.equalsIgnoreCase(targetCode) ? "" : groupLang;
            return new ObjectPair(result, Boolean.FALSE);
        }
        String title = channel.name;
        while (true) {
            if (index >= title.length()) {
                if (!StringUtils3.areEqual(ruleLang, "")) {
                    String last = map.get("last");
                    if (last != null) {
                        String result = !translating || !last.equalsIgnoreCase(targetCode) ? last : emptyLang;
                        return new ObjectPair(result, Boolean.FALSE);
                    }
                    return new ObjectPair("", Boolean.FALSE);
                }
                break;
            }
            char charAt = title.charAt(index);
            // A character in these two ranges stops the scan and leads to the Chinese default
            // below.
            if ('\u4e00' <= charAt && charAt < '\ua000' || '\u3400' <= charAt && charAt < '\u4dc0') {
                break;
            }
            index++;
        }
        // zh-Hant only when the app language normalizes to zh-Hant; every other app language gets
        // zh-Hans.
        String result = !LanguageCodes.normalize(Strings.currentLanguage).equals("zh-Hant") ? "zh-Hans" : hantTag;
        return new ObjectPair(result, Boolean.FALSE);
    }

    public static void addSearchRecent(String value) {
        // The result of CommonUtils.trimSecond is what gets stored. Entries that are empty, longer
        // than 40 chars or contain a newline are ignored, the newline rule keeping the "\n"-joined
        // storage readable.
        String trimmedOf = CommonUtils.trimSecond(value, value);
        if (trimmedOf.length() != 0 && trimmedOf.length() <= 40 && !StringUtils.contains(trimmedOf, '\n')) {
            List recent = getSearchRecent();
            List first = ListUtils2.listOf(trimmedOf);
            ArrayList others = new ArrayList();
            for (Object next : recent) {
                // Earlier entries matching the new one under StringMatch.sameText are removed, so
                // repeating a search moves it to the front instead of listing it twice.
                if (!StringMatch.sameText((String) next, trimmedOf)) {
                    others.add(next);
                }
            }
            // Keeps at most 8 entries, newest first, and skips the write when the list did not
            // change.
            List list = ListUtils.take(ListUtils.plus(first, others), 8);
            if (!list.equals(recent)) {
                getPreferences().edit().putString("searchRecent", ListUtils.joinToString(list, "\n", null, null, null, 62)).apply();
            }
        }
    }

    /**
     * Replaces the profile with the same id in place, keeping its position, or appends it when
     * new; the API key is stored only when non-null. A new profile, or an edit of the active one,
     * is then selected through selectTranslateProfile, while editing an inactive profile only
     * notifies "translate".
     */
    public static void saveTranslateProfile(TranslateProfile translateProfile, String apiKey) {
        String id = translateProfile.id;
        List<TranslateProfile> translateProfiles = getTranslateProfiles();
        ArrayList<TranslateProfile> arrayList = new ArrayList<>(translateProfiles);
        int size = arrayList.size();
        int existingIndex = 0;
        int i2 = 0;
        while (true) {
            if (i2 >= size) {
                existingIndex = -1;
                break;
            }
            TranslateProfile obj = arrayList.get(i2);
            i2++;
            if (StringUtils3.areEqual(obj.id, id)) {
                break;
            }
            existingIndex++;
        }
        boolean insertMode = existingIndex < 0;
        // The active profile is looked up before the list is written, so the check reflects the
        // state before this save.
        TranslateProfile existingProfile = getTranslateProfile();
        boolean existingActive = StringUtils3.areEqual(existingProfile != null ? existingProfile.id : null, id);
        if (insertMode) {
            arrayList.add(translateProfile);
        } else {
            arrayList.set(existingIndex, translateProfile);
        }
        if (apiKey != null) {
            TranslationSecrets.store(apiKey, translateProfile.apiKeyPref());
        }
        // apply() updates the in-memory preferences at once, so the getTranslateProfiles call
        // inside selectTranslateProfile already sees the saved profile.
        getPreferences().edit().putString("translateProfiles", CodecFactory.serializeModels(arrayList)).apply();
        if (!insertMode && !existingActive) {
            notifyListeners("translate");
            return;
        }
        selectTranslateProfile(id);
    }

    public static List getAspectOptions() {
        ObjectPair[] options = new ObjectPair[5];
        // The keys are the values getFullAspect accepts; the ratio labels are literal, the others
        // go through Strings.format.
        options[0] = new ObjectPair("auto", Strings.format("", new Object[0]));
        options[1] = new ObjectPair("16:9", "16:9");
        options[2] = new ObjectPair("4:3", "4:3");
        options[3] = new ObjectPair("fill", Strings.format("", new Object[0]));
        options[4] = new ObjectPair("zoom", Strings.format("", new Object[0]));
        return ListUtils2.listOf(options);
    }

    /**
     * An unknown id is ignored without notifying. Both the id and the provider's displayName are
     * written, so getTranslateProvider agrees with the chosen profile.
     */
    public static void selectTranslateProfile(String profileId) {
        TranslateProfile savingProfile = null;
        for (TranslateProfile next : getTranslateProfiles()) {
            if (StringUtils3.areEqual(next.id, profileId)) {
                savingProfile = next;
                break;
            }
        }
        if (savingProfile == null) {
            return;
        }
        getPreferences().edit().putString("translateProfileId", profileId).putString("translateProvider", savingProfile.provider.displayName).apply();
        notifyListeners("translate");
    }

    public static List getCaptionLiftOptions() {
        // Three labels, one for each index getCaptionLift can return (0 to 2).
        return ListUtils2.listOf(new String[]{Strings.format("", new Object[0]), Strings.format("", new Object[0]), Strings.format("", new Object[0])});
    }

    public static void setAutoSwitchLine(boolean z) {
        // Turning the switch off also clears both maps in AppState.lineCaches before listeners
        // hear "autoSwitchLine"; turning it on leaves them alone.
        if (z != isAutoSwitchLine()) {
            CommonUtils.putBoolean("autoSwitchLine", z);
            if (!z) {
                Caches caches = AppState.lineCaches;
                ((HashMap) caches.primary).clear();
                ((HashMap) caches.secondary).clear();
            }
            notifyListeners("autoSwitchLine");
        }
    }

    public static List getCaptionOriginalScaleOptions() {
        // Three labels, one for each index getCaptionOriginalScale can return (0 to 2).
        return ListUtils2.listOf(new String[]{Strings.format("", new Object[0]), Strings.format("", new Object[0]), Strings.format("", new Object[0])});
    }

    public static void setCaptionColor(String str) {
        if (!str.equals(getCaptionColor())) {
            getPreferences().edit().putString("captionColor", str).apply();
            notifyListeners("caption");
        }
    }

    public static List getCaptionScaleOptions() {
        // Four labels, one for each index getCaptionScale can return (0 to 3).
        return ListUtils2.listOf(new String[]{Strings.format("", new Object[0]), Strings.format("", new Object[0]), Strings.format("", new Object[0]), Strings.format("", new Object[0])});
    }

    public static void setCaptionOriginalColor(String str) {
        if (!str.equals(getCaptionOriginalColor())) {
            getPreferences().edit().putString("captionOriginalColor", str).apply();
            notifyListeners("caption");
        }
    }

    public static String getTargetLanguageLabel() {
        // While captions stay original, a fixed label string is formatted instead of the target
        // language's label key.
        if (getCaptionsOriginal()) {
            return Strings.format("\u539f\u6587\uff08\u4e0d\u7ffb\u8bd1\uff09", new Object[0]);
        }
        String targetLang = getSubtitleTargetLang();
        return Strings.format(LanguageCodes.resolveTarget(targetLang, Strings.currentLanguage).labelKey, new Object[0]);
    }

    public static void setCaptionOriginalOnTop(boolean z) {
        // The default true matches buildTranslateConfig's read of the same key. On a change both
        // "caption" and "translate" listeners are told.
        if (z != getPreferences().getBoolean("captionOriginalOnTop", true)) {
            getPreferences().edit().putBoolean("captionOriginalOnTop", z).apply();
            notifyListeners("caption");
            notifyListeners("translate");
        }
    }

    /**
     * Callbacks run synchronously on the caller's thread, in the order they were added, each
     * receiving the topic string.
     */
    public static void notifyListeners(String str) {
        // Iterate over a copy so listeners may unregister while being notified.
        for (Object listener : ListUtils.toList(listeners)) {
            ((Callback) listener).invoke(str);
        }
    }

    public static void setCaptionPreset(String str) {
        // A null from storage counts as empty, so the comparison never fails on a missing key.
        String string = getPreferences().getString("captionPreset", "");
        if (!str.equals(string != null ? string : "")) {
            getPreferences().edit().putString("captionPreset", str).apply();
            notifyListeners("caption");
        }
    }

    /**
     * Does nothing for an unknown id. Otherwise it removes the profile, overwrites its stored API
     * key, saves the list and, if the profile was active, selects a replacement; without one it
     * notifies "translate" itself.
     */
    public static void removeTranslateProfile(String profileId) {
        List<TranslateProfile> translateProfiles = getTranslateProfiles();
        ArrayList<TranslateProfile> arrayList = new ArrayList<>(translateProfiles);
        int size = arrayList.size();
        int existingIndex = 0;
        int i = 0;
        while (true) {
            if (i >= size) {
                existingIndex = -1;
                break;
            }
            TranslateProfile obj = arrayList.get(i);
            i++;
            if (StringUtils3.areEqual(obj.id, profileId)) {
                break;
            }
            existingIndex++;
        }
        if (existingIndex < 0) {
            return;
        }
        // Active status is read before removal, because afterwards getTranslateProfile would fall
        // back to some other profile.
        TranslateProfile existingProfile = getTranslateProfile();
        boolean existingActive = StringUtils3.areEqual(existingProfile != null ? existingProfile.id : null, profileId);
        TranslateProfile removed = arrayList.remove(existingIndex);
        TranslationSecrets.store("", removed.apiKeyPref());
        getPreferences().edit().putString("translateProfiles", CodecFactory.serializeModels(arrayList)).apply();
        TranslateProfile replacement = null;
        if (existingActive) {
            // Prefer another profile of the same provider, else the first one left.
            int size1 = arrayList.size();
            int i1 = 0;
            while (i1 < size1) {
                TranslateProfile next = arrayList.get(i1);
                i1++;
                if (next.provider == removed.provider) {
                    replacement = next;
                    break;
                }
            }
            if (replacement == null) {
                replacement = (TranslateProfile) ListUtils.firstOrNull(arrayList);
            }
        }
        // replacement is set only when the removed profile was active and at least one profile
        // remains.
        if (replacement != null) {
            selectTranslateProfile(replacement.id);
            return;
        }
        notifyListeners("translate");
    }

    public static void setSubtitleEnabled(boolean z) {
        // Enabling with no subtitle chosen stores "@auto" first, so resolveSubtitleTrack then
        // picks an automatic track.
        if (z && getSubtitle().length() == 0 && !"@auto".equals(getSubtitle())) {
            getPreferences().edit().putString("subtitle", "@auto").apply();
        }
        setLiveSpeech(z);
        boolean subtitleTranslate2;
        // Live speech follows z, and subtitle translation is on only when enabling while captions
        // are not kept original; disabling turns both off.
        if (z && !getCaptionsOriginal()) {
            subtitleTranslate2 = true;
        } else {
            subtitleTranslate2 = false;
        }
        if (subtitleTranslate2 != isSubtitleTranslate()) {
            CommonUtils.putBooleanAndNotify("subtitleTranslate", "translate", subtitleTranslate2);
        }
    }

    public static boolean getPlaceholderFlagTwo() {
        return getPreferences().getBoolean("", false);
    }

    public static void dismissCaptionsListenHint() {
        CommonUtils.putBoolean("captionsListenHint", false);
    }

    public static boolean getPlaceholderFlagThree() {
        return getPreferences().getBoolean("rtspUdp", false);
    }

    public static void setCaptionsOriginal(boolean z) {
        // Nothing is written or notified when the value is unchanged.
        if (z == getCaptionsOriginal()) {
            return;
        }
        getPreferences().edit().putBoolean("captionsOriginal", z).apply();
        // When subtitles or speech are active, subtitle translation is set to the opposite of z;
        // "translate" is notified after every change either way.
        if (isSubtitleOrSpeechActive()) {
            boolean translate = !z;
            if (translate != isSubtitleTranslate()) {
                CommonUtils.putBooleanAndNotify("subtitleTranslate", "translate", translate);
            }
        }
        notifyListeners("translate");
    }

    public static String getAppearance() {
        // Only "light" and "dark" pass; any other stored value, including null, reads as "system".
        String string = getPreferences().getString("appearance", "system");
        if (string != null) {
            if (!string.equals("light")) {
                string = !string.equals("dark") ? null : string;
            }
            if (string != null) {
                return string;
            }
        }
        return "system";
    }

    public static void setEngine(String str) {
        // Listeners hear "engine" only when the value actually changes.
        if (!str.equals(getEngine())) {
            getPreferences().edit().putString("engine", str).apply();
            notifyListeners("engine");
        }
    }

    public static boolean isAutoSwitchLine() {
        return getPreferences().getBoolean("autoSwitchLine", false);
    }

    public static void setLiveSpeech(boolean z) {
        // No write or notification when unchanged; on a change listeners get "speech".
        if (z != getLiveSpeech()) {
            CommonUtils.putBooleanAndNotify("liveSpeech", "speech", z);
        }
    }

    public static String getCaptionColor() {
        String string = getPreferences().getString("captionColor", "");
        return string == null ? "" : string;
    }

    public static void setLogoLibrary(String str) {
        // The value from CommonUtils.trimSecond is what gets compared, cached and stored. Updating
        // the cache before notifying lets listeners read the new value through getLogoLibrary.
        String trimmedOf = CommonUtils.trimSecond(str, str);
        if (StringUtils3.areEqual(trimmedOf, getLogoLibrary())) {
            return;
        }
        logoLibraryCache = trimmedOf;
        getPreferences().edit().putString("logoLibrary", trimmedOf).apply();
        notifyListeners("logoLibrary");
    }

    public static int getCaptionLift() {
        // Out-of-range stored ints are clamped, so 5 reads as 2 and -1 as 0, keeping the index
        // valid for getCaptionLiftOptions.
        return MathUtil.clamp(getPreferences().getInt("captionLift", 0), 0, 2);
    }

    public static void setPreview(String str) {
        if (!str.equals(getPreview())) {
            getPreferences().edit().putString("preview", str).apply();
            notifyListeners("preview");
        }
    }

    public static String getCaptionOriginalColor() {
        String string = getPreferences().getString("captionOriginalColor", "");
        return string == null ? "" : string;
    }

    public static void setSpeechTranslatePace(boolean z) {
        if (z != shouldFollowSpeechPace()) {
            // true stores "follow" and false "sentence", the two values shouldFollowSpeechPace
            // tells apart.
            getPreferences().edit().putString("speechTranslatePace", z ? "follow" : "sentence").apply();
            notifyListeners("translate");
        }
    }

    public static int getCaptionOriginalScale() {
        // Default 1, clamped to 0..2 to match the three original-scale options.
        return MathUtil.clamp(getPreferences().getInt("captionOriginalScale", 1), 0, 2);
    }

    public static void setSubtitleDisplayMode(String value) {
        String string = getPreferences().getString("subtitleDisplayMode", "bilingual");
        // Any string is stored as given; getSubtitleDisplayMode maps all but "translatedOnly" to
        // bilingual.
        if (!value.equals(string != null ? string : "bilingual")) {
            getPreferences().edit().putString("subtitleDisplayMode", value).apply();
            notifyListeners("translate");
        }
    }

    public static int getCaptionScale() {
        // Default 1, clamped to 0..3 to match the four caption scale options.
        return MathUtil.clamp(getPreferences().getInt("captionScale", 1), 0, 3);
    }

    public static void setSubtitleTargetLang(String str) {
        if (!str.equals(getSubtitleTargetLang())) {
            getPreferences().edit().putString("subtitleTargetLang", str).apply();
            notifyListeners("translate");
        }
    }

    public static int getCaptionSpeechAlign() {
        // Clamped to 0 or 1, so any other stored int reads as the nearer end.
        return MathUtil.clamp(getPreferences().getInt("captionSpeechAlign", 0), 0, 1);
    }

    public static boolean matchesAppLanguage(Channel2 channel, String lang) {
        // Returns false at once when "liveSpeechSameLang" is set or the channel has a saved speech
        // language; otherwise lang and the app language are normalized and, depending on those
        // codes, either their parts before the first '-' or the whole codes are compared.
        if (!getPreferences().getBoolean("liveSpeechSameLang", false) && getSpeechChannelLang().get(channel.getKey()) == null) {
            String appLanguage = Strings.currentLanguage;
            String code = LanguageCodes.normalize(lang);
            String appCode = LanguageCodes.normalize(appLanguage);
            // Compare primary language subtags when both codes are known.
            if (!code.equals("") && !appCode.equals("")
                    ? (StringUtils2.startsWith(code, "", false) ? "" : StringUtils.substringBefore(code, '-', code))
                    .equals(!StringUtils2.startsWith(appCode, "", false) ? StringUtils.substringBefore(appCode, '-', appCode) : "") : code.equals(appCode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSubtitleOrSpeechActive() {
        // setCaptionsOriginal uses this to decide whether subtitle translation should follow its
        // change.
        return isSubtitleTranslate() || getLiveSpeech();
    }

    public static SubtitleTranslationConfig buildTranslateConfig(boolean withApiKey) {
        boolean translating;
        // translating needs both the switch and a pro license, matching resolveSpeechLanguage.
        if (isSubtitleTranslate()) {
            translating = LicenseManager.isPro();
        } else {
            translating = false;
        }
        TranslationProvider provider = getTranslateProvider();
        SubtitleMode mode = getSubtitleDisplayMode();
        String targetLang = getSubtitleTargetLang();
        SubtitleTargetLanguage target = LanguageCodes.resolveTarget(targetLang, Strings.currentLanguage);
        boolean originalOnTop = getPreferences().getBoolean("captionOriginalOnTop", true);
        boolean followPace = shouldFollowSpeechPace();
        // Built first from the global settings with empty profile fields; this is returned
        // unchanged when no profile exists.
        SubtitleTranslationConfig config = new SubtitleTranslationConfig(translating, provider, mode, target, "", "", "", "", "", "", "", originalOnTop, followPace);
        TranslateProfile profile = getTranslateProfile();
        if (profile == null) {
            return config;
        }
        String apiKey;
        // The API key is loaded from TranslationSecrets only when asked for; otherwise an empty
        // key goes to the profile's buildRequest.
        if (withApiKey) {
            apiKey = TranslationSecrets.load(profile.apiKeyPref());
        } else {
            apiKey = "";
        }
        return profile.buildRequest(config, apiKey);
    }

    public static boolean getCaptionsOriginal() {
        return getPreferences().getBoolean("captionsOriginal", false);
    }

    public static SubtitleTranslationConfig buildTranslateConfig() {
        boolean withApiKey;
        // The API key is loaded only when translation would actually run, that is with the switch
        // on and a pro license.
        if (isSubtitleTranslate()) {
            withApiKey = LicenseManager.isPro();
        } else {
            withApiKey = false;
        }
        return buildTranslateConfig(withApiKey);
    }

    public static int getClockPos() {
        // Default 1, clamped to 0..3.
        return MathUtil.clamp(getPreferences().getInt("clockPos", 1), 0, 3);
    }

    public static String resolveSubtitleTrack(Channel2 channel, boolean speech) {
        String subtitle = getSubtitle();
        String track;
        // "@auto" becomes "@auto:" or "@auto-any:" plus the app language, "@off" becomes an empty
        // track, and any other stored value is passed through.
        if (subtitle.equals("@auto")) {
            String prefix;
            // "@auto-any:" is used only when translating with a pro license and the channel is
            // null or not accepted by CodecFactory.isAutoChannel.
            if (isSubtitleTranslate()) {
                if (LicenseManager.isPro()) {
                    if (channel != null) {
                        if (CodecFactory.isAutoChannel(channel)) {
                            prefix = "@auto:";
                        } else {
                            prefix = "@auto-any:";
                        }
                    } else {
                        prefix = "@auto-any:";
                    }
                } else {
                    prefix = "@auto:";
                }
            } else {
                prefix = "@auto:";
            }
            track = prefix.concat(Strings.currentLanguage);
        } else if (subtitle.equals("@off")) {
            track = "";
        } else {
            track = subtitle;
        }
        // With speech on, "@speech:" is prefixed only when the stored subtitle is unset or
        // "@auto"; for example "@auto" with app language "en" and no translation gives
        // "@speech:@auto:en".
        return speech && (subtitle.length() == 0 || subtitle.equals("@auto")) ? "@speech:".concat(track) : track;
    }

    public static String getEngine() {
        // A null from storage falls back to the same default as an unset key.
        String string = getPreferences().getString("engine", "rustmedia");
        return string == null ? "rustmedia" : string;
    }

    public static void removeListener(Callback callback) {
        // Removes one occurrence, matched by equals; a callback added twice must be removed twice.
        listeners.remove(callback);
    }

    public static String getFullAspect() {
        String string = getPreferences().getString("fullAspect", "auto");
        // Only the four non-auto keys offered by getAspectOptions are accepted; any other stored
        // value reads as "auto".
        if (!StringUtils3.areEqual(string, "16:9") && !StringUtils3.areEqual(string, "4:3") && !StringUtils3.areEqual(string, "zoom") && !StringUtils3.areEqual(string, "fill")) {
            string = null;
        }
        return string == null ? "auto" : string;
    }

    public static String getGroupButtonPosition() {
        // Anything but "top", including an unset key, gives "bottom".
        return StringUtils3.areEqual(getPreferences().getString("groupButton", "bottom"), "top") ? "top" : "bottom";
    }

    public static String getLanguage() {
        String string = getPreferences().getString("language", "system");
        if (string != null) {
            // A stored language not in Strings.supportedLanguages reads as "system".
            if (!Strings.supportedLanguages.contains(string)) {
                string = null;
            }
            if (string != null) {
                return string;
            }
        }
        return "system";
    }

    public static String getLayout() {
        // Only "phone" and "tablet" pass; any other stored value reads as "auto".
        String string = getPreferences().getString("layout", "auto");
        if (string != null) {
            if (!string.equals("phone")) {
                string = !string.equals("tablet") ? null : string;
            }
            if (string != null) {
                return string;
            }
        }
        return "auto";
    }

    /** Remembering a channel's line also brings back the source it was last played from. */
    public static boolean prefersLastSource() {
        return isRememberLine();
    }
}
