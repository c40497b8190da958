package unnamed;

import java.io.File;

/**
 * Hands out the directory's children one per call and the directory itself after them. A
 * directory that can't be listed gives only itself.
 */
public final class DirectoryFirstWalker extends FileWalker {
    public boolean rootVisited;
    public File[] children;
    public int childIndex;
    public boolean failed;

    public DirectoryFirstWalker(File root) {
        super(root);
    }

    @Override
    public final File next() {
        if (!this.failed && this.children == null) {
            this.children = this.root.listFiles();
            if (this.children == null) {
                this.failed = true;
            }
        }
        File[] files = this.children;
        if (files != null && this.childIndex < files.length) {
            return files[this.childIndex++];
        }
        if (!this.rootVisited) {
            this.rootVisited = true;
            return this.root;
        }
        return null;
    }
}
