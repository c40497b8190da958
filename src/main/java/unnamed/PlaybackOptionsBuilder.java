package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds PlaybackOptions: the track selection settings of TrackSelectionBuilder, the selector's
 * own flags, the selection overrides per renderer and the renderers that are disabled.
 */
public final class PlaybackOptionsBuilder extends TrackSelectionBuilder {
    public boolean tunneled;
    public boolean hdr;
    public boolean offline;
    public boolean muted;
    public boolean looping;
    public boolean shuffle;
    public boolean subtitles;
    public SparseArray overrides;
    public SparseBooleanArray flags;

    /**
     * Non-seamless adaptation (hdr) and selecting tracks beyond the renderer's capabilities
     * (shuffle) are allowed by default; the other flags start off.
     */
    public PlaybackOptionsBuilder() {
        this.hdr = true;
        this.shuffle = true;
        this.overrides = new SparseArray();
        this.flags = new SparseBooleanArray();
    }

    /** A builder holding the given options; the overrides and flags are copied. */
    public PlaybackOptionsBuilder(PlaybackOptions options) {
        copyFrom(options);
        this.tunneled = options.tunneled;
        this.hdr = options.hdr;
        this.offline = options.offline;
        this.muted = options.muted;
        this.looping = options.looping;
        this.shuffle = options.shuffle;
        this.subtitles = options.subtitles;
        SparseArray overrides = new SparseArray();
        for (int i = 0; i < options.overrides.size(); i++) {
            overrides.put(options.overrides.keyAt(i), new HashMap((Map) options.overrides.valueAt(i)));
        }
        this.overrides = overrides;
        this.flags = options.flags.clone();
    }

    /** Disables (or enables again) the renderers of a track type. */
    public final PlaybackOptionsBuilder b(int trackType, boolean disabled) {
        if (disabled) {
            subtitleEnabled.add(trackType);
        } else {
            subtitleEnabled.remove(trackType);
        }
        return this;
    }

    /** Takes every setting of the given options, as the copying constructor does. */
    public final void a(PlaybackOptions options) {
        copyFrom(options);
        this.tunneled = options.tunneled;
        this.hdr = options.hdr;
        this.offline = options.offline;
        this.muted = options.muted;
        this.looping = options.looping;
        this.shuffle = options.shuffle;
        this.subtitles = options.subtitles;
        SparseArray overrides = new SparseArray();
        for (int i = 0; i < options.overrides.size(); i++) {
            overrides.put(options.overrides.keyAt(i), new HashMap((Map) options.overrides.valueAt(i)));
        }
        this.overrides = overrides;
        this.flags = options.flags.clone();
    }
}
