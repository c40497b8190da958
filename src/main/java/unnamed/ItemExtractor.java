package unnamed;

/** The MP4 extractor as an embedded file's reader makes it, under the name its callers use. */
public final class ItemExtractor extends ParserExtractor {
    public ItemExtractor(TrackSource subtitleParserFactory, int flags) {
        super(subtitleParserFactory, flags);
    }
}
