package unnamed;

import java.util.Map;

/**
 * Tells whether a channel row of the channel page must be drawn again after a refresh: TRUE when
 * the channel itself changed or its now/next programme differs from before.
 */
public final class RowComparator implements BinaryFunction {
    public final Map previousSections;
    public final ChannelPageView page;
    public final int kind;

    public RowComparator(Map previousSections, ChannelPageView page, int kind) {
        this.previousSections = previousSections;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object first, Object second) {
        Channel2 before = (Channel2) first;
        Channel2 after = (Channel2) second;
        boolean same = before.isSameContent(after)
                && StringUtils3.areEqual(this.previousSections.get(before.id), this.page.channelSections.get(after.id));
        return same ? Boolean.FALSE : Boolean.TRUE;
    }
}
