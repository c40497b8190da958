/*
 * Removes a channel key from the store's active set, then finishes one of two ways. If a profile
 * load is pending for that key, it hands the callback to loadEpgAsync. Otherwise, when several
 * profiles exist, it drops the key's cached group and then invokes the callback itself. Action 0
 * only reposts this task as action 1 to App.mainHandler, so all store work runs on that handler's
 * thread.
 */
package unnamed;

import io.dalvitor.App;

public final class ChannelRemovalTask implements Runnable {
    public final int action;
    public final String key;
    public final Task2 callback;

    public ChannelRemovalTask(int i, Task2 task2, String str) {
        this.action = i;
        this.key = str;
        this.callback = task2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Continue on the main thread
                App.mainHandler.post(new ChannelRemovalTask(1, this.callback, this.key));
                return;
            default:
                ChannelStore channelStore = ChannelStore.INSTANCE;
                String str = this.key;
                ChannelStore.activeKeys.remove(str);
                ChannelState activeLoad = (ChannelState) ChannelStore.pendingProfiles.get(str);
                // With a pending load the callback goes to loadEpgAsync and this method returns
                // without calling it.
                if (activeLoad != null) {
                    ChannelStore.loadEpgAsync(activeLoad, this.callback, 2);
                    return;
                }
                if (ChannelStore.hasMultipleProfiles()) {
                    ChannelStore.removeCachedGroup(str);
                }
                this.callback.invoke();
                return;
        }
    }
}
