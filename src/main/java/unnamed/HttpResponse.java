package unnamed;

/**
 * A Stalker portal session as StalkerRequests caches it per server: the portal endpoint that
 * answered the handshake, its token and random value, the cookies it set, and when the session
 * runs out (elapsedRealtime milliseconds, despite the field's name).
 */
public final class HttpResponse {
    public final String baseUrl;
    public final String token;
    public final String settings;
    public final String cookies;
    public final long expiresNs;

    public HttpResponse(String baseUrl, String token, String settings, String cookies, long expiresNs) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.settings = settings;
        this.cookies = cookies;
        this.expiresNs = expiresNs;
    }
}
