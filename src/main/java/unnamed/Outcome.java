package unnamed;

/**
 * The plain answers of setProfileEnabled: NONE when the change was made or nothing had to
 * change, NOT_FOUND when no other profile could take over, so one must stay on.
 */
public final class Outcome extends MediaUtil {
    public static final Outcome NONE = new Outcome();
    public static final Outcome NOT_FOUND = new Outcome();

    private Outcome() {
    }
}
