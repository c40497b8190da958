package unnamed;

/**
 * Distances around the screen's rounded corners, in pixels.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * How far from the side content must stay so as not to be cut by a corner of the given
     * radius, for content that comes within reach pixels of the top or bottom edge. Content
     * reaching no nearer than the radius is clear of the corner.
     */
    public static int cornerInset(int radius, int reach) {
        if (radius <= 0 || reach >= radius) {
            return 0;
        }
        int rise = radius - Math.max(0, reach);
        double run = Math.sqrt((double) radius * radius - (double) rise * rise);
        return (int) Math.ceil(radius - run);
    }
}
