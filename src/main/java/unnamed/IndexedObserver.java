package unnamed;

/**
 * A listener chosen by kind, the same as EventDispatcher2 of that kind; the line dialog uses kind
 * 11 to redraw a line's latency when its measurement changes.
 */
public final class IndexedObserver implements Callback {
    public final EventDispatcher2 dispatcher;

    public IndexedObserver(int kind, Object target) {
        this.dispatcher = new EventDispatcher2(kind, target);
    }

    @Override
    public final Object invoke(Object arg0) {
        return this.dispatcher.invoke(arg0);
    }
}
