package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the cached update APKs ("update-<version code>.apk") except the one named keepName,
 * which belongs to the update still on offer (null keeps none).
 */
public final class StaleCacheFilter implements FileFilter {
    public final String keepName;

    public StaleCacheFilter(String keepName) {
        this.keepName = keepName;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        return name.startsWith("update-") && name.endsWith(".apk") && !name.equals(this.keepName);
    }
}
