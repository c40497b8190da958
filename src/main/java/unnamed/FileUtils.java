/*
 * Each method passes straight through to the FileIo method of the same shape, so callers get
 * FileIo's results and exceptions under this class name.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * File reading and writing under the name some callers use.
 */
public final class FileUtils {
    /**
     * Only static forwarders, so instances are never needed.
     */
    private FileUtils() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return FileIo.readBytes(file);
    }

    public static String readText(File file, Charset charset) throws IOException {
        return FileIo.readText(file, charset);
    }

    public static void writeText(File file, String text, Charset charset) throws IOException {
        FileIo.writeText(file, text, charset);
    }

    public static boolean deleteRecursively(File file) {
        return FileIo.deleteRecursively(file);
    }
}
