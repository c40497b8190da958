/*
 * Holds an event source, a forwarding listener and a child listener together as three final
 * references, each set once in the constructor.
 */
package unnamed;

public final class ComponentBundle {
    public final EventSource first;
    public final ForwardingListener second;
    public final ChildEventListener third;

    public ComponentBundle(EventSource eventSource, ForwardingListener forwardingListener, ChildEventListener listener) {
        this.first = eventSource;
        this.second = forwardingListener;
        this.third = listener;
    }
}
