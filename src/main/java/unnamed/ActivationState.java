package unnamed;

/**
 * browserOpened turns true once the activation page was opened in a browser.
 */
public final class ActivationState {
    public static boolean browserOpened;
}
