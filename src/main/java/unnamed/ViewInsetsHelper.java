package unnamed;

/**
 * ViewInsetsSupport under the name the insets wrapper uses for its look-ups.
 */
public final class ViewInsetsHelper extends ViewInsetsSupport {
}
