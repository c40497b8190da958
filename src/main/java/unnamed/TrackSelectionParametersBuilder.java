package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds a TrackSelectionParameters: the limits start unbounded (Integer.MAX_VALUE), the flags g and h set, s unset,
 * the lists empty, with no overrides (u) and nothing disabled (v).
 */
public final class TrackSelectionParametersBuilder {
    public int a = Integer.MAX_VALUE;
    public int b = Integer.MAX_VALUE;
    public int c = Integer.MAX_VALUE;
    public int d = Integer.MAX_VALUE;
    public int e = Integer.MAX_VALUE;
    public int f = Integer.MAX_VALUE;
    public boolean g = true;
    public boolean h = true;
    public ImmutableList i = ImmutableList.EMPTY;
    public ImmutableList j = ImmutableList.EMPTY;
    public ImmutableList k = ImmutableList.EMPTY;
    public ImmutableList l = ImmutableList.EMPTY;
    public int n = Integer.MAX_VALUE;
    public ImmutableList m = ImmutableList.EMPTY;
    public int o = Integer.MAX_VALUE;
    public ImmutableList p = ImmutableList.EMPTY;
    public AudioOffloadPreferences q = AudioOffloadPreferences.DEFAULT;
    public ImmutableList r = ImmutableList.EMPTY;
    public boolean s;
    public ImmutableList t = ImmutableList.EMPTY;
    public Map u = new HashMap();
    public Set v = new HashSet();
}
