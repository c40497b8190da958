package unnamed;

import android.graphics.Bitmap;

public final class ImageItem {
    public Integer count;

    public Bitmap thumbnail;
    public TrackInfo source;

    public String subtitle;
    public long timestamp;
    public boolean pinned;
    public boolean hidden;
    public boolean cached;
    public boolean loaded;
    public boolean dirty;
    public String label;
    public String description;
    /**
     * The outcome of one catch-up probe capture, as StreamSession's probe step (DispatchTask kind
     * 0) reads it: the frame, whether the capture worked, the PTS and how it counts, a connection
     * error, the RTSP range and the HLS playlist with its base URL (empty when none).
     */
    public Bitmap bitmap;
    public boolean ok;
    public long pts;
    public boolean ptsRelative;
    public boolean networkError;
    public String rtspRange = "";
    public String hls = "";
    public String hlsBase = "";
    public final String id;
    public final String title;
    public String url;

    /**
     * Text fields start as empty strings rather than null, and timestamp starts at -1. Only id and
     * title are fixed after construction.
     */
    public ImageItem(String id, String title) {
        this.subtitle = "";
        this.timestamp = -1L;
        this.label = "";
        this.description = "";
        this.url = "";
        this.id = id;
        this.title = title;
    }
}
