package unnamed;

import java.io.IOException;

/** A stream that breaks its transfer protocol (a bad or cut chunk, a protocol that isn't supported). */
public final class ChunkException extends IOException {
    public ChunkException(String message) {
        super(message);
    }
}
