package unnamed;

/**
 * The media engine's library information: b lists its modules, for logs. Read under the class lock.
 */
public final class MediaLibraryInfo {
    public static String b = "media3.common, media3.exoplayer";
}
