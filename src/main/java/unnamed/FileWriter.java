package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * FileIo.readText under the name some callers use.
 */
public final class FileWriter {

    private FileWriter() {
    }

    public static String readText(File file, Charset charset) throws IOException {
        return FileIo.readText(file, charset);
    }
}
