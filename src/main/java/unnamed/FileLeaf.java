package unnamed;

import java.io.File;

/**
 * The walk level of a single file: the file itself, once.
 */
public final class FileLeaf extends FileNode {
    public boolean visited;

    public FileLeaf(File root) {
        super(root);
    }

    @Override
    public final File next() {
        if (this.visited) {
            return null;
        }
        this.visited = true;
        return this.root;
    }
}
