package unnamed;

/**
 * Groups three related components in one final holder; none of them is checked for null.
 */
public final class ComponentBundle {
    public final EventSource first;
    public final ForwardingListener second;
    public final RenderListener third;

    public ComponentBundle(EventSource eventSource, ForwardingListener forwardingListener, RenderListener listener) {
        this.first = eventSource;
        this.second = forwardingListener;
        this.third = listener;
    }
}
