package unnamed;

/**
 * One row of a TrackListItemView: a HeaderItem title or a PendingChannel.
 */
public abstract class ListEntry {
}
