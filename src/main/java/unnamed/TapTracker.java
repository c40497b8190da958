package unnamed;

/** Held by PlaybackController for its taps; the controller keeps the tap times itself. */
public final class TapTracker {
}
