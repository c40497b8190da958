package unnamed;

/**
 * A platform codec: its exact name, and whether it can decode without an output surface
 * (a detached surface).
 */
public final class CodecInfo {
    public final String name;
    public final boolean detachedSurface;

    public CodecInfo(String name, boolean detachedSurface) {
        this.name = name;
        this.detachedSurface = detachedSurface;
    }
}
