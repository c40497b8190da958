package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/** Whole-file text reads and writes, as FileHelper does them. */
public final class FileTexts {
    private FileTexts() {
    }

    public static String readText(File file, Charset charset) {
        return FileHelper.readText(file, charset);
    }

    /** Replaces the file's content with the text in UTF-8. */
    public static void writeText(File file, String text) {
        FileHelper.writeText(file, text);
    }
}
