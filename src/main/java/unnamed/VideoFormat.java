package unnamed;

/**
 * The video track the player core decodes, and the decoder chosen for it.
 */
public final class VideoFormat {
    public final int codecId;
    public final String mimeType;
    public final int width;
    public final int height;
    /** 1 for interlaced sources. */
    public final int scanMode;
    /** Dolby Vision profile, or 0. */
    public final int doviProfile;
    /** Colour range, or -1 when unknown. */
    public final int colorRange;
    public final String profileName;
    public String decoderName;
    public String colorMode;

    public VideoFormat(int codecId, String mimeType, int width, int height, int scanMode, int doviProfile, int colorRange, String profileName) {
        this.codecId = codecId;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.scanMode = scanMode;
        this.doviProfile = doviProfile;
        this.colorRange = colorRange;
        this.profileName = profileName;
    }
}
