package unnamed;

/** The ADTS (AAC) extractor with no flags, under the name the extractor factories use. */
public final class DefaultExtractor extends AdtsExtractor {
    public DefaultExtractor() {
        super(0);
    }
}
