/*
 * Walks one directory level: the first next() returns the root, later calls return the root's
 * direct children in listFiles() order, and then null.
 */
package unnamed;

import java.io.File;

public final class DirectoryFileIterator extends FileWalker {

    public boolean rootVisited;
    public File[] children;
    /**
     * Index of the next child to return; children stays null until the second next() lists the
     * directory.
     */
    public int childIndex;


    public DirectoryFileIterator(File root) {
        super(root);
    }

    @Override
    public final File next() {
        File file = this.root;
        if (!this.rootVisited) {
            this.rootVisited = true;
            return file;
        } else {
            File result = null;
            File[] files = this.children;
            if (files != null && this.childIndex >= files.length) {
                return null;
            } else {
                if (files == null) {
                    files = file.listFiles();
                    this.children = files;
                    // If listFiles() returns null, children stays null, so every later call lists
                    // again and returns null. An empty array is kept and ends the walk.
                    if (files != null && files.length != 0) {
                        return files[this.childIndex++];
                    }
                } else {
                    file = files[this.childIndex++];
                    result = file;
                }

                return result;
            }
        }
    }
}
