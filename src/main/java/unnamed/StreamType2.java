package unnamed;

/**
 * Reordering these constants changes the values ordinal() returns.
 */
public enum StreamType2 {
    MAIN, HLS, STREAM, RTSP_UDP
}
