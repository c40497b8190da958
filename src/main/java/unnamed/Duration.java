package unnamed;

/**
 * How far the sound of a separate audio source is from the picture: CONNECTING while the source
 * is being reached, READY when the two line up, DELAYED when the wanted delay is more than the
 * buffered sound covers, or a ShortDuration when the source runs that many seconds behind.
 */
public abstract class Duration {
    public static final Duration CONNECTING = new State("Connecting");
    public static final Duration READY = new State("Ready");
    public static final Duration DELAYED = new State("Delayed");

    /**
     * One of the states without a value; each is only equal to itself.
     */
    private static final class State extends Duration {
        private final String name;

        State(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
