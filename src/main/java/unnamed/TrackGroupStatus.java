package unnamed;

/**
 * One track group as the player has it: the group, how well each of its formats is supported (4
 * handled, 3 exceeding capabilities, lower not playable) and which formats are selected.
 * supportedCount is the number of formats in the group.
 */
public final class TrackGroupStatus {
    public final TrackGroup group;
    public final int supportedCount;
    public final int[] formatSupport;
    public final boolean[] selected;

    public TrackGroupStatus(TrackGroup group, int[] formatSupport, boolean[] selected) {
        int length = group.length;
        if (formatSupport.length != length || selected.length != length) {
            throw new IllegalArgumentException();
        }
        this.group = group;
        this.supportedCount = length;
        this.formatSupport = formatSupport.clone();
        this.selected = selected.clone();
    }

    /** True when any format of the group is selected. */
    public final boolean isSelected() {
        for (boolean isSelected : selected) {
            if (isSelected) {
                return true;
            }
        }
        return false;
    }
}
