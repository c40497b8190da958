package unnamed;

/**
 * Counts taken while restoring a backup, for the summary of what was restored.
 */
public final class StatsHolder {
    public final int favoriteCount;

    public StatsHolder(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
