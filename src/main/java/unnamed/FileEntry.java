package unnamed;

/**
 * One row of a folder listing: its name and whether it is a folder.
 */
public final class FileEntry {
    public final String name;
    public final boolean isDirectory;

    public FileEntry(String name, boolean isDirectory) {
        this.name = name;
        this.isDirectory = isDirectory;
    }
}
