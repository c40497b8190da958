package unnamed;

/**
 * Base of CachedList; it declares no members.
 */
public abstract class CachedListBase {
}
