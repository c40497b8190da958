/*
 * When executed, calls scheduleCacheCleanup on the given store; mode 0 and every other mode make
 * that same call, so mode does not change what run does.
 */
package unnamed;

public final class RunnableTask implements Runnable {
    public final int mode;

    public final ChannelStore channelStore;

    public RunnableTask(ChannelStore channelStore, int i) {
        this.mode = i;
        this.channelStore = channelStore;
    }

    @Override
    public final void run() {
        ChannelStore channelStore = this.channelStore;
        switch (this.mode) {
            case 0:
                channelStore.scheduleCacheCleanup();
                return;
            default:
                channelStore.scheduleCacheCleanup();
                return;
        }
    }
}
