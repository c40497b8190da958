package unnamed;

/**
 * A deferred step: kind 7 releases an analytics collector; kind 12 tells an ExoMediaPlayer's
 * listener that the player could not be prepared.
 */
public final class DeferredPlayerTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredPlayerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((AnalyticsCollector) target).release();
                return;
            case 12: {
                Callback callback = ((ExoMediaPlayer) target).listener;
                if (callback != null) {
                    callback.invoke(new NamedString("DRM \u914d\u7f6e\u6709\u8bef\uff0c\u65e0\u6cd5\u64ad\u653e"));
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
