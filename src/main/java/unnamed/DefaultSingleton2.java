/*
 * Shared single instance of a MediaUtils subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultSingleton2 extends MediaUtils {
    public static final DefaultSingleton2 INSTANCE = new DefaultSingleton2();
}
