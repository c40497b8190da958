package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ApkUpdateFilter implements FileFilter {
    public final String excludedName;

    public ApkUpdateFilter(String excludedName) {
        this.excludedName = excludedName;
    }

    /**
     * A file named "update.apk" passes the first check. Any other name must pass both StringMatchUtils checks,
     * against "update-" and ".apk". The excluded name is always rejected.
     */
    @Override
    public final boolean accept(File file) {
        if (!NullSafeEquality.equal(file.getName(), "update.apk")) {
            String name = file.getName();
            name.getClass();
            if (!StringMatchUtils.I(name, "update-", false)) {
                return false;
            }
            String ext = file.getName();
            ext.getClass();
            if (!StringMatchUtils.D(ext, ".apk", false)) {
                return false;
            }
        }

        return !NullSafeEquality.equal(file.getName(), this.excludedName);
    }
}
