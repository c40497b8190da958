package unnamed;

/**
 * A title row of a TrackListItemView.
 */
public final class HeaderItem extends ListEntry {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }
}
