/*
 * Contract for objects that take a value and report their Source.
 */
package unnamed;

public interface Bindable {
    void setValue(Object obj);

    Source getSource();
}
