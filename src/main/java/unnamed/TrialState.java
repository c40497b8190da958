package unnamed;

/**
 * Four constants declared STARTED, EXTENDED, LAST_DAY, ENDED, so ordinal() runs 0 to 3.
 */
public enum TrialState {
    STARTED,
    EXTENDED,
    LAST_DAY,
    ENDED
}
