package unnamed;

/**
 * Root of the collection helper classes (SortUtils, CollectionExtensions); it adds nothing.
 */
public abstract class BaseUtils {
}
