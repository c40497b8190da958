package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * The outcome of a catch-up probe run: the server group probed, the last source tried, the
 * probe's final JSON answer and the thumbnails it captured, by frame id.
 */
public final class StreamEvent {
    public final String programName;
    public final String sourceName;
    public final JSONObject result;
    public final Map thumbnails;

    public StreamEvent(String programName, String sourceName, JSONObject result, Map thumbnails) {
        this.programName = programName;
        this.sourceName = sourceName;
        this.result = result;
        this.thumbnails = thumbnails;
    }

    /** Recycles the thumbnails the session handed over with this outcome. */
    public final void close() {
        for (Object bitmap : this.thumbnails.values()) {
            ((android.graphics.Bitmap) bitmap).recycle();
        }
        this.thumbnails.clear();
    }
}
