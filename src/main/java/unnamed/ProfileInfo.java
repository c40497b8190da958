package unnamed;

/**
 * The general profile, tier and level of an H.265 stream: profile space, tier flag, profile idc,
 * profile compatibility flags, the six constraint bytes and the level idc.
 */
public final class ProfileInfo {
    public final int space;
    public final boolean tier;
    public final int idc;
    public final int compatibility;
    public final int[] constraints;
    public final int level;

    public ProfileInfo(int space, boolean tier, int idc, int compatibility, int[] constraints, int level) {
        this.space = space;
        this.tier = tier;
        this.idc = idc;
        this.compatibility = compatibility;
        this.constraints = constraints;
        this.level = level;
    }
}
