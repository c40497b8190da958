/*
 * Metadata entry holding a list of slow-motion segments. The constructor rejects any list in which
 * a segment starts before the previous one ends. Equality, hash and text all come from the list.
 */
package unnamed;

import java.util.ArrayList;

public final class SlowMotionSegments implements MetadataEntry {
    public final ArrayList segments;

    public SlowMotionSegments(ArrayList segments) {
        this.segments = segments;
        // requireTrue makes construction fail when checkOverlap finds an overlap.
        AppHelper.requireTrue(!checkOverlap());
    }

    /**
     * Compares each segment's start with the previous segment's end. Touching is allowed: [0,100]
     * then [100,200] passes, while [0,100] then [50,150] returns true. An empty or single-item
     * list returns false.
     */
    private boolean checkOverlap() {
        int i = 1;
        if(segments.isEmpty())
            return false;
        long prevEnd = ((Segment)segments.get(0)).endUs;
        do {
            if(i >= segments.size())
                return false;
            if(((Segment)segments.get(i)).startUs < prevEnd)
                return true;
            prevEnd = ((Segment)segments.get(i)).endUs;
            i++;
        } while(true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && SlowMotionSegments.class == obj.getClass()) {
                SlowMotionSegments other=(SlowMotionSegments)obj;
                // Segment defines no equals, so two lists match only when they hold the same
                // Segment objects.
                return segments.equals(other.segments);
            }
            return false;
        }
            return true;
    }

    @Override
    public final int hashCode() {
        return segments.hashCode();
    }

    @Override
    public final String toString() {
        return "SlowMotion: segments=" + segments;
    }

    /** One slowed-down stretch of the video, from startUs to endUs. */
    public static final class Segment {
        public final long startUs;
        public final long endUs;

        public Segment(long startUs, long endUs) {
            this.startUs = startUs;
            this.endUs = endUs;
        }

        @Override
        public final String toString() {
            return "Segment: startUs=" + this.startUs + ", endUs=" + this.endUs;
        }
    }

}
