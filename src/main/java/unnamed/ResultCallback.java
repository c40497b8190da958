/*
 * Receives one result value together with a TypeSet continuation object.
 */
package unnamed;

public interface ResultCallback {

    void onResult(Object value, TypeSet continuation);
}
