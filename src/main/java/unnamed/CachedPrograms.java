package unnamed;

import java.util.List;

/**
 * The programmes of one channel loaded for the guide, from from to until (epoch seconds).
 */
public final class CachedPrograms {
    public final long from;
    public final long until;
    public final List programs;

    public CachedPrograms(long from, long until, List programs) {
        this.from = from;
        this.until = until;
        this.programs = programs;
    }
}
