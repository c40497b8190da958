package unnamed;

/** The AC-3 extractor under the name the extractor factories use. */
public final class PlainExtractor extends Ac3Extractor {
}
