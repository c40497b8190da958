/*
 * Immutable track-selection settings that add seven boolean switches, per-key override maps and a
 * sparse key set to the base TrackSelectionSettings, all taken from a PlaybackOptionsBuilder.
 * equals checks the base class and then each added field, including override map contents, while
 * hashCode mixes in only the base hash and the booleans. The static DEFAULT is built from a fresh
 * builder, so it carries whatever values that builder starts with.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PlaybackOptions extends TrackSelectionSettings {

    public static final PlaybackOptions DEFAULT;

    public final boolean tunneled;
    public final boolean hdr;
    public final boolean offline;
    public final boolean muted;
    public final boolean looping;
    public final boolean shuffle;
    public final boolean subtitles;
    /**
     * Each value must be a Map, since equals casts it and compares it entry by entry.
     */
    public final SparseArray overrides;
    /**
     * equals compares only the keys of this array, not the boolean stored under each key.
     */
    public final SparseBooleanArray flags;
    /** Multichannel audio only where the device can play it out; the builder has no setting for it. */
    public final boolean constrainAudioChannels = true;
    /** Video tracks beyond the size and bitrate limits may be picked when no other fits; the builder has no setting for it. */
    public final boolean allowExceeding = true;
    /** The preferred video MIME types and labels; the builder has no setting for them, so none is preferred. */
    public final StringList preferredMimeTypes = ImmutableArrayList.EMPTY;
    /**
     * Also the empty list with no builder setting, so no labels are preferred.
     */
    public final StringList preferredFlags = ImmutableArrayList.EMPTY;

    /**
     * The two sparse arrays are assigned from the builder as they are, not rebuilt here.
     */
    public PlaybackOptions(PlaybackOptionsBuilder builder) {
        super(builder);
        this.tunneled = builder.tunneled;
        this.hdr = builder.hdr;
        this.offline = builder.offline;
        this.muted = builder.muted;
        this.looping = builder.looping;
        this.shuffle = builder.shuffle;
        this.subtitles = builder.subtitles;
        this.overrides = builder.overrides;
        this.flags = builder.flags;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null) return false;
            Class<?> class_ = obj.getClass();
            // Exact class match, so an instance never equals a TrackSelectionSettings of another type, even
            // with equal base fields.
            if (PlaybackOptions.class != class_) return false;
            PlaybackOptions other = (PlaybackOptions) obj;
            if (!super.equals(other)) return false;
            if (this.tunneled != other.tunneled) return false;
            if (this.hdr != other.hdr) return false;
            if (this.offline != other.offline) return false;
            if (this.muted != other.muted) return false;
            if (this.looping != other.looping) return false;
            if (this.shuffle != other.shuffle) return false;
            if (this.subtitles != other.subtitles) return false;
            SparseBooleanArray otherFlags = other.flags;
            SparseBooleanArray ownFlags = this.flags;
            // Equal sizes plus every own key present in the other array means the key sets match;
            // for example {1,4} against {1,5} fails on key 4.
            int flagCount = ownFlags.size();
            if (otherFlags.size() != flagCount) {
                return false;
            }
            for (int i = 0; i < flagCount; i++) {
                if (otherFlags.indexOfKey(ownFlags.keyAt(i)) < 0) {
                    return false;
                }
            }
            SparseArray otherOverrides = other.overrides;
            SparseArray ownOverrides = this.overrides;
            int overrideCount = ownOverrides.size();
            if (otherOverrides.size() != overrideCount) {
                return false;
            }
            // For each override key, both maps need the same size and each entry's key must be in
            // the other map with an Objects.equals value, so null values match null.
            for (int i = 0; i < overrideCount; i++) {
                int index = otherOverrides.indexOfKey(ownOverrides.keyAt(i));
                if (index < 0) return false;
                Map map = (Map) ownOverrides.valueAt(i);
                Map map2 = (Map) otherOverrides.valueAt(index);
                if (map2.size() != map.size()) {
                    return false;
                }
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object key = entry.getKey();
                    if (map2.containsKey(key) && Objects.equals(entry.getValue(), map2.get(key))) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds only the seven booleans into the base hash with powers of 31 (961 is 31 squared);
        // overrides and flags are left out, and equal objects still get equal hashes.
        int n = super.hashCode();
        int n2 = ((n + 31) * 31 + (this.tunneled ? 1 : 0)) * 961 + (this.hdr ? 1 : 0);
        n2 = n2 * 961 + (this.offline ? 1 : 0);
        // 28629151 is 31 to the fifth power.
        n2 = n2 * 28629151;
        n2 = n2 + (this.muted ? 1 : 0);
        n2 = n2 * 31 + (this.looping ? 1 : 0);
        int n3 = n2 * 31;
        int n4 = (this.shuffle ? 1 : 0) + n3;
        n4 = n4 * 961;
        n3 = this.subtitles ? 1 : 0;
        return (n4 + n3) * 31;
    }

    static {
        // DEFAULT is assigned first; the calls that follow pass fixed ids 1000 to 1018 to
        // CommonUtils.checkAll and Bundles.keyFor and discard the results.
        PlaybackOptionsBuilder builder = new PlaybackOptionsBuilder();
        DEFAULT = new PlaybackOptions(builder);
        CommonUtils.checkAll(1000, 1001, 1002, 1003, 1004);
        CommonUtils.checkAll(1005, 1006, 1007, 1008, 1009);
        CommonUtils.checkAll(1010, 1011, 1012, 1013, 1014);
        Bundles.keyFor(1015);
        Bundles.keyFor(1016);
        Bundles.keyFor(1017);
        Bundles.keyFor(1018);
    }
}
