package unnamed;

/**
 * One programme-guide search result: the hit, the channel it airs on, and whether it airs now
 * (bucket 0), next (1) or later (2).
 */
public final class EpgSearchRow {
    public final EpgHit hit;
    public final Channel2 channel;
    public final int bucket;

    public EpgSearchRow(EpgHit hit, Channel2 channel, int bucket) {
        this.hit = hit;
        this.channel = channel;
        this.bucket = bucket;
    }
}
