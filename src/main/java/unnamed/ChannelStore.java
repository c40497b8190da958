package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The app's state under its other name: every field and method is AppState's; the methods here are AppState's under the names its callers use. */
public final class ChannelStore extends AppState {
    public static final ChannelStore INSTANCE = new ChannelStore();
    /** Raised each time guide data is applied, so views recompute what is on now and next. */
    public static int epgVersion;

    /** Updates one profile from its source: refreshProfile. */
    public static void refresh(AppState state, String profileId, Action callback, int mask) {
        refreshProfile(state, profileId, callback, mask);
    }

    /** Deletes a profile with its files: deleteProfile. */
    public static void removeProfile(String profileId) {
        deleteProfile(profileId);
    }

    /** Writes the profile list: saveProfiles. */
    public final void save() {
        saveProfiles();
    }

    /** The channel played last in the loaded profile: lastChannel. */
    public static Channel2 loadLastChannel() {
        return lastChannel();
    }

    /** More than one profile is shown at once: hasMultipleProfiles. */
    public static boolean isMergedMode() {
        return hasMultipleProfiles();
    }

    /** The loaded profile's channels outside hidden groups: getAllChannels. */
    public static List allChannels() {
        return getAllChannels();
    }

    /** The favourite channels: getFavoriteChannels. */
    public static List getFavorites() {
        return getFavoriteChannels();
    }

    /** The number of channels under a group key, null for a source not loaded: countForKey. */
    public static Integer groupSize(String key) {
        return countForKey(key);
    }

    /** The channel with this packed id: findChannelByPackedId. */
    public static Channel2 findChannel(int id) {
        return findChannelByPackedId(id);
    }

    /** The preference key of name for the loaded profile. */
    public static String prefKey(String name) {
        return prefKey(name, activeSourceId);
    }

    /** The loaded profile's groups that are not hidden: getVisiblePlaylist. */
    public static List groupNames() {
        return getVisiblePlaylist();
    }

    /** The same as groupNames. */
    public static List currentGroups() {
        return getVisiblePlaylist();
    }

    /** Another profile's groups that are not hidden: getVisibleGroups. */
    public static List groupsOf(String profileId) {
        return getVisibleGroups(profileId);
    }

    /** True when a group list has no bucket for channels without a group (""). */
    public static boolean noUngrouped(List groups) {
        return !groups.contains("");
    }

    /** The hidden groups of a profile: getHiddenGroups. */
    public static Set hiddenGroupsOf(String profileId) {
        return getHiddenGroups(profileId);
    }

    /** The channels of a group of the loaded profile: loadChannels. */
    public static List channelsInGroup(String group) {
        return loadChannels(group);
    }

    /** The group keys of every shown profile: buildMenuEntries. */
    public static ArrayList groupKeysWithSources(String current, boolean resolveCurrent, boolean collapseAll, boolean expandAll) {
        return buildMenuEntries(current, resolveCurrent, collapseAll, expandAll);
    }

    /** The group keys of the sidebar: buildDefaultMenuEntries. */
    public static ArrayList sidebarGroupKeys(int flags) {
        return buildDefaultMenuEntries(flags);
    }

    /** The local profile that a group key's channels can be added to: getEnabledSource. */
    public static String sourceOfGroup(String key) {
        return getEnabledSource(key);
    }

    /** The profile a group key belongs to: resolveName. */
    public static String sourceIdOfGroup(String key) {
        return resolveName(key);
    }

    /** Hides or shows a group of a profile: toggleHidden. */
    public static void hideSourceGroup(String profileId, String group, boolean hide) {
        toggleHidden(profileId, group, hide);
    }

    /** Selects a profile: setActiveProfile. */
    public static boolean switchProfile(String profileId, boolean keepPrevious) {
        return setActiveProfile(profileId, keepPrevious);
    }

    /** Refreshes the favourites: refreshFavorites. */
    public static void reloadFavorites() {
        refreshFavorites();
    }

    /** Updates a profile's channel list, then runs callback: refreshProfile. */
    public static void loadProfile(AppState state, String profileId, Action callback, int mask) {
        refreshProfile(state, profileId, callback, mask);
    }

    /** The channel of a reminder or history record, by its name, profile and group: findChannel. */
    public static Channel2 findChannelFor(String name, String profileId, String group) {
        return findChannel(name, group, profileId);
    }

    /**
     * The selected profile when it was added during the trial and the last load turned it away
     * (filtered), else null.
     */
    public static Profile trialExpiredProfile() {
        Profile profile = findActiveProfile();
        return filtered && profile != null && profile.trial ? profile : null;
    }

    /** Why switching to a profile is refused: restrictionMessage of the profile. */
    public static String switchBlockReason(String profileId) {
        return restrictionMessage(findPlaylist(profileId));
    }

    /**
     * True for a group key that names a whole profile, which the group picker heads with the
     * profile's row: null for the loaded profile, or "\u0001" and a profile id.
     */
    public static boolean hasSourceHeader(String key) {
        if (key == null) {
            return true;
        }
        ObjectPair parsed = parseGroupKey(key);
        return parsed != null && parsed.second == null;
    }

    /** The channels entered by hand into a profile: readPlaylistCache. */
    public static List manualChannels(String profileId) {
        return readPlaylistCache(profileId);
    }

    /** A source without groups: hasNoGroups. */
    public static boolean isGroupless(String sourceId) {
        return hasNoGroups(sourceId);
    }

    /** The loaded playlist of a profile, or null: getPlaylist. */
    public static ItemSpec findPlaylistData(String profileId) {
        return getPlaylist(profileId);
    }

    /**
     * The Stalker account's validity and connection limit, as the portal last reported them
     * ("exp" in seconds, "max"), or null when nothing is stored.
     */
    public static String describeStalker(String profileId) {
        org.json.JSONObject state = loadStalkerState(profileId);
        if (state == null) {
            return null;
        }
        long expiry = state.optLong("exp");
        ArrayList parts = new ArrayList();
        if (expiry > 0L) {
            java.util.Locale locale = java.util.Locale.forLanguageTag(Localizer.currentLanguage);
            parts.add(Localizer.format("{0} \u5230\u671f", new Object[]{java.text.DateFormat.getDateInstance(2, locale).format(new java.util.Date(expiry * 1000L))}));
        } else {
            parts.add(Localizer.format("\u4e0d\u9650\u671f", new Object[0]));
        }
        int max = state.optInt("max");
        if (max > 0) {
            parts.add(Localizer.format("\u6700\u591a {0} \u4e2a\u8fde\u63a5", new Object[]{max}));
        }
        return ListUtils.joinToString(parts, " \u00b7 ", null, null, null, 62);
    }

    /** Pins the guide of a channel: updateChannelOverride (null restores the automatic match). */
    public static void setEpgBinding(Channel2 channel, String originalGroup, String originalName) {
        updateChannelOverride(channel, originalGroup, originalName);
    }

    /**
     * A copy of hidden channels by source, each set copied too, so that later hiding does not
     * change what an undo restores.
     */
    public static java.util.HashMap snapshotOf(java.util.Map hiddenBySource) {
        java.util.HashMap copy = new java.util.HashMap();
        for (Object o : hiddenBySource.entrySet()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) o;
            copy.put(entry.getKey(), new java.util.LinkedHashSet((java.util.Collection) entry.getValue()));
        }
        return copy;
    }

    /** Lets guide downloads run or stops the ones to come: setEpgEnabled. */
    public static void setEnabled(boolean enabled) {
        AppState.setEpgEnabled(enabled);
    }

    /** The channel's own request headers as editable text: getChannelLabel. */
    public static String headersText(Channel2 channel) {
        return getChannelLabel(channel);
    }

    /** Adds the channels' names to the hidden channels of their sources (the lists leave out hidden names). */
    public static void hideChannels(List channels) {
        java.util.LinkedHashMap<String, java.util.HashSet> bySource = new java.util.LinkedHashMap<>();
        for (Object item : channels) {
            Channel2 channel = (Channel2) item;
            String sourceId = getSourceId(channel);
            if (sourceId == null) {
                continue;
            }
            java.util.HashSet hidden = bySource.get(sourceId);
            if (hidden == null) {
                hidden = new java.util.HashSet(getHiddenChannels(sourceId));
                bySource.put(sourceId, hidden);
            }
            hidden.add(channel.name);
        }
        for (java.util.Map.Entry<String, java.util.HashSet> entry : bySource.entrySet()) {
            setHiddenChannels(entry.getKey(), entry.getValue());
        }
    }

    /** Deletes a channel entered by hand from its list, with every line of it (same name and group). */
    public static void removeChannel(Channel2 channel) {
        String sourceId = getLocalSourceId(channel);
        if (sourceId == null) {
            return;
        }
        ArrayList kept = new ArrayList();
        for (Object item : readPlaylistCache(sourceId)) {
            Channel2 entry = (Channel2) item;
            if (!entry.name.equals(channel.name) || !entry.group.equals(channel.group)) {
                kept.add(entry);
            }
        }
        addSourceChannels(sourceId, kept, () -> Unit.INSTANCE);
    }

    /** The version of a playlist's search index: the playlist version, raised whenever a playlist is applied. */
    public static int indexVersion(ChannelIndex index) {
        return playlistVersion;
    }

    /** Expands a source in the group picker, so its groups show: setFlag. */
    public static void ensureGroupCounts(String sourceId, boolean expanded) {
        setFlag(sourceId, expanded);
    }

    /**
     * The sources a channel search runs in: first the key handed to the search (the slot numbers,
     * joined by ','), then each slot's number (as text) mapped to its profile's id and name.
     * Slot 0 is the loaded profile; in merged mode the other loaded slots follow.
     */
    public static ObjectPair searchSources() {
        java.util.LinkedHashMap names = new java.util.LinkedHashMap();
        String active = activeSourceId;
        if (active != null) {
            names.put("0", new ObjectPair(active, profileName(active)));
        }
        if (isMergedMode()) {
            for (int slot = 1; slot < playlistSlots.length; slot++) {
                ChannelState state = playlistSlots[slot];
                if (state != null && state.key != null) {
                    names.put(String.valueOf(slot), new ObjectPair(state.key, profileName(state.key)));
                }
            }
        }
        return new ObjectPair(ListUtils.joinToString(new ArrayList(names.keySet()), ",", null, null, null, 62), names);
    }

    public static String profileName(String profileId) {
        Profile profile = findPlaylist(profileId);
        return profile != null ? profile.name : profileId;
    }

    /**
     * Whether a search ran on the playlists loaded now: each (slot, generation) it reports must
     * be the generation of the playlist loaded in that slot.
     */
    public static boolean matchesLoadedSources(List generations) {
        for (Object item : generations) {
            ObjectPair pair = (ObjectPair) item;
            int slot = ((Number) pair.first).intValue();
            ItemSpec playlist;
            if (slot == 0) {
                playlist = currentPlaylist;
            } else {
                ChannelState state = slot < playlistSlots.length ? playlistSlots[slot] : null;
                playlist = state != null ? state.current : null;
            }
            if (playlist == null || playlist.timeoutMs != ((Number) pair.second).longValue()) {
                return false;
            }
        }
        return true;
    }

    /** manualChannels under the name sending to a TV uses. */
    public static List channelsForSource(String profileId) {
        return manualChannels(profileId);
    }

    /** The loaded data of a profile other than the current one, or null: getPlaylist. */
    public static ProfileData profileData(String profileId) {
        ItemSpec playlist = getPlaylist(profileId);
        return playlist != null ? new ProfileData(playlist) : null;
    }

    /** Starts an update of the programme guide: playDefaultChannelDefaults. */
    public static void setLoadState(int mask, Set urls) {
        playDefaultChannelDefaults(mask, urls);
    }

    /** Expands or collapses a source in the group picker: setFlag. */
    public static void setHomeChannelEnabled(String sourceId, boolean expanded) {
        setFlag(sourceId, expanded);
    }

    /** Loads the selected profile when it isn't the loaded one: loadActiveProfile. */
    public final void applySelectedProfile() {
        loadActiveProfile();
    }

    /** The guide sources of a channel's profile: epgGroupsFor. */
    public static List getChannelGroups(Channel2 channel) {
        return epgGroupsFor(channel);
    }

    /** Hides the channels and answers each source's hidden channels from before, for an undo. */
    public static java.util.HashMap indexById(List channels) {
        java.util.HashMap previous = new java.util.HashMap();
        for (Object item : channels) {
            String sourceId = getSourceId((Channel2) item);
            if (sourceId != null && !previous.containsKey(sourceId)) {
                previous.put(sourceId, new java.util.HashSet(getHiddenChannels(sourceId)));
            }
        }
        hideChannels(channels);
        return previous;
    }

    /** Drops a playlist's saved group positions from channelCache. */
    public static void removeCachedGroup(String profileId) {
        channelCache.remove(profileId);
    }

    /** The line of a channel to play: pickChannel. */
    public static Channel2 resolveChannel(Channel2 channel) {
        return pickChannel(channel);
    }

    /** The stored entry of a channel in its playlist, or null: findMatchingEntry. */
    public static Channel2 getChannelEntry(Channel2 channel) {
        return findMatchingEntry(channel);
    }

    /** Loads the guide of the given sources, keeping their queued keys: playDefaultChannel. */
    public static void applyEpgChangeKeep(boolean force, Set urls, boolean onlyThese) {
        playDefaultChannel(force, urls, onlyThese);
    }

    /** As applyEpgChangeKeep with the defaults that mask leaves: playDefaultChannelDefaults. */
    public static void applyEpgChange(int mask, Set urls) {
        playDefaultChannelDefaults(mask, urls);
    }

    /** Refreshes the guide of a loading profile, then runs done: refreshEpg. */
    public static void refreshChannels(ChannelState state, Set requested, boolean onlyRequested, Task2 done) {
        refreshEpg(state, requested, onlyRequested, done::invoke);
    }

    /**
     * Keeps the loaded profile's guide sources in this order with these switched off, then loads
     * its guides again.
     */
    public static void saveDisabled(List order, Set off) {
        Profile profile = findActiveProfile();
        if (profile != null) {
            ArrayList offList = new ArrayList(off);
            updateProfile2(profile.id, p -> Profile.copy((Profile) p, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, order, offList, null, false, false, 30408703));
            markDirty(false);
        }
    }

    /** The saved state of a Stalker portal, or null: loadStalkerState. */
    public static org.json.JSONObject loadStalkerJson(String address) {
        return loadStalkerState(address);
    }
}
