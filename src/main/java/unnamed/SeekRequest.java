package unnamed;

/**
 * The timing state shared by the two decoders of an audio and video mix: each decoder reports
 * the span it plays and the time it reached.
 */
public interface SeekRequest {
    void setSnapshot(long start, long end, float speed);

    void updateTime(long time);
}
