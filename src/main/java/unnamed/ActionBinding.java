/*
 * Pairs a Callback with a Task2 action, both fixed at construction.
 */
package unnamed;

public final class ActionBinding {
    public final Callback base;
    public final Task2 action;

    public ActionBinding(Callback base, Task2 action) {
        this.base = base;
        this.action = action;
    }
}
