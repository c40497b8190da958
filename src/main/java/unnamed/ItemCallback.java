package unnamed;

/**
 * Single-method callback that is handed a PositionTracker2 on each call.
 */
public interface ItemCallback {
    void onItem(PositionTracker2 tracker);
}
