/*
 * Completion handler whose kind picks between two jobs. Kind 0 takes a Results for a source key:
 * it applies the playlist when key is still the active source, or otherwise reloads the current
 * profile, and then always runs callback. Other kinds take a Throwable from an import. The key
 * leaves blockedSet, then either an error is stored on its profile or, on success, profile
 * listeners are notified; callback runs only if it is non-null.
 */
package unnamed;

public final class LoginCallback implements Callback {
    public final int kind;
    public final String key;
    public final Task2 callback;

    public LoginCallback(int i, Task2 task2, String str) {
        this.kind = i;
        this.key = str;
        this.callback = task2;
    }

    /** Reports the outcome of an import: null when it succeeded, else the error. */
    public final void onComplete(Throwable error) {
        // Meant for kinds other than 0, since kind 0 reads its argument as a Results.
        invoke(error);
    }

    /** onComplete under the name some callers use. */
    public final void onResult(Throwable error) {
        invoke(error);
    }

    @Override // unnamed.Callback
    public final Object invoke(Object result) {
        int i = this.kind;
        Task2 callback = this.callback;
        String key = this.key;
        switch (i) {
            case 0: {
                Results results = (Results) result;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                if (StringUtils3.areEqual(ChannelStore.activeSourceId, key)) {
                    Object value = results.value;
                    // A Failure value counts as no playlist, so ItemSpec.EMPTY is applied in its
                    // place.
                    if (value instanceof Failure) {
                        value = null;
                    }
                    ItemSpec itemSpec = (ItemSpec) value;
                    channelStore.applyPlaylist(itemSpec == null ? ItemSpec.EMPTY : itemSpec);
                } else {
                    ChannelStore.reloadCurrentProfile();
                }
                callback.invoke();
                return Unit.INSTANCE;
            }
            default: {
                Throwable th = (Throwable) result;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // Removed from blockedSet first, on success and on failure alike.
                ChannelStore.blockedSet.remove(key);
                if (th != null) {
                    ChannelStore.updateProfile2(key, new EventDispatcher2(8, th));
                } else {
                    ChannelStore.notifyListeners(MainSection.PROFILES);
                }
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
