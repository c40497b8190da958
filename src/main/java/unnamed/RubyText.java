package unnamed;

/**
 * The ruby (annotation) text settings of a text style; a style without its own takes its
 * parent's.
 */
public final class RubyText {
}
