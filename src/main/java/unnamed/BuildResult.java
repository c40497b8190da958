package unnamed;

import java.io.File;

/**
 * What a list download or build leaves: the new file (null when the content did not change) and
 * the cache validators to store for the next request.
 */
public final class BuildResult {
    public final File file;
    public final TimedEntry settings;

    public BuildResult(File file, TimedEntry settings) {
        this.file = file;
        this.settings = settings;
    }
}
