package unnamed;

/**
 * A loaded logo or cover that can tell the colour to tint what surrounds it with (0 for none) in
 * the light or dark look.
 */
public interface ThemedIcon {
    int getTintColor(boolean dark);
}
