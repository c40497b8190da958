package unnamed;

/**
 * One channel queued for a catch-up probe: its packed id, name, group, URL and logo.
 */
public final class ProbeSource {
    public final int sourceId;
    public final String name;
    public final String category;
    public final String url;
    public final String logo;

    public ProbeSource(int sourceId, String name, String category, String url, String logo) {
        this.sourceId = sourceId;
        this.name = name;
        this.category = category;
        this.url = url;
        this.logo = logo;
    }
}
