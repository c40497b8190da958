package unnamed;

/** A session that keeps the web server running while it is set in WebServerController.session. */
public final class Session {
}
