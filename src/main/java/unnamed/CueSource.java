package unnamed;

/**
 * Keeps the cues of a subtitle track by time and answers which cues show at a time.
 */
public interface CueSource {
    /** The cues showing at timeUs. */
    CueList getCues(long timeUs);

    /** The first time after timeUs at which the cues change, or -9223372036854775808 if none. */
    long getNextEventTime(long timeUs);

    /** Adds the cues of info, read at timeUs; true if they change what shows at timeUs. */
    boolean addPeriod(PeriodInfo info, long timeUs);

    void clear();

    /** The last time at or before timeUs at which the cues change, or -9223372036854775807 if none. */
    long getPreviousEventTime(long timeUs);

    /** Drops the cues that end before timeUs. */
    void discardBefore(long timeUs);
}
