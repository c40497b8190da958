package unnamed;

/**
 * The first video frame has been drawn. Shared instance: use INSTANCE.
 */
public final class FirstFrameEvent extends BaseKey {
    public static final FirstFrameEvent INSTANCE = new FirstFrameEvent();

    private FirstFrameEvent() {
    }
}
