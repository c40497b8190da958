package unnamed;

/**
 * The header of an MP4 full atom: version in the top byte, flags in the low 24 bits.
 */
public final class AtomVersions {
    private AtomVersions() {
    }

    public static int versionOf(int fullAtomHeader) {
        return (fullAtomHeader >> 24) & 255;
    }
}
