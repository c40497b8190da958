package unnamed;

/**
 * The text colours of CEA-608 captions, by style code: white, green, blue, cyan, red, yellow and
 * magenta (codes 0 to 6).
 */
public final class CaptionColors {
    public static final int[] colors = {-1, -16711936, -16776961, -16711681, -65536, -256, -65281};

    private CaptionColors() {
    }
}
