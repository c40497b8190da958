package unnamed;

import java.io.File;

/**
 * The walk level of a directory.
 */
public abstract class FileWalker extends FileNode {
    public FileWalker(File root) {
        super(root);
    }
}
