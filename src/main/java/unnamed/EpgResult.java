package unnamed;

import java.util.List;

/**
 * The programmes that a guide search found, as EpgHit lists: on now, coming later, and past ones
 * that can be watched again.
 */
public final class EpgResult {
    public final List nowPlaying;
    public final List upcoming;
    public final List replay;
    /** The same three lists under the names the TV search uses: now, next and past (later). */
    public final List current;
    public final List next;
    public final List later;

    public EpgResult(List nowPlaying, List upcoming, List replay) {
        this.nowPlaying = nowPlaying;
        this.upcoming = upcoming;
        this.replay = replay;
        this.current = nowPlaying;
        this.next = upcoming;
        this.later = replay;
    }
}
