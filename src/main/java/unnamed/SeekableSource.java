/*
 * Declares whether a source is seekable, its seek points for a time, and its total duration.
 */
package unnamed;

public interface SeekableSource {
    boolean isSeekable();
    SeekPair getSeekPoints(long timeUs);
    long getDurationUs();
}
