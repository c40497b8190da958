/*
 * Single-method predicate; each implementation decides which objects apply accepts.
 */
package unnamed;

public interface ObjectFilter {
    boolean apply(Object obj);
}
