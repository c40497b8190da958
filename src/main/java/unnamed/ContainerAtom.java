/*
 * A container node in a tree of typed atoms: it holds its size and two child lists, leaf atoms and
 * nested containers, and finds a child by type with a linear scan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerAtom extends Atom {
    public final long size;
    public final ArrayList leaves;
    public final ArrayList containers;

    public ContainerAtom(int type, long size) {
        super(type);
        this.size = size;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    /**
     * Returns the first direct child container with a matching type, or null. Grandchildren are
     * never searched.
     */
    public final ContainerAtom findContainer(int type) {
        ArrayList containers = this.containers;
        int size = containers.size();
        for(int i = 0; i < size; ++i) {
            ContainerAtom container = (ContainerAtom)containers.get(i);
            if(container.type == type) {
                return container;
            }
        }

        return null;
    }

    /**
     * Returns the first direct leaf with a matching type, or null.
     */
    public final LeafAtom findLeaf(int type) {
        ArrayList leaves = this.leaves;
        int size = leaves.size();
        for(int i = 0; i < size; ++i) {
            LeafAtom leaf = (LeafAtom)leaves.get(i);
            if(leaf.type == type) {
                return leaf;
            }
        }

        return null;
    }

    @Override
    public final String toString() {
        // Prints the type through Atom.intToString, then both child lists using each child's
        // toString, so nested containers print their own children in turn.
        return new StringBuilder(Atom.intToString(this.type)).append(" leaves: ").append(Arrays.toString(this.leaves.toArray())).append(" containers: ").append(Arrays.toString(this.containers.toArray())).toString();
    }
}
