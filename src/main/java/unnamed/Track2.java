/*
 * Abstract, immutable track description whose ordering compares sortKey with a Long rather than
 * with another Track2. This suits Collections.binarySearch over a list of these tracks with a Long
 * key.
 */
package unnamed;

public abstract class Track2 implements Comparable {
    @Override
    public final int compareTo(Object obj) {
        // Passing anything but a Long, including another Track2, throws ClassCastException; a
        // sortKey of 500 compared with 300L gives 1.
        long longValue = ((Long) obj).longValue();
        long j = this.sortKey;
        if (j > longValue) {
            return 1;
        }
        if (j < longValue) {
            return -1;
        }
        return 0;
    }

    public final String title;
    public final TrackItem origin;
    public final long position;
    public final int number;
    public final long sortKey;
    public final SchemeDataList extra;
    public final String uri;
    public final String mimeType;
    public final long startUs;
    public final long endUs;
    public final boolean flagged;

    public Track2(String str, TrackItem trackItem, long j, int i, long j2, SchemeDataList list, String str2, String str3, long j3, long j4, boolean z) {
        this.title = str;
        this.origin = trackItem;
        this.position = j;
        this.number = i;
        this.sortKey = j2;
        this.extra = list;
        this.uri = str2;
        this.mimeType = str3;
        this.startUs = j3;
        this.endUs = j4;
        this.flagged = z;
    }
}
