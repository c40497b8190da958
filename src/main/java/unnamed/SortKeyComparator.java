/*
 * One Comparator class whose kind selects among fourteen orderings: kinds 0 to 12 plus a default
 * for any other value. They cover formats, weighted entries, integers, track lists, video
 * candidates, names, samples and timed entries. Kind 4 creates instances of kinds 7 and 8 to pick
 * and compare each list's best candidate. Callers must pass objects of the type their kind casts
 * to, or compare throws ClassCastException.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortKeyComparator implements Comparator {
    /**
     * Selects the branch taken in compare; fixed at construction.
     */
    public final int kind;

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        int kind = this.kind;
        int result = 0;
        switch (kind) {
            case 0:
                {
                    // Descending by bitrate.
                    Format leftFormat = (Format) left;
                    return ((Format) right).bitrate - leftFormat.bitrate;
                }
            case 1:
                {
                    // Descending by weight: right is compared against left.
                    WeightedEntry leftEntry = (WeightedEntry) left;
                    return Integer.compare(((WeightedEntry) right).weight, leftEntry.weight);
                }
            case 2:
                {
                    // -1 sorts before every other value.
                    Integer leftValue = (Integer) left;
                    Integer rightValue = (Integer) right;
                    // Example: sorting 5, -1, 3 gives -1, 3, 5.
                    if (leftValue.intValue() == -1) {
                        if (rightValue.intValue() != -1) {
                            result = -1;
                        }
                    } else {
                        result = rightValue.intValue() == -1 ? 1 : leftValue.intValue() - rightValue.intValue();
                    }
                    return result;
                }
            case 3:
                {
                    // Lists are ordered by the position of their first track, so each must be
                    // non-empty; List.get(0) on an empty list throws.
                    List leftList = (List) left;
                    List rightList = (List) right;
                    PositionedTrack leftTrack = (PositionedTrack) leftList.get(0);
                    PositionedTrack rightTrack = (PositionedTrack) rightList.get(0);
                    return Integer.compare(leftTrack.position, rightTrack.position);
                }
            case 4:
                {
                    List leftList = (List) left;
                    List rightList = (List) right;
                    // Both lists must be non-empty for Collections.max. The chain compares, in
                    // order: each list's best candidate under kind 7 by preference, then the list
                    // sizes, then each list's best candidate under kind 8 using kind 8.
                    return ComparisonChainImpl.ofSign(VideoCandidate.comparePreferences((VideoCandidate) Collections.max(leftList, new SortKeyComparator(7)), (VideoCandidate) Collections.max(rightList, new SortKeyComparator(7))))
                            .compareInts(leftList.size(), rightList.size())
                            .compareWithComparator((VideoCandidate) Collections.max(leftList, new SortKeyComparator(8)), (VideoCandidate) Collections.max(rightList, new SortKeyComparator(8)), new SortKeyComparator(8))
                            .getOrder();
                }
            case 5:
                {
                    List leftList = (List) left;
                    List rightList = (List) right;
                    // Natural ordering picks each list's maximum, so the elements must be mutually
                    // Comparable; the two maxima are then compared with compareWith.
                    return ((ComparableTrack) Collections.max(leftList)).compareWith((ComparableTrack) Collections.max(rightList));
                }
            case 6:
                {
                    List leftList = (List) left;
                    List rightList = (List) right;
                    // Only the first element of each list is considered.
                    return ((SelectableTrack) leftList.get(0)).compareWith((SelectableTrack) rightList.get(0));
                }
            case 7:
                return VideoCandidate.comparePreferences((VideoCandidate) left, (VideoCandidate) right);
            case 8:
                {
                    VideoCandidate leftTrack = (VideoCandidate) left;
                    VideoCandidate rightTrack = (VideoCandidate) right;
                    boolean withinLimits = leftTrack.withinLimits;
                    int resolution = leftTrack.resolution;
                    // Prefer higher values only when the track is usable, otherwise prefer lower ones.
                    ValueOrder order;
                    if (withinLimits && leftTrack.rendererSupported) {
                        order = TrackOrderings.VALUE_ORDER;
                    } else {
                        order = TrackOrderings.VALUE_ORDER.reverse();
                    }
                    // The direction depends only on the left track's flags; quality is compared
                    // first, then resolution, both in that direction.
                    Integer leftQuality = leftTrack.quality;
                    Integer rightQuality = rightTrack.quality;
                    return CompareChain.ACTIVE.compareWithComparator(leftQuality, rightQuality, order).compareWithComparator(resolution, rightTrack.resolution, order).getOrder();
                }
            case 9:
                {
                    NamedEntry leftEntry = (NamedEntry) left;
                    NamedEntry rightEntry = (NamedEntry) right;
                    // String.compareTo: lexicographic by UTF-16 code unit and case-sensitive.
                    return leftEntry.name.compareTo(rightEntry.name);
                }
            case 10:
                {
                    WeightedSample leftSample = (WeightedSample) left;
                    WeightedSample rightSample = (WeightedSample) right;
                    // Ascending by index.
                    return leftSample.index - rightSample.index;
                }
            case 11:
                {
                    WeightedSample leftSample = (WeightedSample) left;
                    WeightedSample rightSample = (WeightedSample) right;
                    // Float.compare puts -0.0 before 0.0 and NaN after every other value.
                    return Float.compare(leftSample.value, rightSample.value);
                }
            case 12:
                {
                    WrappedEntry leftEntry = (WrappedEntry) left;
                    WrappedEntry rightEntry = (WrappedEntry) right;
                    // Ascending by the wrapped entry's priority.
                    return Integer.compare(leftEntry.entry.priority, rightEntry.entry.priority);
                }
            default:
                {
                    // Every kind other than 0 to 12 lands here and orders by time ascending.
                    Timed leftEntry = (Timed) left;
                    Timed rightEntry = (Timed) right;
                    return Long.compare(leftEntry.time, rightEntry.time);
                }
        }
    }
}
