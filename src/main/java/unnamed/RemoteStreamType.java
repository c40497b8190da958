/*
 * Four remote stream kinds: MAIN, HLS, STREAM and RTSP_UDP.
 */
package unnamed;

public enum RemoteStreamType {
    MAIN, HLS, STREAM, RTSP_UDP
}
