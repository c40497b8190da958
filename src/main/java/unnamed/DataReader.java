package unnamed;

public interface DataReader {
    /**
     * Reads into source starting at offset, taking at most length bytes.
     */
    int read(byte[] source, int offset, int length) throws ErrorCodeException, CodecException, CacheException, NetworkIoException, MediaException, PlaybackException2;
}
