package unnamed;

/**
 * The last HTTP Digest challenge a server sent (RFC 7616): realm, nonce, the offered qop list,
 * opaque and algorithm ("" when absent), and how often the nonce has been used since.
 */
public final class DigestChallenge {
    public final String realm;
    public final String nonce;
    public final String qop;
    public final String opaque;
    public final String algorithm;
    public int nonceCount;

    public DigestChallenge(String realm, String nonce, String qop, String opaque, String algorithm) {
        this.realm = realm;
        this.nonce = nonce;
        this.qop = qop;
        this.opaque = opaque;
        this.algorithm = algorithm;
    }
}
