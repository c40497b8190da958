/*
 * Copies one file's bytes to a path that must not exist yet, creating the target's missing parent
 * directories first. copy wraps copyChecked and hands any IOException to rethrow, which throws it
 * unchanged even though copy declares no checked exceptions.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtil {
    /**
     * Copies file to target; an existing target is not replaced and fails the copy. An
     * IOException reaches the caller undeclared.
     */
    public static File copy(File file, File target) {
        try {
            return copyChecked(file, target);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    private static File copyChecked(File file, File target) throws IOException {
        // This check runs before any directory or stream is made, so an existing target is never
        // touched.
        if (target.exists()) {
            throw new IOException("The destination file already exists: " + target);
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        }
        return target;
    }

    /**
     * At the call in copy, T is inferred as RuntimeException, so the cast goes unchecked and the
     * IOException itself propagates. The return type only lets callers write throw rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
