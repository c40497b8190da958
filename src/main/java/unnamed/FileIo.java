package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Reads and writes whole files, and deletes file trees.
 */
public final class FileIo {
    private FileIo() {
    }

    public static byte[] readBytes(File file) throws IOException {
        try (FileInputStream input = new FileInputStream(file)) {
            return StreamCopier.readAllBytes(input);
        }
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(bytes);
        }
    }

    public static String readText(File file, Charset charset) throws IOException {
        return new String(readBytes(file), charset);
    }

    /** Replaces the file's content with the text in UTF-8. */
    public static void writeText(File file, String text) throws IOException {
        writeText(file, text, Charsets.UTF_8);
    }

    public static void writeText(File file, String text, Charset charset) throws IOException {
        writeBytes(file, text.getBytes(charset));
    }

    /** Writes the text to the stream in the charset. */
    public static void writeText(OutputStream output, String text, Charset charset) throws IOException {
        output.write(text.getBytes(charset));
    }

    /** Calls action with each line of the file in UTF-8, without its line break. */
    public static void forEachLine(File file, Callback action) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                action.invoke(line);
            }
        }
    }

    /**
     * Deletes the file, or the directory with everything below it. Answers whether all of it is
     * gone; what could be deleted is deleted even when some part fails.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (!deleteRecursively(child)) {
                    result = false;
                }
            }
        }
        if ((file.delete() || !file.exists()) && result) {
            return true;
        }
        return false;
    }

    public static boolean deleteDirectory(File file) {
        return deleteRecursively(file);
    }
}
