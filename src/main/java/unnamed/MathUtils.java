package unnamed;

/**
 * Number helpers of the list rows: the same as MathUtil's.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return MathUtil.clamp(value, min, max);
    }
}
