package unnamed;

/**
 * Abstract base that adds nothing to Handler2.
 */
public abstract class AbstractHandler
        implements
        Handler2 {
}
