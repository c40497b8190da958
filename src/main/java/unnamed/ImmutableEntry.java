/*
 * A key-value pair fixed at construction: the getters return the stored objects, and setValue
 * always throws UnsupportedOperationException, so the pair itself never changes.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableEntry extends AbstractEntry implements Serializable {
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object k, Object v) {
        super(0);
        this.key = k;
        this.value = v;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object o) {
        throw new UnsupportedOperationException();
    }
}
