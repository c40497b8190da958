package unnamed;

/**
 * The update states without data: INSTANCE before any check, UP_TO_DATE after a check that found
 * nothing newer.
 */
public final class IdleState extends MediaStreamUtils {
    public static final IdleState INSTANCE = new IdleState();
    public static final IdleState UP_TO_DATE = new IdleState();

    private IdleState() {
    }
}
