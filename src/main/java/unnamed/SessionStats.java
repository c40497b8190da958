package unnamed;

import android.graphics.Bitmap;

/**
 * What a preview capture found: the frame, the stream's track info, whether it is 4K, the time to
 * connect, the playlist (when asked for), the PTS the native probe reported, and on failure the
 * message (empty while none) and whether the failure is the stream's own (failed) or a connection
 * error.
 */
public final class SessionStats {
    public Bitmap frame;
    public TrackInfo info;
    public boolean is4k;
    public Integer connectTimeMs;
    public boolean connectError;
    public String failMessage = "";
    public boolean failed;
    public String playlist;
    public String playlistUrl;
    public boolean ptsKnown;
    public long pts;
    public boolean ptsRelative;
    public String rtspRange;
}
