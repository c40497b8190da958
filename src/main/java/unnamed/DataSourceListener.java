package unnamed;

/**
 * An available update as the update manifest describes it: the version, the APK's size and
 * SHA-256, the release notes, and where to download it (with a fallback URL beside the manifest).
 */
public final class DataSourceListener implements CacheRecord {
    public final int versionCode;
    public final long size;
    public final String versionName;
    public final String notes;
    public final String url;
    public final String sha256;
    public final String fallbackUrl;

    public DataSourceListener(int versionCode, long size, String versionName, String notes, String url, String sha256, String fallbackUrl) {
        this.versionCode = versionCode;
        this.size = size;
        this.versionName = versionName;
        this.notes = notes;
        this.url = url;
        this.sha256 = sha256;
        this.fallbackUrl = fallbackUrl;
    }
}
