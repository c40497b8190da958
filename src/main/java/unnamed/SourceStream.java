package unnamed;

import java.io.InputStream;

/**
 * A byte stream that LimitedInputStream can cap; it adds nothing to InputStream.
 */
public abstract class SourceStream extends InputStream {
}
