package unnamed;

public interface Defaults {

    /**
     * Interface fields are implicitly public static final, so this single instance is shared.
     */
    Defaults DEFAULT = new Defaults() {};

    /**
     * The today page's interest categories as (tag bit, name) pairs. The table belongs to the
     * recommendation engine and is not among the sources, so it holds no entries here: a tag then
     * shows under its generic name.
     */
    SynchronizedLazy defaultList = new SynchronizedLazy(() -> EmptyList.INSTANCE);
}
