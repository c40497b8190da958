package unnamed;

/**
 * The reading state kept for one packet id of a transport stream.
 */
public final class TrackState {
}
