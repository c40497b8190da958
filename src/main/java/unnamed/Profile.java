/*
 * Holds one source profile, a manual list or a subscription, as an immutable value. The short
 * constructor fills defaults and a fresh random id, and copy rebuilds a profile, keeping each
 * field whose mask bit is set and taking the argument otherwise. checkSelection reads AppState's
 * profiles and the "freeKeep" preference, which it may also write, to rank this profile among the
 * remote ones before asking Native whether the licence allows it. toJson, equals, hashCode and
 * toString all cover the same 25 stored fields.
 */
package unnamed;

import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One source profile: a manual list or a subscription.
 */
public final class Profile {
    /**
     * Built from -12, 14 and a step of 1.
     */
    public static final IntRange2 SHIFT_RANGE = new IntRange2(-12, 14, 1);

    /**
     * The update choices; the short constructor's default of 24 is the last of them.
     */
    public static final List UPDATE_HOURS = ListUtils2.listOf(new Integer[]{0, 1, 2, 6, 12, 24});

    /**
     * A random UUID string for a profile made with the short constructor; copy keeps it, so a
     * copied profile stays the same profile.
     */
    public final String id;
    public final String name;
    public final String kind;
    public final String address;
    public final boolean autoUpdate;
    public final String epgUrl;
    public final String userAgent;
    public final String referer;
    public final String headers;
    public final long updatedAt;
    /**
     * May be null; equals and hashCode accept null here, and toJson writes it as JSON null.
     */
    public final String error;
    public final int channels;
    public final int groups;
    public final int updateHours;
    public final boolean trial;
    public final boolean forceUpdate;
    public final int epgShift;
    public final int catchupShift;
    public final String catchupRules;
    public final boolean inAll;
    public final List epgOrder;
    public final List epgOff;
    public final Map epgPins;
    public final boolean preview;
    public final boolean captions;
    /** AppState's names for the guide order, the guide sources switched off and the own guide. */
    public final List groupOrder;
    /**
     * selectedGroups and hiddenGroups are both the epgOff list object itself, groupOrder is
     * epgOrder's list, and defaultGroup is the epgUrl string, so they change whenever those fields
     * do.
     */
    public final List selectedGroups;
    public final List hiddenGroups;
    public final String defaultGroup;

    /**
     * Takes the 25 stored values in field order; the four alias fields after captions get no
     * parameters of their own.
     */
    public Profile(String str, String str2, String str3, String str4, boolean z, String str5, String str6, String str7, String str8, long j, String str9, int i, int i2, int i3, boolean z2, boolean z3, int i4, int i5, String str10, boolean z4, List list, List list2, Map map, boolean z5, boolean z6) {
        this.id = str;
        this.name = str2;
        this.kind = str3;
        this.address = str4;
        this.autoUpdate = z;
        this.epgUrl = str5;
        this.userAgent = str6;
        this.referer = str7;
        this.headers = str8;
        this.updatedAt = j;
        this.error = str9;
        this.channels = i;
        this.groups = i2;
        this.updateHours = i3;
        this.trial = z2;
        this.forceUpdate = z3;
        this.epgShift = i4;
        this.catchupShift = i5;
        this.catchupRules = str10;
        this.inAll = z4;
        this.epgOrder = list;
        this.epgOff = list2;
        this.epgPins = map;
        this.preview = z5;
        this.captions = z6;
        this.groupOrder = list;
        this.selectedGroups = list2;
        this.hiddenGroups = list2;
        this.defaultGroup = str5;
    }

    /**
     * Arguments are the mask, updatedAt, then name, kind, address, epgUrl and userAgent.
     * autoUpdate is true unless bit 16 is set, bits 32 and 64 blank epgUrl and userAgent, and bit
     * 512 zeroes updatedAt. Referer, headers and rules start empty, error null, the counts and
     * shifts 0, updateHours 24, and inAll, preview and captions true. For example, mask 48 gives
     * autoUpdate false and an empty epgUrl.
     */
    public Profile(int i, long j, String str, String str2, String str3, String str4, String str5) {
        this(UUID.randomUUID().toString(), str, str2, str3, (i & 16) == 0, (i & 32) != 0 ? "" : str4, (i & 64) != 0 ? "" : str5, "", "", (i & 512) != 0 ? 0L : j, null, 0, 0, 24, false, false, 0, 0, "", true, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyMaps.INSTANCE, true, true);
    }

    /**
     * Each set mask bit keeps e's value in place of the argument, from bit 2 for name up to bit
     * 16777216 for captions, following the field order. For example, mask 6 keeps name and kind
     * and takes everything else from the arguments. The id always comes from e.
     */
    public static Profile copy(Profile e, String name, String address, boolean autoUpdate, String epgURL, String userAgent, String referer, String headers, long updatedAt, String error, int channels, int groups, int updateHours, boolean trial, boolean forceUpdate, int epgShift, int catchupShift, String catchupRules, boolean inAll, List epgOrder, List epgOff, Map epgPins, boolean preview, boolean captions, int mask) {
        if ((mask & 2) != 0) {
            name = e.name;
        }
        // Without the kind bit the copy becomes a manual list
        String kind;
        if ((mask & 4) != 0) {
            kind = e.kind;
        } else {
            kind = "manual";
        }
        if ((mask & 8) != 0) {
            address = e.address;
        }
        if ((mask & 16) != 0) {
            autoUpdate = e.autoUpdate;
        }
        if ((mask & 32) != 0) {
            epgURL = e.epgUrl;
        }
        if ((mask & 64) != 0) {
            userAgent = e.userAgent;
        }
        if ((mask & 128) != 0) {
            referer = e.referer;
        }
        if ((mask & 256) != 0) {
            headers = e.headers;
        }
        if ((mask & 512) != 0) {
            updatedAt = e.updatedAt;
        }
        if ((mask & 1024) != 0) {
            error = e.error;
        }
        if ((mask & 2048) != 0) {
            channels = e.channels;
        }
        if ((mask & 4096) != 0) {
            groups = e.groups;
        }
        if ((mask & 8192) != 0) {
            updateHours = e.updateHours;
        }
        if ((mask & 16384) != 0) {
            trial = e.trial;
        }
        if ((mask & 32768) != 0) {
            forceUpdate = e.forceUpdate;
        }
        if ((65536 & mask) != 0) {
            epgShift = e.epgShift;
        }
        if ((131072 & mask) != 0) {
            catchupShift = e.catchupShift;
        }
        if ((262144 & mask) != 0) {
            catchupRules = e.catchupRules;
        }
        if ((524288 & mask) != 0) {
            inAll = e.inAll;
        }
        if ((1048576 & mask) != 0) {
            epgOrder = e.epgOrder;
        }
        if ((2097152 & mask) != 0) {
            epgOff = e.epgOff;
        }
        Map pins = epgPins;
        if ((4194304 & mask) != 0) {
            pins = e.epgPins;
        }
        if ((8388608 & mask) != 0) {
            preview = e.preview;
        }
        if ((mask & 16777216) != 0) {
            captions = e.captions;
        }
        String id = e.id;
        return new Profile(id, name, kind, address, autoUpdate, epgURL, userAgent, referer, headers, updatedAt, error, channels, groups, updateHours, trial, forceUpdate, epgShift, catchupShift, catchupRules, inAll, epgOrder, epgOff, pins, preview, captions);
    }

    /**
     * The kind string is mapped to Native's source type first.
     */
    public final boolean isReady() {
        String str = this.kind;
        return Native.isReady(NetworkUtils.parseSourceType(str));
    }

    /**
     * Ranks this profile among the non-manual profiles for Native.checkFlag, which also gets the
     * source type and the trial flag. The index stays 0 when there are no remote profiles, when
     * this profile is not one of them, or when it is the kept profile. Otherwise it is its 1-based
     * position among the other remote profiles. For example, with remote [A, B, C] and B kept, C
     * gets 2, A gets 1 and B gets 0.
     */
    public final boolean checkSelection() {
        int type = NetworkUtils.parseSourceType(this.kind);
        String id = this.id;
        Iterable items = AppState.profiles;
        ArrayList remote = new ArrayList();
        for (Object p : items) {
            if (!((Profile) p).isManual()) {
                remote.add(p);
            }
        }
        boolean isEmpty = remote.isEmpty();
        int selectionIndex = 0;
        if (!isEmpty) {
            boolean listed = false;
            Iterator it = remote.iterator();
            while (it.hasNext()) {
                if (StringUtils3.areEqual(((Profile) it.next()).id, id)) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                return Native.checkFlag(type, this.trial, selectionIndex);
            }
            // A manual active profile, or one already stored as "freeKeep", is not written again.
            Profile active = AppState.findActiveProfile();
            if (active != null && (active.isManual() || StringUtils3.areEqual(AppSettings.getPreferences().getString("freeKeep", null), active.id))) {
                active = null;
            }
            if (active != null) {
                // Written before the read below, so the kept id is the active remote profile's
                // whenever there is one.
                AppSettings.getPreferences().edit().putString("freeKeep", active.id).apply();
            }
            String keptId = AppSettings.getPreferences().getString("freeKeep", null);
            Profile playlistEntry = null;
            if (keptId != null) {
                Iterator it2 = remote.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (StringUtils3.areEqual(((Profile) next).id, keptId)) {
                        playlistEntry = (Profile) next;
                        break;
                    }
                }
                // A stored id that no longer names a remote profile falls back to the first remote
                // profile.
                if (playlistEntry == null) {
                    playlistEntry = (Profile) ListUtils.first(remote);
                }
            } else {
                playlistEntry = (Profile) ListUtils.first(remote);
            }
            // Only a profile that is not the kept one goes on to be ranked.
            if (!StringUtils3.areEqual(playlistEntry != null ? playlistEntry.id : null, id)) {
                ArrayList list = new ArrayList();
                for (Object p2 : remote) {
                    if (!StringUtils3.areEqual(((Profile) p2).id, playlistEntry != null ? playlistEntry.id : null)) {
                        list.add(p2);
                    }
                }
                // Position among the other remote profiles, counted from 1; 0 when absent
                Iterator it3 = list.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        selectionIndex = 0;
                        break;
                    }
                    selectionIndex++;
                    if (StringUtils3.areEqual(((Profile) it3.next()).id, id)) {
                        break;
                    }
                }
            }
        }
        return Native.checkFlag(type, this.trial, selectionIndex);
    }

    public final boolean isManual() {
        return StringUtils3.areEqual(this.kind, "manual");
    }

    /** A manual list, kept on the device. */
    public final boolean isLocal() {
        return isManual();
    }

    public final boolean isSubscription() {
        return StringUtils3.areEqual(this.kind, "subscription");
    }

    /** A list downloaded from its URL, which a refresh can download again. */
    public final boolean isUpdatable() {
        return isSubscription();
    }

    /** The licence lets this profile be used: checkSelection. */
    public final boolean isActive() {
        return checkSelection();
    }

    /** A list put together by hand (channels entered one by one). */
    public final boolean isBlankConfig() {
        return isManual();
    }

    public final boolean isSubscriptionWithMac() {
        // A subscription whose address holds the "?__tm_sp=1&mac=" query.
        return StringUtils3.areEqual(this.kind, "subscription") && StringUtils.contains(this.address, "?__tm_sp=1&mac=", false);
    }

    public final boolean isXtreamApi() {
        // Needs a subscription whose address has both "/player_api.php?" and "username=".
        return StringUtils3.areEqual(this.kind, "subscription") && StringUtils.contains(this.address, "/player_api.php?", false) && StringUtils.contains(this.address, "username=", false);
    }

    /**
     * Builds the request options from the profile. The headers text is parsed only when it is not
     * blank. The profile's own userAgent and referer win when non-empty, and the parsed ones fill
     * in otherwise, ending as "" when both are missing. Headers come only from the parsed text,
     * and the fourth list is always empty.
     */
    public final SourceOverride toSourceOverride() {
        boolean U = StringUtils.isBlank(this.headers);
        String str = null;
        SourceOverride sourceOverride = U ? null : Native.parseRequestOptions(this.headers);
        String str2 = "";
        String str3 = this.userAgent;
        if (str3.length() == 0) {
            if (sourceOverride != null) {
                str = sourceOverride.userAgent;
            }
            str3 = str != null ? str : "";
        }
        String str4 = this.referer;
        if (str4.length() == 0) {
            String str5 = sourceOverride != null ? sourceOverride.referer : null;
            str4 = str5 != null ? str5 : str2;
        }
        List list = sourceOverride != null ? sourceOverride.headers : null;
        return new SourceOverride(str3, str4, list == null ? EmptyList.INSTANCE : list, EmptyList.INSTANCE);
    }

    /**
     * Compares all 25 stored fields, the same ones hashCode mixes, so equal profiles hash alike;
     * the alias fields follow from these.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Profile)) {
            return false;
        }
        Profile that = (Profile) other;
        if (!StringUtils3.areEqual(this.id, that.id)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.name, that.name)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.kind, that.kind)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.address, that.address)) {
            return false;
        }
        if (this.autoUpdate != that.autoUpdate) {
            return false;
        }
        if (!StringUtils3.areEqual(this.epgUrl, that.epgUrl)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.userAgent, that.userAgent)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.referer, that.referer)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.headers, that.headers)) {
            return false;
        }
        if (this.updatedAt != that.updatedAt) {
            return false;
        }
        if (!StringUtils3.areEqual(this.error, that.error)) {
            return false;
        }
        if (this.channels != that.channels) {
            return false;
        }
        if (this.groups != that.groups) {
            return false;
        }
        if (this.updateHours != that.updateHours) {
            return false;
        }
        if (this.trial != that.trial) {
            return false;
        }
        if (this.forceUpdate != that.forceUpdate) {
            return false;
        }
        if (this.epgShift != that.epgShift) {
            return false;
        }
        if (this.catchupShift != that.catchupShift) {
            return false;
        }
        if (!StringUtils3.areEqual(this.catchupRules, that.catchupRules)) {
            return false;
        }
        if (this.inAll != that.inAll) {
            return false;
        }
        if (!StringUtils3.areEqual(this.epgOrder, that.epgOrder)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.epgOff, that.epgOff)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.epgPins, that.epgPins)) {
            return false;
        }
        if (this.preview != that.preview) {
            return false;
        }
        return this.captions == that.captions;
    }

    public final int hashCode() {
        // Each field is folded in as hash * 31 plus the next field's hash, in field order,
        // starting from id.
        int hashCode2 = StringBuilders.hashString(StringBuilders.hashString(StringBuilders.hashString(this.id.hashCode() * 31, this.name, 31), this.kind, 31), this.address, 31);
        int f = StringBuilders.hashString(StringBuilders.hashString(StringBuilders.hashString(StringBuilders.hashString((Boolean.hashCode(this.autoUpdate) + hashCode2) * 31, this.epgUrl, 31), this.userAgent, 31), this.referer, 31), this.headers, 31);
        int hashCode4 = (Long.hashCode(this.updatedAt) + f) * 31;
        String str5 = this.error;
        // A null error adds 0 here.
        int h = StringBuilders.hashInt(this.updateHours, StringBuilders.hashInt(this.groups, StringBuilders.hashInt(this.channels, (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31, 31), 31), 31);
        int hashCode5 = (Boolean.hashCode(this.forceUpdate) + (Boolean.hashCode(this.trial) + h) * 31) * 31;
        int f2 = StringBuilders.hashString(StringBuilders.hashInt(this.catchupShift, StringBuilders.hashInt(this.epgShift, hashCode5, 31), 31), this.catchupRules, 31);
        return Boolean.hashCode(this.captions) + ((Boolean.hashCode(this.preview) + ((this.epgPins.hashCode() + ((this.epgOff.hashCode() + ((this.epgOrder.hashCode() + ((Boolean.hashCode(this.inAll) + f2) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * The base keys are always written, under the JSON names "epgURL" and "error", with a null
     * error as JSON null. catchupRules, epgOrder, epgOff and epgPins are written only when
     * non-empty, and preview and captions only when false. Absent keys thus match the short
     * constructor's defaults of empty and true.
     */
    public final JSONObject toJson() {
        try {
            JSONObject o = new JSONObject().put("id", this.id).put("name", this.name).put("kind", this.kind).put("address", this.address).put("autoUpdate", this.autoUpdate).put("epgURL", this.epgUrl).put("userAgent", this.userAgent).put("referer", this.referer).put("headers", this.headers).put("updatedAt", this.updatedAt).put("error", this.error == null ? JSONObject.NULL : this.error).put("channels", this.channels).put("groups", this.groups).put("updateHours", this.updateHours).put("trial", this.trial).put("forceUpdate", this.forceUpdate).put("epgShift", this.epgShift).put("catchupShift", this.catchupShift).put("inAll", this.inAll);
            if (this.catchupRules.length() > 0) {
                o.put("catchupRules", this.catchupRules);
            }
            if (!this.epgOrder.isEmpty()) {
                o.put("epgOrder", new JSONArray((Collection) this.epgOrder));
            }
            if (!this.epgOff.isEmpty()) {
                o.put("epgOff", new JSONArray((Collection) this.epgOff));
            }
            if (!this.epgPins.isEmpty()) {
                JSONObject jSONObject = new JSONObject();
                Iterator it = this.epgPins.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry r = (Map.Entry) it.next();
                    // Each pin value must be a EpgPin. It is written as the array [first,
                    // second].
                    EpgPin pin = (EpgPin) r.getValue();
                    jSONObject.put((String) r.getKey(), new JSONArray((Collection) ListUtils2.listOf(new String[]{pin.first, pin.second})));
                }
                o.put("epgPins", jSONObject);
            }
            if (!this.preview) {
                o.put("preview", false);
            }
            if (!this.captions) {
                o.put("captions", false);
            }
            return o;
        } catch (Throwable th) {
            // Any failure, JSONException included, leaves unchanged and undeclared.
            throw rethrow(th);
        }
    }

    /**
     * Lists the fields in declaration order, with epgUrl under the label "epgURL".
     */
    public final String toString() {
        StringBuilder sb = StringBuilders.newBuilderStrings("Profile(id=", this.id, ", name=", this.name, ", kind=");
        sb.append(this.kind);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", autoUpdate=");
        sb.append(this.autoUpdate);
        sb.append(", epgURL=");
        sb.append(this.epgUrl);
        sb.append(", userAgent=");
        sb.append(this.userAgent);
        sb.append(", referer=");
        sb.append(this.referer);
        sb.append(", headers=");
        sb.append(this.headers);
        sb.append(", updatedAt=");
        sb.append(this.updatedAt);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", channels=");
        sb.append(this.channels);
        sb.append(", groups=");
        sb.append(this.groups);
        sb.append(", updateHours=");
        sb.append(this.updateHours);
        sb.append(", trial=");
        sb.append(this.trial);
        sb.append(", forceUpdate=");
        sb.append(this.forceUpdate);
        sb.append(", epgShift=");
        sb.append(this.epgShift);
        sb.append(", catchupShift=");
        sb.append(this.catchupShift);
        sb.append(", catchupRules=");
        sb.append(this.catchupRules);
        sb.append(", inAll=");
        sb.append(this.inAll);
        sb.append(", epgOrder=");
        sb.append(this.epgOrder);
        sb.append(", epgOff=");
        sb.append(this.epgOff);
        sb.append(", epgPins=");
        sb.append(this.epgPins);
        sb.append(", preview=");
        sb.append(this.preview);
        sb.append(", captions=");
        sb.append(this.captions);
        sb.append(")");
        return sb.toString();
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so it does not check the type, and the throwable leaves as
        // it is.
        throw (T) thrown;
    }
}
