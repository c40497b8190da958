package unnamed;

/**
 * Builders of immutable lists: ImmutableList.builder under the name some callers use.
 */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static ArrayTypeBuilder builder() {
        return ImmutableList.builder();
    }
}
