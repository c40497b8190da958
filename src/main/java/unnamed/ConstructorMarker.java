package unnamed;

/**
 * Marks the constructor that the other constructors of a class delegate to; it carries nothing.
 */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
