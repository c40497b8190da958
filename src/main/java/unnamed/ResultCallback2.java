/*
 * Callback interface that receives an int together with an object result.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(int i, Object obj);
}
