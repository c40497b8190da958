/*
 * Keeps a stream's ad groups in an array and hands them out by index, with NONE as the state that
 * has no groups. The static block builds PLACEHOLDER_GROUP, the empty group returned for negative
 * indexes. equals and hashCode go by the group count and each group's contents, and toString
 * prints every ad's state as one character together with its time.
 */
package unnamed;

import java.util.Arrays;

public final class AdPlaybackState {
    public static final AdPlaybackState NONE;
    public static final AdGroup PLACEHOLDER_GROUP;
    public final int adGroupCount;
    public final AdGroup[] adGroups;

    static {
        AdPlaybackState newNone = new AdPlaybackState(new AdGroup[0]);
        NONE = newNone;
        // The template has count -1 and empty arrays, so every copy below has length max(0, 0) = 0
        // and the fill calls cover no elements; the placeholder ends up with empty arrays and
        // count 0.
        AdGroup template = new AdGroup(-1, new int[0], new MediaItem[0],
                new long[0], new String[0], new AdSlotState[0]);
        int[] statusSource = template.adGroupStates;
        int currentLength = statusSource.length;
        int needed = Math.max(0, currentLength);

        int[] status;
        status = Arrays.copyOf(statusSource, needed);
        Arrays.fill(status, currentLength, needed, 0);

        long[] timeSource = template.adGroupTimesUs;
        int timeLength = timeSource.length;
        int timeNeeded = Math.max(0, timeLength);

        long[] times;
        times = Arrays.copyOf(timeSource, timeNeeded);
        Arrays.fill(times, timeLength, timeNeeded, -9223372036854775807L);

        MediaItem[] items;
        items = Arrays.copyOf(template.mediaItems, 0);

        String[] ids;
        ids = Arrays.copyOf(template.adGroupIds, 0);

        AdSlotState[] playbackTemplate = template.adPlaybackStates;
        int playbackNeeded = Math.max(0, playbackTemplate.length);

        AdSlotState[] playbackTemplates;
        playbackTemplates = Arrays.copyOf(playbackTemplate, playbackNeeded);

        PLACEHOLDER_GROUP = new AdGroup(0, status, items, times, ids, playbackTemplates);
        Bundles.intToStringMaxRadix(1);
        Bundles.intToStringMaxRadix(2);
        Bundles.intToStringMaxRadix(3);
        Bundles.intToStringMaxRadix(4);
    }

    public AdPlaybackState(AdGroup[] adGroups) {
        this.adGroupCount = adGroups.length;
        this.adGroups = adGroups;
    }

    /**
     * A negative index gives the shared placeholder; an index at or past adGroupCount still throws
     * ArrayIndexOutOfBoundsException.
     */
    public final AdGroup getAdGroup(int index) {
        if (index < 0) {
            return PLACEHOLDER_GROUP;
        }
        return this.adGroups[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class objClass = obj.getClass();
            if (AdPlaybackState.class == objClass) {
                AdPlaybackState other = (AdPlaybackState) obj;
                // Arrays.equals compares the groups pairwise through AdGroup.equals, so two states
                // with equal contents are equal even when they hold different group objects.
                if (this.adGroupCount != other.adGroupCount || !Arrays.equals(this.adGroups,
                    other.adGroups)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With no groups: (0 * 29791 + 1) * 961 = 961, plus 1 for the hash of an empty array,
        // gives 962.
        int hash = (this.adGroupCount * 29791 + 1) * 961;
        return Arrays.hashCode(this.adGroups) + hash;
    }

    @Override
    public final String toString() {
        // Each time is read at the same index as its state, so adGroupTimesUs must be at least as
        // long as adGroupStates, or toString throws.
        StringBuilder sb = new StringBuilder("j3(adsId=null, adResumePositionUs=0, adGroups=[");
        int i = 0;
        while (i < this.adGroups.length) {
            sb.append("adGroup(timeUs=0, ads=[");
            this.adGroups[i].getClass();
            for (int j = 0; j < this.adGroups[i].adGroupStates.length; j++) {
                sb.append("ad(state=");
                int state = this.adGroups[i].adGroupStates[j];
                // For one group with states [1, 4] and times [5, 7], the output is
                // adGroup(timeUs=0, ads=[ad(state=R, durationUs=5), ad(state=!, durationUs=7)]).
                switch (state) {
                    case 0:
                        sb.append('_');
                        break;
                    case 1:
                        sb.append('R');
                        break;
                    case 2:
                        sb.append('S');
                        break;
                    case 3:
                        sb.append('P');
                        break;
                    case 4:
                        sb.append('!');
                        break;
                    default:
                        sb.append('?');
                        break;
                }
                sb.append(", durationUs=");
                sb.append(this.adGroups[i].adGroupTimesUs[j]);
                sb.append(')');
                // The separator goes only between ads, never after the last one.
                if (j < this.adGroups[i].adGroupStates.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append("])");
            // The same rule holds for groups: a comma goes between groups but not after the final
            // one.
            if (i < this.adGroups.length - 1) {
                sb.append(", ");
            }
            i++;
        }
        sb.append("])");
        return sb.toString();
    }
}
