/*
 * Holds a parsed media playlist. The constructor copies segments, trailing parts, rendition
 * reports and preload parts into immutable collections. It also derives the total duration u and
 * the clamped end offset e. u comes from the trailing parts when there are any, else from the full
 * segments, else it is zero.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final int d;
    public final long h;
    public final boolean g;
    public final boolean i;
    public final int j;
    public final long k;
    public final int l;
    public final long m;
    public final long n;
    public final boolean o;
    public final boolean p;
    public final HlsProtectionSchemes q;
    public final ImmutableList r;
    public final ImmutableList s;
    public final RegularImmutableMap t;
    public final ImmutableList w;
    public final long u;
    public final long e;
    public final boolean f;
    public final HlsServerControl v;

    public HlsMediaPlaylist(int d, String baseUri, List tags, long endOffsetUs, boolean g, long h, boolean i, int j, long k, int l, long m, long n, boolean isClosed, boolean o, boolean p, HlsProtectionSchemes q, List segments, List trailingParts, HlsServerControl v, Map renditionReports, List preloadParts) {
        super(baseUri, tags, isClosed);
        long duration;
        this.d = d;
        this.h = h;
        this.g = g;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = ImmutableList.copyOf(segments);
        this.s = ImmutableList.copyOf(trailingParts);
        this.t = RegularImmutableMap.a(renditionReports);
        this.w = ImmutableList.copyOf(preloadParts);
        if (!trailingParts.isEmpty()) {
            HlsSegmentBase last = (HlsPart) LastElementUtils.y(trailingParts);
            // The last stretch ends at its start plus its duration; a start of 10,000,000 us and a
            // duration of 4,000,000 us give 14,000,000 us.
            duration = last.k + last.i;
        } else if (!segments.isEmpty()) {
            HlsSegmentBase last = (HlsSegment) LastElementUtils.y(segments);
            duration = last.k + last.i;
        } else {
            duration = 0L;
        }
        this.u = duration;
        // A non-negative offset is capped at the duration, and a negative one counts back from the
        // end with a floor of zero. With a 20 s duration, -5 s gives 15 s and -30 s gives 0.
        this.e = endOffsetUs != -9223372036854775807L ? endOffsetUs >= 0L ? Math.min(duration, endOffsetUs) : Math.max(0L, duration + endOffsetUs) : -9223372036854775807L;
        // The marker value -9223372036854775807 is negative, so it yields false here.
        this.f = endOffsetUs >= 0L;
        this.v = v;
    }

    /**
     * Returns this same playlist whatever keys are given, so no restricted copy is made.
     */
    @Override
    public final Object a(List list) {
        return this;
    }
}
