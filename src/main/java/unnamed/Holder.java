/*
 * Holds a final reference to one Node, fixed when constructed.
 */
package unnamed;

public final class Holder {

    public final Node target;

    public Holder(Node node) {
        target = node;
    }
}
