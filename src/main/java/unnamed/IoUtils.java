/*
 * Both readers go on to the end of input; readText does not close the reader.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads what is left of a reader or stream.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static String readText(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        // read returns -1 only at the end; a zero-length read appends nothing and loops again.
        while ((read = reader.read(buffer)) >= 0) {
            text.append(buffer, 0, read);
        }
        return text.toString();
    }

    public static byte[] readBytes(InputStream input) throws IOException {
        return StreamCopier.readAllBytes(input);
    }
}
