package unnamed;

/**
 * A media segment of a playlist, the kind that another segment can name as its initialization
 * segment (origin).
 */
public final class TrackItem extends Track2 {

    public TrackItem(String title, TrackItem origin, long position, int number, long sortKey, SchemeDataList extra,
            String uri, String mimeType, long startUs, long endUs, boolean flagged) {
        super(title, origin, position, number, sortKey, extra, uri, mimeType, startUs, endUs, flagged);
    }
}
