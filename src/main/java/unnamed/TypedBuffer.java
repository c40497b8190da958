package unnamed;

import java.nio.ByteBuffer;

/**
 * Data of a given type, such as a codec's initialization data.
 */
public final class TypedBuffer {
    public final int type;
    public final ByteBuffer data;

    public TypedBuffer(int type, ByteBuffer data) {
        this.type = type;
        this.data = data;
    }
}
