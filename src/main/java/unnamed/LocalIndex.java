package unnamed;

import java.util.Set;

/**
 * The index of the last local logo folder read by ImageCache.loadLocal. Its reads and writes are
 * made while holding instance.
 */
public final class LocalIndex {
    public static final LocalIndex instance = new LocalIndex();

    /** The extensions of the files indexed as logos. */
    public static final Set supportedExtensions = FileListing.IMAGE_EXTENSIONS;

    /** (folder path, map from lower-case file name without extension to the file), or null. */
    public static ObjectPair cachedSnapshot;
}
