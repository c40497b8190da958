package unnamed;

import io.dalvitor.App;

import java.io.File;
import java.util.concurrent.ExecutorService;

/** Checks of the files the channel store keeps, and the executor file work runs on. */
public final class FileChecks {
    public static final ExecutorService ioExecutor = App.ioExecutor;

    public static boolean isEmptyFile(File file) {
        return file.length() == 0L;
    }

    /** A file that exists and has something in it. */
    public static boolean isUsable(File file) {
        return file.isFile() && !isEmptyFile(file);
    }
}
