/*
 * Wraps exactly one child EventSource: media item, single-window flag, initial timeline and media
 * item updates are forwarded to it, while window indices and positions pass through unchanged.
 * Preparing stores the listener, creates a handler and then calls refresh, whose default registers
 * the child under a null id; every timeline the child then reports arrives through
 * prepareChildSource and is handed to the subclass's handle. Subclasses can override refresh to
 * change what preparing does and transform to rewrite the child's period ids.
 */
package unnamed;

/**
 * 包装单个子源的节点：状态查询原样转交给子源，子源的 timeline 更新交给 {@link #handle}。
 */
public abstract class DelegatingNode extends MultiSourceBase {
    public final EventSource fragment;

    public DelegatingNode(EventSource fragment) {
        this.fragment = fragment;
    }

    /** 子源的 timeline 更新时调用。 */
    public abstract void handle(Timeline timeline);

    @Override public final MediaItem getMediaItem() { return fragment.getMediaItem(); }

    @Override public final boolean isSingleWindow() { return fragment.isSingleWindow(); }

    /** 准备阶段调用；默认只准备子源。 */
    public void refresh() {
        dispatchRoot();
    }

    /** 转换子源的 MediaPeriodId；默认原样返回。 */
    public MediaPeriodId transform(MediaPeriodId in) {
        return in;
    }

    @Override public final Timeline getInitialTimeline() {
        return fragment.getInitialTimeline();
    }

    @Override
    public final void prepareSourceInternal(TransferListener listener) {
        this.dispatcher = listener;
        handler = HandlerUtils.createHandler(null);
        refresh();
    }

    @Override
    public void updateMediaItem(MediaItem item) {
        fragment.updateMediaItem(item);
    }

    public final void dispatchRoot() {
        // The child is registered with a null id; the resolve and adjust overrides ignore the id,
        // since only one child exists.
        addChildSource(null, fragment);
    }

    @Override public final void prepareChildSource(Object id, EventSource mediaSource, Timeline mediaTimeline) {
        // The id and source arguments are ignored; only the timeline reaches the subclass.
        handle(mediaTimeline);
    }
    @Override public final MediaPeriodId resolveTimeline(Object id, MediaPeriodId mediaTimeIn) { return transform(mediaTimeIn); }
    @Override public final int adjustWindowIndex(int childWindowIndexIn, Object id) { return childWindowIndexIn; }
    @Override public final long adjustPosition(long childTimePositionIn, Object id) { return childTimePositionIn; }
}
