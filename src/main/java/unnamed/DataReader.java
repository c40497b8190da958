/*
 * Contract for filling source from offset with up to length bytes; it returns an int and may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

public interface DataReader {
    int read(byte[] source, int offset, int length) throws IOException;
}
