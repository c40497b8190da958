/*
 * Holds the result of mapping tracks to renderers: each renderer's type and track groups, a
 * three-level support table, and the types and groups left unmapped. rendererCount is fixed from
 * the length of rendererTypes.
 */
package unnamed;

public final class TrackMapping {
    public final int[] rendererTypes;

    public final TrackGroupArray[] trackGroups;

    public final int[][][] trackSupport;

    public final int[] unmappedTypes;

    public final TrackGroupArray unmappedGroups;

    public final int rendererCount;


    /**
     * The parameter order differs from the field order: unmappedTypes comes before trackSupport.
     */
    public TrackMapping(
            int[] rendererTypes,
            TrackGroupArray[] trackGroups,
            int[] unmappedTypes,
            int[][][] trackSupport,
            TrackGroupArray unmappedGroups) {
        this.rendererTypes = rendererTypes;
        this.trackGroups = trackGroups;
        this.trackSupport = trackSupport;
        this.unmappedTypes = unmappedTypes;
        this.unmappedGroups = unmappedGroups;
        this.rendererCount = rendererTypes.length;
    }
}
