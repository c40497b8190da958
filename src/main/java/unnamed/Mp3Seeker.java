package unnamed;

/**
 * Seek map of an MP3 stream that can also tell the time of a byte position, where the audio data
 * ends (-1 when unknown) and the average bitrate (-2147483647 when unknown).
 */
public interface Mp3Seeker extends SeekableSource {
    long getTimeUs(long position);

    long getDataEndPosition();

    int getAverageBitrate();
}
