package unnamed;

/** The player's line switching state under the name some callers use: an InputLock. */
public final class LineSlot extends InputLock {
}
