package unnamed;

/**
 * A splice command read from an SCTE-35 section, kept as an entry of the stream's metadata.
 */
public abstract class AbstractDecoderState implements MetadataEntry {
    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}
