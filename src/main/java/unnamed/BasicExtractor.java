package unnamed;

/** The AC-4 extractor under the name the extractor factories use. */
public final class BasicExtractor extends Ac4Extractor {
}
