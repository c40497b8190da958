package unnamed;

/**
 * The per-block state of a block coder: its runs, sync flags, subsample flags and data, and the
 * match and coder set for it. BlockCoder.reset clears it.
 */
public final class State {
    public Coder coder;
    public MatchInfo match;
    public int count;
    public long position;
    public boolean pending;
    public boolean hasSubsamples;
    public boolean loaded;
    public int[] runLengths = new int[0];
    public boolean[] syncFlags = new boolean[0];
    public boolean[] subsampleFlags = new boolean[0];
    public final ByteReader auxData = new ByteReader();
}
