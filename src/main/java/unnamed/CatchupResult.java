package unnamed;

import java.util.List;

/**
 * The rows of a catch-up look-up and the index of the row in use (-1 for none).
 */
public final class CatchupResult {
    public final int selectedIndex;
    public final List chapters;

    public CatchupResult(int selectedIndex, List chapters) {
        this.selectedIndex = selectedIndex;
        this.chapters = chapters;
    }
}
