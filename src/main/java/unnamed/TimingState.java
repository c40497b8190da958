/*
 * Position, speed and anchor time; the no-argument constructor sets fixed negative start values,
 * while the int one leaves zeros.
 */
package unnamed;

public final class TimingState {
    public long positionUs;
    public float speed;
    public long anchorTimeUs;

    public TimingState() {
        this.positionUs = -9223372036854775807L;
        this.speed = -3.4028235E38f;
        this.anchorTimeUs = -9223372036854775807L;
    }

    public TimingState(int i) {
    }
}
