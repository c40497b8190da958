package unnamed;

/** The caption style the player applies and reports to its listeners. */
public final class CaptionStyle {
}
