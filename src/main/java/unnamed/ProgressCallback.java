/*
 * Callback contract with a completion hook and a result hook that carries an int code and an
 * object.
 */
package unnamed;

public interface ProgressCallback {
    public void onComplete();

    public void onResult(int n, Object object);
}
