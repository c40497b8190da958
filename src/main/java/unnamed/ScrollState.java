/*
 * Plain mutable holder for a scroll target view with its enabled flag, length, offset and range.
 */
package unnamed;

public final class ScrollState {
    public boolean enabled;

    public int length;
    public int offset;

    public BaseView target;

    public int range;
}
