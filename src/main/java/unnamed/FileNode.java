package unnamed;

import java.io.File;

/**
 * One level of a file tree walk: it hands out files below root, one per call, and then null.
 */
public abstract class FileNode {
    public final File root;

    public FileNode(File root) {
        this.root = root;
    }

    /** The next file of this level, or null when there is none left. */
    public abstract File next();

    public final File nextFile() {
        return next();
    }
}
