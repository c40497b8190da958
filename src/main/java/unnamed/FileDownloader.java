package unnamed;

/**
 * The commands a player takes, as analytics listeners are told of them; TrackKey holds them.
 */
public interface FileDownloader {
}
