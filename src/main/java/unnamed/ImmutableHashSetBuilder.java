package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Collects the elements of an immutable set, in the order they are added; build makes the set
 * (duplicates are kept once). No element may be null.
 */
public final class ImmutableHashSetBuilder {
    public Object[] contents;
    public int size;

    public ImmutableHashSetBuilder(int expectedSize) {
        this.contents = new Object[Math.max(expectedSize, 1)];
    }

    public ImmutableHashSetBuilder add(Object element) {
        Objects.requireNonNull(element);
        if (size == contents.length) {
            contents = Arrays.copyOf(contents, size * 2);
        }
        contents[size++] = element;
        return this;
    }

    public ImmutableHashSet build() {
        return ImmutableHashSet.construct(size, Arrays.copyOf(contents, size));
    }
}
