package unnamed;

/**
 * UiStyle under the name that some callers use: the density, the palette colours, the typefaces
 * and the paint helpers are UiStyle's own.
 */
public class Dimens extends UiStyle {
}
