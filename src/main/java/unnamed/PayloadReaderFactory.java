package unnamed;

/**
 * Makes the reader for one elementary stream of a transport stream, from its stream type and its
 * descriptors; null when the stream type is not read.
 */
public interface PayloadReaderFactory {
    MediaListener createPayloadReader(int streamType, SharedResource esInfo);
}
