/*
 * Final subclass that adds nothing; all behaviour comes from CachedListBase.
 */
package unnamed;

public final class CachedList extends CachedListBase {
}
