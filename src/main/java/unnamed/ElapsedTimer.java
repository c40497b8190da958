package unnamed;

import android.os.SystemClock;

public final class ElapsedTimer {
    public final EpgEntry source;
    public long position;
    public long endOverride;
    public final boolean vod;
    public final long createdAt;
    public boolean tickPending;
    public boolean expired;
    public boolean streamEnded;
    public boolean retryAfterError;
    /** The replay stream can be sought in (it has a known duration). */
    public boolean seekable;
    /** The replay has shown its first frame. */
    public boolean started;

    /**
     * vod (a video on demand rather than a catch-up programme) is true only when bit 8 of repeat is
     * clear; for example repeat 12 (catch-up) gives false and repeat 4 (on demand) gives true.
     */
    public ElapsedTimer(EpgEntry programme, long startMillis, int repeat) {
        programme.getClass();
        boolean isPeriodic;
        if ((repeat & 8) == 0) {
            isPeriodic = true;
        } else {
            isPeriodic = false;
        }

        this.source = programme;
        this.position = startMillis;
        this.vod = isPeriodic;
        // elapsedRealtime is monotonic, so createdAt is not affected by wall-clock changes.
        this.createdAt = SystemClock.elapsedRealtime();
    }
}
