package unnamed;

/**
 * A video renderer's event dispatcher: the reports it posts reach the player through serviceRef.
 */
public final class SessionHolder {
    public final ServiceRef serviceRef;

    public SessionHolder(ServiceRef serviceRef) {
        this.serviceRef = serviceRef;
    }
}
