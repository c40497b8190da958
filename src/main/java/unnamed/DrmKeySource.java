package unnamed;

/**
 * The key sources a channel's drm text names: a license URL, which the player uses for Widevine
 * (as ExoMediaPlayer.buildMediaItem does), or, when the text is no URL, the ClearKey keys
 * themselves. A ClearKey license URL is never read from it, so clearKeyUrl stays empty.
 */
public final class DrmKeySource {
    public final String widevineLicenseUrl;
    public final String clearKeyUrl;
    public final String clearKeys;

    public DrmKeySource(String drm) {
        this.widevineLicenseUrl = (String) Pair2.parse(drm).first;
        this.clearKeyUrl = "";
        this.clearKeys = this.widevineLicenseUrl.length() > 0 ? "" : drm.trim();
    }
}
