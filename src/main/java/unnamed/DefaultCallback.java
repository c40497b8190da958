/*
 * Final subclass of BaseCallback2 that adds no members of its own.
 */
package unnamed;

public final class DefaultCallback extends BaseCallback2 {
}
