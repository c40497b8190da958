/*
 * A loader that is stepped forward, asked for positions and moved by seekTo.
 */
package unnamed;

public interface SequenceableLoader {
    boolean advanceTo(AdvanceTarget update);
    long getPosition();
    boolean isReady();

    long getBufferedPosition();

    void seekTo(long positionUs);

}
