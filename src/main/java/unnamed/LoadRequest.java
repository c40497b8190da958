package unnamed;

/**
 * Run when ImageCache drops a queued request of a BitmapLoader: the loader, if it still shows
 * that key, no longer waits for it (and keeps the image it has).
 */
public final class LoadRequest implements Task2 {
    public final BitmapLoader holder;
    public final String key;
    public final int mode;

    public LoadRequest(BitmapLoader holder, String key, int mode) {
        this.holder = holder;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        if (this.key.equals(this.holder.currentKey)) {
            this.holder.pendingLoad = null;
        }
        return Unit.INSTANCE;
    }
}
