package unnamed;

public interface Defaults {

    /**
     * Interface fields are implicitly public static final, so this single instance is shared.
     */
    Defaults DEFAULT = new Defaults() {};

    /**
     * The drain-timing flag a remote stream's FrameQueue reads (as a Boolean) through LazyProvider
     * case 22: when on, each drain's duration goes to its flushCallback. Off by default.
     */
    Boolean VALUE = Boolean.FALSE;

    /**
     * The today page's interest categories as (tag bit, name) pairs. The table belongs to the
     * recommendation engine and is not among the sources, so it holds no entries here: a tag then
     * shows under its generic name.
     */
    SynchronizedLazy defaultList = new SynchronizedLazy(() -> EmptyList.INSTANCE);
}
