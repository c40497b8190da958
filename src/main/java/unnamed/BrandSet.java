package unnamed;

/**
 * An immutable run of ints: the brands of a container. The array is owned by the set and never
 * written after construction.
 */
public final class BrandSet {
    public static final BrandSet EMPTY = new BrandSet(new int[0]);

    public final int[] brands;
    public final int count;

    public BrandSet(int[] brands) {
        this.brands = brands;
        this.count = brands.length;
    }
}
