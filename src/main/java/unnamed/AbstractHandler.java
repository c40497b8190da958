package unnamed;

/**
 * Abstract base that adds nothing to Mp3Seeker.
 */
public abstract class AbstractHandler
        implements
        Mp3Seeker {
}
