package unnamed;

/**
 * One row of an MenuRowListView: a title with an optional subtitle and value, and the optional
 * badge, check, theme swatch and arrow drawn beside it. A header row is an unfocusable heading;
 * a disabled row is dimmed.
 */
public final class MenuRow {
    public final String title;
    public final String subtitle;
    public final String value;
    public final Boolean badge;
    public final Boolean checked;
    public final ToggleTheme toggle;
    public final boolean hasArrow;
    public final boolean disabled;
    public final boolean header;
    public final boolean expanded;

    public MenuRow(String title, String subtitle, String value, Boolean badge, Boolean checked, ToggleTheme toggle, boolean hasArrow, boolean disabled, boolean header, boolean expanded) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.badge = badge;
        this.checked = checked;
        this.toggle = toggle;
        this.hasArrow = hasArrow;
        this.disabled = disabled;
        this.header = header;
        this.expanded = expanded;
    }
}
