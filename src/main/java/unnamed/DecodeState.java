package unnamed;

/**
 * Where a decoder stands with the frame it is asked for: idle, waiting for its surface, decoding
 * a new frame, or committing the decoded frame.
 */
public enum DecodeState {
    IDLE,
    WAITING_SURFACE,
    DECODING_NEW,
    COMMITTING
}
