package unnamed;

/**
 * What owns a StreamSession2 (the stream proxy server); EventDispatcher2 takes it and keeps only
 * the session.
 */
public interface SessionOwner {
}
