package unnamed;

/**
 * A playback position, as analytics listeners are told of a discontinuity; see PositionInfo.
 */
public interface PositionSnapshot {
}
