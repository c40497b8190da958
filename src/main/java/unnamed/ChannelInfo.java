package unnamed;

/**
 * One page of the TV settings panel's page stack: the page key, an optional argument (such as the
 * id of the source it edits), the row focused when the page was left, and an optional extra value
 * kept with the page.
 */
public final class ChannelInfo {
    public final String key;
    public String value;
    public int focusIndex;
    public Object extra;

    public ChannelInfo(String key, String value, int focusIndex, Object extra) {
        key.getClass();
        this.key = key;
        this.value = value;
        this.focusIndex = focusIndex;
        this.extra = extra;
    }

    /**
     * Bits in mask mark the arguments left out by the caller: 2 the value, 4 the focused row, 8
     * the extra value.
     */
    public ChannelInfo(String key, String value, int focusIndex, Object extra, int mask) {
        this(key, (mask & 2) != 0 ? null : value, (mask & 4) != 0 ? 0 : focusIndex, (mask & 8) != 0 ? null : extra);
    }
}
