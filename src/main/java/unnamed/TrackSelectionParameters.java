/*
 * Holds one fixed set of track selection settings read from a TrackSelectionParametersBuilder: six
 * int limits, flags, lists, audio offload preferences, a map u and a set v. Instances compare by
 * value: equals checks every field, and hashCode folds in every field but q, so equal instances
 * hash alike.
 */
package unnamed;

public class TrackSelectionParameters {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;
    public final boolean g;
    public final boolean h;
    public final ImmutableList i;
    public final ImmutableList j;
    public final ImmutableList k;
    public final ImmutableList l;
    public final int n;
    public final ImmutableList m;
    public final int o;
    public final ImmutableList p;
    public final AudioOffloadPreferences q;
    public final ImmutableList r;
    public final boolean t;
    public final ImmutableList s;
    public final RegularImmutableMap u;
    public final DelegatingImmutableSet v;

    static {
        // Runs once, when the class loads; the instance built here takes every value from a fresh
        // builder, so it holds only the builder's defaults.
        TrackSelectionParametersBuilder builder = new TrackSelectionParametersBuilder();
        new TrackSelectionParameters(builder);
        MediaEngineUtil.C(1);
        MediaEngineUtil.C(2);
        MediaEngineUtil.C(3);
        MediaEngineUtil.C(4);
        PlayerStringUtils.m(5, 6, 7, 8, 9);
        PlayerStringUtils.m(10, 11, 12, 13, 14);
        PlayerStringUtils.m(15, 16, 17, 18, 19);
        PlayerStringUtils.m(20, 21, 22, 23, 24);
        PlayerStringUtils.m(25, 26, 27, 28, 29);
        PlayerStringUtils.m(30, 31, 32, 33, 34);
        MediaEngineUtil.C(35);
        MediaEngineUtil.C(36);
        MediaEngineUtil.C(37);
        MediaEngineUtil.C(38);
    }

    public TrackSelectionParameters(TrackSelectionParametersBuilder builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.f = builder.f;
        this.g = builder.g;
        this.h = builder.h;
        this.i = builder.i;
        this.j = builder.j;
        this.k = builder.k;
        this.l = builder.l;
        this.n = builder.n;
        this.m = builder.m;
        this.o = builder.o;
        this.p = builder.p;
        this.q = builder.q;
        this.r = builder.r;
        // The boolean t is read from the builder's boolean s, and the list s from its list t; the
        // names cross but the types match.
        this.t = builder.s;
        this.s = builder.t;
        this.u = RegularImmutableMap.a(builder.u);
        this.v = DelegatingImmutableSet.j(builder.v);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a TrackSelectionParameters.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelectionParameters other = (TrackSelectionParameters) obj;
        // The eight int and boolean fields a to h come first and && stops at the first mismatch,
        // so differing limits never reach the list equals calls; u is compared through
        // ObjectEquality.s.
        return this.a == other.a && this.b == other.b && this.c == other.c && this.d == other.d && this.h == other.h && this.e == other.e && this.f == other.f && this.g == other.g && this.i.equals(other.i) && this.j.equals(other.j) && this.k.equals(other.k) && this.l.equals(other.l) && this.n == other.n && this.m.equals(other.m) && this.o == other.o && this.p.equals(other.p) && this.q.equals(other.q) && this.s.equals(other.s) && this.r.equals(other.r) && this.t == other.t && ObjectEquality.s(this.u, other.u) && this.v.equals(other.v);
    }

    @Override
    public int hashCode() {
        // Starting from 1, each int and flag folds in as result * 31 + value, flags as 0 or 1,
        // with int overflow wrapping; 961 = 31², 28629151 = 31⁵ and 887503681 = 31⁶ move the fold
        // several places at once.
        int result = ((((((((this.a + 31) * 31 + this.b) * 31 + this.c) * 31 + this.d) * 28629151 + (this.h ? 1 : 0)) * 31 + this.e) * 31 + this.f) * 31 + (this.g ? 1 : 0)) * 31;
        result = (this.i.hashCode() + result) * 31;
        result = (this.j.hashCode() + result) * 31;
        result = (this.k.hashCode() + result) * 961;
        result = ((this.l.hashCode() + result) * 961 + this.n) * 31;
        result = ((this.m.hashCode() + result) * 31 + this.o) * 31;
        result = (this.p.hashCode() + result) * 31;
        // q adds nothing to the hash, only this null check, which throws NullPointerException for
        // a null q; equals still compares it, and leaving it out keeps equal objects hashing
        // alike.
        this.q.getClass();
        result = ((this.r.hashCode() + (result + 29791) * 961) * 961 + (this.t ? 1 : 0)) * 31;
        result = (this.s.hashCode() + result) * 887503681;
        result = (this.u.hashCode() + result) * 31;
        return this.v.hashCode() + result;
    }
}
