package unnamed;

/**
 * The caption style saved in the settings, under the name the caption maths uses.
 */
public final class UnitKt {
    private UnitKt() {
    }

    public static AspectMode getAspectMode() {
        return AspectModes.current();
    }
}
