package unnamed;

/**
 * What owns a ProxyClientSession (the stream proxy server); EventDispatcher2 takes it and keeps only
 * the session.
 */
public interface SessionOwner {
}
