package unnamed;

/**
 * Scrolls a day picker's programme list to a row.
 */
public final class SegmentScroller {
    public static void scrollTo(DayPickerView view, int index) {
        ListPane.requestScrollTo(view.pane, index);
    }
}
