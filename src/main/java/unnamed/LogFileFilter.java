/*
 * Accepts a file by name prefix: mode 0 accepts names starting with "java-", and mode 1 or any
 * other mode accepts names starting with "report-".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {

    public final int mode;

    public LogFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File file) {
        switch (mode) {
            case 0:
                String name = file.getName();
                name.getClass();
                return StringUtils2.startsWith(name, "java-", false);
            // Mode 1 and the default branch run the same check.
            case 1: {
                String fileName = file.getName();
                fileName.getClass();
                return StringUtils2.startsWith(fileName, "report-", false);
            }
            default: {
                String name2 = file.getName();
                name2.getClass();
                return StringUtils2.startsWith(name2, "report-", false);
            }
        }
    }
}
