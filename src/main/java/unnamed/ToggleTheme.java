package unnamed;

/**
 * One colour theme of the TV screens: its id, the name and description shown in the picker, and
 * the 30 RGB values that UiStyle.applyPalette reads by index.
 */
public final class ToggleTheme {
    public final String id;
    public final String name;
    public final String description;
    public final int[] colors;

    public ToggleTheme(String id, String name, String description, int[] colors) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.colors = colors;
    }
}
