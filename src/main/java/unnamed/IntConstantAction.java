/*
 * Holds one int and either returns it, acting as a Function, or passes it to a listener, acting as
 * a Consumer; kind chooses the listener call.
 */
package unnamed;

public final class IntConstantAction
implements Function,
Consumer {
    public final int kind;
    public final int value;

    /**
     * Keeps only the value and fixes kind at 0; the event time and both snapshots are not stored.
     */
    public IntConstantAction(EventTime context, int value, PositionSnapshot oldSnapshot, PositionSnapshot newSnapshot) {
        this.kind = 0;
        this.value = value;
    }

    public IntConstantAction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object apply(Object object) {
        // The argument must be an Integer or the cast throws. Its value is ignored, and the stored
        // value is returned boxed.
        object = (Integer)object;
        return this.value;
    }

    /**
     * Kind 0 expects a StreamListener, and any other kind a ExoPlayerListener.
     */
    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        int value = this.value;
        switch (kind) {
            default: {
                ((ExoPlayerListener)object).onSeekBackIncrementChanged(value);
                return;
            }
            case 0: {
                StreamListener listener = (StreamListener)object;
                // Throws NullPointerException for a null listener.
                listener.getClass();
                listener.onState(value);
                return;
            }
        }
    }
}
