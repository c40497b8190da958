package unnamed;

import java.util.List;

/**
 * The audio or subtitle tracks of the stream played: their labels and which one is selected (-1
 * for none). The other field names are those some callers use for the same two values.
 */
public final class LyricLines {
    public final int selected;
    public final List labels;
    /** The same as selected. */
    public final int selectedIndex;
    /** The same as selected. */
    public final int currentIndex;
    /** The same list as labels. */
    public final List names;
    /** The same list as labels. */
    public final List items;
    /** The same list as labels. */
    public final List lines;

    public LyricLines(int selected, List labels) {
        labels.getClass();
        this.selected = selected;
        this.labels = labels;
        this.selectedIndex = selected;
        this.currentIndex = selected;
        this.names = labels;
        this.items = labels;
        this.lines = labels;
    }

    /** No tracks, the first one selected. */
    public LyricLines() {
        this(0, EmptyList.INSTANCE);
    }

    /**
     * A copy with new labels and a new selection; bit 1 of mask keeps the labels, bit 2 keeps the
     * selection.
     */
    public static LyricLines copy(LyricLines tracks, List labels, int selected, int mask) {
        return new LyricLines((mask & 2) != 0 ? tracks.selected : selected, (mask & 1) != 0 ? tracks.labels : labels);
    }

    public static LyricLines withIndex(LyricLines tracks, List labels, int selected, int mask) {
        return copy(tracks, labels, selected, mask);
    }

    public static LyricLines copyWith(LyricLines tracks, List labels, int selected, int mask) {
        return copy(tracks, labels, selected, mask);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LyricLines)) {
            return false;
        }
        LyricLines tracks = (LyricLines) other;
        return this.selected == tracks.selected && this.labels.equals(tracks.labels);
    }

    @Override
    public final int hashCode() {
        return this.labels.hashCode() * 31 + Integer.hashCode(this.selected);
    }

    @Override
    public final String toString() {
        return "LyricLines(selected=" + this.selected + ", labels=" + this.labels + ")";
    }
}
