/*
 * Contract for a reader that consumes an extractor input at a position and is told of seeks and
 * times.
 */
package unnamed;

public interface PacketSink {
    boolean tryRead(ExtractorInput2 input, long position) throws ErrorCodeException, CodecException, CacheException, NetworkIoException, MediaException, PlaybackException2;

    void onSeek(int trackType, long length);

    void onTime(long time);
}
