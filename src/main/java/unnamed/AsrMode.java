package unnamed;

/**
 * Which speech recognizer a session runs: none, the system recognizer, or the fallback model.
 */
public enum AsrMode {
    NONE,
    SYSTEM,
    FALLBACK
}
