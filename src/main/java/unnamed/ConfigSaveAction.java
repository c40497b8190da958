/*
 * Saves an edited profile and applies its playlist. invoke copies the captured profile with the
 * visible flag, using either the current time or zero as the timestamp, and writes the copy back
 * to the channel store. If the profile is the active source, the playlist is applied at once.
 * Otherwise, when a timestamp was set, the store reloads and schedules follow-up work. The next
 * callback is always invoked last, with null.
 */
package unnamed;

public final class ConfigSaveAction implements Callback {
    public final boolean updateTimestamp;
    public final Profile config;
    public final boolean visible;
    public final Callback next;

    public ConfigSaveAction(boolean updateTimestamp, Profile config, boolean visible, Callback next) {
        this.updateTimestamp = updateTimestamp;
        this.config = config;
        this.visible = visible;
        this.next = next;
    }

    @Override
    public final Object invoke(Object playlist) {
        ItemSpec newItems = (ItemSpec) playlist;
        boolean updateTimestamp = this.updateTimestamp;
        Profile config = this.config;
        boolean visible = this.visible;
        long currentTimeMillis;
        int mask;
        // updateTimestamp picks both the timestamp and the copy mask; without it the timestamp is
        // zero.
        if (updateTimestamp) {
            currentTimeMillis = System.currentTimeMillis();
            mask = 33536511;
        } else {
            currentTimeMillis = 0L;
            mask = 33538047;
        }
        // set bits in the mask mark the fields copied unchanged
        Profile updated = Profile.copy(config, null, null, false, null, null, null, null, currentTimeMillis, null, 0, 0, 0, visible, false, 0, 0, null, false, null, null, null, false, false, mask);
        String str = updated.id;
        ChannelStore store = ChannelStore.INSTANCE;
        ChannelStore.updateProfile2(str, new ActionDispatcher(updated, 1));
        if (StringUtils3.areEqual(str, ChannelStore.activeSourceId)) {
            // A null argument falls back to the store's pending playlist.
            ItemSpec merged = newItems != null ? newItems : ChannelStore.pendingPlaylist;
            store.applyPlaylist(merged);
            ChannelStore.markDirty(true);
        } else if (updateTimestamp) {
            ChannelStore.reloadCurrentProfile();
            if (newItems != null) {
                // The new items are handed to the store's executor rather than applied here.
                ChannelStore.executor.execute(new ArgTask(newItems, str, 18));
            }
            ChannelState state = (ChannelState) ChannelStore.pendingProfiles.get(str);
            // EPG loading starts only if the store holds a pending state for this id.
            if (state != null) {
                ChannelStore.loadEpgAsync(state, null, 6);
            }
        }
        this.next.invoke(null);
        return Unit.INSTANCE;
    }
}
