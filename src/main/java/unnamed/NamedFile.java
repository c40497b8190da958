package unnamed;

import java.io.File;

/** An extra file of a profile: its key, its cached copy (null when it has none) and its label. */
public final class NamedFile {
    public final String key;
    public final File file;
    public final String label;

    public NamedFile(String key, File file, String label) {
        this.key = key;
        this.file = file;
        this.label = label;
    }
}
