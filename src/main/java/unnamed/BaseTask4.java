/*
 * Declares an abstract, empty subclass of MediaUtils that adds no members of its own.
 */
package unnamed;

public abstract class BaseTask4 extends MediaUtils {
}
