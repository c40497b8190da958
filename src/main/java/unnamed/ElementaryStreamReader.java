package unnamed;

/**
 * Reads one elementary stream of a transport stream, packet by packet. Its short names are its
 * own: e creates its tracks, d starts a packet (with its flags and time), b consumes the packet's
 * bytes, c ends the packet (true at the end of the input), a forgets everything for a seek.
 */
public interface ElementaryStreamReader {
    void a();

    void b(ByteReader data);

    void c(boolean isEndOfInput);

    void d(int flags, long timeUs);

    void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator);
}
