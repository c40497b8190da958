package unnamed;

/**
 * The player has started rendering after it became ready. Shared instance: use INSTANCE.
 */
public final class RenderStartEvent extends BaseKey {
    public static final RenderStartEvent INSTANCE = new RenderStartEvent();

    private RenderStartEvent() {
    }
}
