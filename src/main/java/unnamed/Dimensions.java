/*
 * Mutable holder for a width, a height and a pixel ratio.
 */
package unnamed;

public final class Dimensions {
   public int width;
   public int height;
   public float pixelRatio;
}
