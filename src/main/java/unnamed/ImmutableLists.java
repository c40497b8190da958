package unnamed;

/**
 * ImmutableList's static helpers (builder, of, copyOf) under the name some callers use.
 */
public abstract class ImmutableLists extends ImmutableList {
}
