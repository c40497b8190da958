/*
 * Groups mutable playback state flags with a retry counter.
 */
package unnamed;

public final class PlaybackFlags {
    public boolean enabled;
    public boolean buffer;
    public boolean loading;
    public int retryCount;
}
