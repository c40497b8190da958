package unnamed;

import java.io.IOException;
import java.util.List;

/** The AC-3 extractor as the extractor factories make it: every call goes to a Ac3Extractor. */
public final class PlainExtractor implements Extractor2 {
    public final Ac3Extractor extractor;

    public PlainExtractor() {
        this.extractor = new Ac3Extractor();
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
