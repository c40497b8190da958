/*
 * Reads whole files into memory and writes byte arrays or UTF-8 text over a file's content,
 * closing each stream through try-with-resources.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file reads and writes. An IOException reaches the caller undeclared.
 */
public final class FileHelper {
    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the file length to avoid regrowing, with at least 32 bytes so an empty
            // file still gets a buffer.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32L, file.length()));
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KiB chunks until read answers -1; a zero-length read adds nothing and the
            // loop goes on.
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public static String readText(File file, Charset charset) {
        return new String(readBytes(file), charset);
    }

    public static void writeBytes(File file, byte[] bytes) {
        // FileOutputStream creates the file or truncates it, so the bytes replace any earlier
        // content.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public static void writeText(File file, String text) {
        writeBytes(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
