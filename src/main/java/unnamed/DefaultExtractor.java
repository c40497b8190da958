package unnamed;

import java.io.IOException;
import java.util.List;

/** The ADTS (AAC) extractor with no flags, as the extractor factories make it: every call goes to a AdtsExtractor. */
public final class DefaultExtractor implements Extractor2 {
    public final AdtsExtractor extractor;

    public DefaultExtractor() {
        this.extractor = new AdtsExtractor(0);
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
