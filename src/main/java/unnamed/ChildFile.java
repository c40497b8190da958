/*
 * A FileOperationException kind that hands both files and the reason to its parent unchanged.
 */
package unnamed;

import java.io.File;

public final class ChildFile extends FileOperationException {
    public ChildFile(File file, File other, String reason) {
        super(file, other, reason);
    }
}
