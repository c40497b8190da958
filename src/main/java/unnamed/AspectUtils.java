package unnamed;

/** The aspect mode in effect for a view of the given size, as MediaUtils works it out. */
public final class AspectUtils extends MediaUtils {

    public static String ratioLabel(int width, int height) {
        return getVideoScalingMode(width, height);
    }
}
