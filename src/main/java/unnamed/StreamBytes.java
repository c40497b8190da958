package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads streams to their end; StreamCopier.readAll under the name key requests use. */
public final class StreamBytes {
    private StreamBytes() {
    }

    public static byte[] readAll(InputStream input) throws IOException {
        return StreamCopier.readAll(input);
    }
}
