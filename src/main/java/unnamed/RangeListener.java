/*
 * Callback taking five int values in onRange and returning a boolean.
 */
package unnamed;

public interface RangeListener {
    boolean onRange(int first, int second, int third, int fourth, int fifth);
}
