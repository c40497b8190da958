package unnamed;

/**
 * One oval of the subtitle preview's painted scene: its colour, centre and horizontal radius, all
 * as fractions of the scene's size.
 */
public final class OvalSpec {
    public final int color;
    public final float centerX;
    public final float centerY;
    public final float radiusX;

    public OvalSpec(int color, float centerX, float centerY, float radiusX) {
        this.color = color;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
    }
}
