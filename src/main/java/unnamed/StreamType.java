/*
 * Fixed set of stream kinds, declared with UNKNOWN first so that its ordinal is 0.
 */
package unnamed;

public enum StreamType {
    UNKNOWN,
    TS,
    FLV,
    TLV,
    HLS,
    DASH,
    RTMP,
    RTSP;
}
