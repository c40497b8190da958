/*
 * Base listener with empty default callbacks for a BaseView's index and value changes, so
 * subclasses override only the ones they need.
 */
package unnamed;

public abstract class ValueListener {
    public ValueListener() {
    }

    public void onIndexChanged(BaseView baseView, int i) {
    }

    public void onChanged(BaseView baseView) {
    }
}
