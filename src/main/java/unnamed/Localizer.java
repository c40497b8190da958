package unnamed;

/**
 * Strings under the name that some callers use: every UI text passes through its format.
 */
public final class Localizer extends Strings {
}
