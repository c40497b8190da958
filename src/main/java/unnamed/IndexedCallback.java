package unnamed;

/** ValueMapper2 under the name TaskScheduler uses: mode 25 unregisters a LAN service listener. */
public final class IndexedCallback extends ValueMapper2 {
    public IndexedCallback(int mode) {
        super(mode);
    }
}
