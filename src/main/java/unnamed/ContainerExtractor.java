package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Reads one container format from an input: sniff tells whether the input is of that format,
 * init hands over the output, read pulls the next part of the input into it.
 */
public interface ContainerExtractor {
    /** True when the input starts like this extractor's format; peeks only. */
    boolean sniff(ExtractorInput2 input) throws IOException;

    /** Gives the extractor the callbacks through which it creates its tracks. */
    void init(PlayerCallbacks callbacks);

    /**
     * Reads from the input: 0 to be called again, -1 at the end of the input, 1 when the next read
     * must start at the position written to seekPosition.
     */
    int read(ExtractorInput2 input, TimestampHolder seekPosition) throws IOException;

    /** Starts over at byte position, which is at timeUs in the stream. */
    void seek(long position, long timeUs);

    void release();

    /** Why the last sniff said no, for the message when no extractor takes the input. */
    default List getSniffFailureDetails() {
        return Collections.emptyList();
    }
}
