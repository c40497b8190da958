package unnamed;

import java.io.IOException;
import java.util.List;

/** The AC-4 extractor as the extractor factories make it: every call goes to a Ac4Extractor. */
public final class BasicExtractor implements Extractor2 {
    public final Ac4Extractor extractor;

    public BasicExtractor() {
        this.extractor = new Ac4Extractor();
    }

    @Override
    public boolean sniff(ExtractorInput2 input) throws IOException {
        return this.extractor.sniff(input);
    }

    @Override
    public void init(PlayerCallbacks callbacks) {
        this.extractor.init(callbacks);
    }

    @Override
    public int read(ExtractorInput2 input, TimestampHolder seekPosition) throws IOException {
        return this.extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        this.extractor.release();
    }

    @Override
    public List getSniffFailureDetails() {
        return this.extractor.getSniffFailureDetails();
    }
}
