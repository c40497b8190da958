/*
 * Mutable tracking state kept in two-slot arrays. Positions and limits start at -1, states and
 * bytes at 0, bestTime at -1, and index and lastTime at 0.
 */
package unnamed;

public final class ChunkCursor {

    public final long[] positions;

    public final int[] states;

    public final long[] bytes;

    public final long[] limits;

    public int index;

    public long bestTime;

    public long lastTime;

    public ChunkCursor() {
        this.positions = new long[]{-1L, -1L};
        this.states = new int[]{0, 0};
        this.bytes = new long[]{0L, 0L};
        this.limits = new long[]{-1L, -1L};
        this.bestTime = -1L;
    }
}
