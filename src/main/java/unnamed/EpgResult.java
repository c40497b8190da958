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

    public EpgResult(List nowPlaying, List upcoming, List replay) {
        this.nowPlaying = nowPlaying;
        this.upcoming = upcoming;
        this.replay = replay;
    }
}
