/*
 * Gives each adapter position a width: items of view type 2 take one unit, and every other type
 * takes defaultSpan.
 */
package unnamed;

public final class GridSpanSizeLookup extends LineBreaker {

    public final ChannelGroupAdapter helper;
    public final int defaultSpan;

    public GridSpanSizeLookup(ChannelGroupAdapter helper, int defaultSpan) {
        super();
        this.helper = helper;
        this.defaultSpan = defaultSpan;
    }

    @Override
    public int widthOf(int index) {
        return helper.getItemViewType(index) == 2 ? 1 : defaultSpan;
    }
}
