/*
 * Keeps HTTP Digest challenges and answers them for GET requests to addresses with user:password
 * in them. parseChallenge, or authenticateFromResponse on a 401, stores the first usable Digest
 * challenge under the address's scheme, host and port. buildAuthorizationHeader later looks that
 * challenge up, counts one more use of its nonce, and builds the response with MD5 or SHA-256.
 * Until a challenge is stored for the host, the header is null.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

/**
 * HTTP Digest authentication for addresses that carry user:password in their authority. A 401's
 * challenge is kept per host; later GET requests to that host answer it.
 */
public class DigestAuth {
    /**
     * Shared by every thread and keyed by hostKey; each read and write synchronizes on the map
     * itself.
     */
    public static final BoundedLruMap challenges = new BoundedLruMap(16, 0.75F, true, 4);
    private static final SecureRandom random = new SecureRandom();

    /** The Authorization value for a GET of url, or null without credentials or challenge. */
    public static String buildAuthorizationHeader(String url) {
        // parse gives null for a malformed address, and credentialsOf then gives null, so the
        // result is null.
        URI uri = parse(url);
        String[] credentials = credentialsOf(uri);
        if (credentials == null) {
            return null;
        }
        DigestChallenge challenge;
        synchronized (challenges) {
            challenge = (DigestChallenge) challenges.get(hostKey(uri));
        }
        if (challenge == null) {
            return null;
        }
        int count;
        // Incremented under the challenge's own lock so concurrent requests get distinct counts;
        // the first request after a new challenge sends 1.
        synchronized (challenge) {
            count = ++challenge.nonceCount;
        }
        String path = uri.getRawPath();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        if (uri.getRawQuery() != null) {
            path = path + "?" + uri.getRawQuery();
        }
        // Eight lowercase hex digits, so a count of 10 becomes "0000000a".
        String nc = String.format(Locale.ROOT, "%08x", count);
        byte[] nonceBytes = new byte[8];
        random.nextBytes(nonceBytes);
        String cnonce = hex(nonceBytes);
        // "SHA-256" and "SHA-256-sess" select SHA-256; an empty or any other algorithm uses MD5.
        boolean sha256 = challenge.algorithm.toUpperCase(Locale.ROOT).startsWith("SHA-256");
        String ha1 = hash(sha256, credentials[0] + ":" + challenge.realm + ":" + credentials[1]);
        // The -sess variants hash HA1 again with the server nonce and this request's cnonce.
        if (challenge.algorithm.toLowerCase(Locale.ROOT).endsWith("-sess")) {
            ha1 = hash(sha256, ha1 + ":" + challenge.nonce + ":" + cnonce);
        }
        String ha2 = hash(sha256, "GET:" + path);
        // qop is a list such as "auth,auth-int"; an empty one splits to a single "" and leaves
        // qopAuth false, giving the form without nc and cnonce.
        boolean qopAuth = false;
        for (String option : challenge.qop.split(",")) {
            if (option.trim().equalsIgnoreCase("auth")) {
                qopAuth = true;
            }
        }
        String response = qopAuth
                ? hash(sha256, ha1 + ":" + challenge.nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)
                : hash(sha256, ha1 + ":" + challenge.nonce + ":" + ha2);
        StringBuilder sb = new StringBuilder("Digest username=\"").append(credentials[0])
                .append("\", realm=\"").append(challenge.realm)
                .append("\", nonce=\"").append(challenge.nonce)
                .append("\", uri=\"").append(path)
                .append("\", response=\"").append(response).append('"');
        // Absent algorithm and opaque were stored as "", so they are only sent when the server
        // gave them.
        if (challenge.algorithm.length() > 0) {
            sb.append(", algorithm=").append(challenge.algorithm);
        }
        if (challenge.opaque.length() > 0) {
            sb.append(", opaque=\"").append(challenge.opaque).append('"');
        }
        if (qopAuth) {
            sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
        }
        return sb.toString();
    }

    /** Reads the WWW-Authenticate headers of a 401 answer; see parseChallenge. */
    public static boolean authenticateFromResponse(String url, HttpURLConnection connection) {
        return parseChallenge(url, connection.getHeaderFields().get("WWW-Authenticate"));
    }

    /**
     * Keeps the first Digest challenge among the header values for url's host. True when one was
     * found and url carries credentials to answer it, so the request is worth repeating.
     */
    public static boolean parseChallenge(String url, List headerValues) {
        if (headerValues == null) {
            return false;
        }
        URI uri = parse(url);
        if (credentialsOf(uri) == null) {
            return false;
        }
        // Only values starting with "Digest " (any case) that have both realm and nonce count. A
        // new challenge object replaces the host's old one, so its nonce count starts again from
        // 0.
        for (Object value : headerValues) {
            String header = ((String) value).trim();
            if (!header.regionMatches(true, 0, "Digest ", 0, 7)) {
                continue;
            }
            String realm = param(header, "realm");
            String nonce = param(header, "nonce");
            if (realm == null || nonce == null) {
                continue;
            }
            String qop = param(header, "qop");
            String opaque = param(header, "opaque");
            String algorithm = param(header, "algorithm");
            DigestChallenge challenge = new DigestChallenge(realm, nonce, qop == null ? "" : qop,
                    opaque == null ? "" : opaque, algorithm == null ? "" : algorithm);
            synchronized (challenges) {
                challenges.put(hostKey(uri), challenge);
            }
            return true;
        }
        return false;
    }

    private static URI parse(String url) {
        try {
            return new URI(url);
        } catch (Throwable e) {
            return null;
        }
    }

    /** user and password from the address, decoded, or null when it has none. */
    private static String[] credentialsOf(URI uri) {
        // Split at the first colon; with no colon the password is "". Both halves are
        // percent-decoded, so "a%40b:p%3Aw" gives "a@b" and "p:w"; on a decoding failure the raw
        // halves are used.
        String userInfo = uri != null ? uri.getRawUserInfo() : null;
        if (userInfo == null || userInfo.length() == 0) {
            return null;
        }
        int colon = userInfo.indexOf(':');
        String user = colon < 0 ? userInfo : userInfo.substring(0, colon);
        String password = colon < 0 ? "" : userInfo.substring(colon + 1);
        try {
            return new String[]{URLDecoder.decode(user, "UTF-8"), URLDecoder.decode(password, "UTF-8")};
        } catch (Throwable e) {
            return new String[]{user, password};
        }
    }

    private static String hostKey(URI uri) {
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    /** A quoted or plain parameter of the challenge, or null. */
    private static String param(String header, String name) {
        // The name is searched in a lowercased copy while the value is cut from the original,
        // keeping its case. The search starts at 7, past "Digest ".
        String lower = header.toLowerCase(Locale.ROOT);
        int from = 7;
        while (true) {
            int at = lower.indexOf(name, from);
            if (at < 0) {
                return null;
            }
            char before = lower.charAt(at - 1);
            int eq = at + name.length();
            while (eq < header.length() && header.charAt(eq) == ' ') {
                eq++;
            }
            // The name must follow a space or comma and be followed by '=', so the "nonce" inside
            // "cnonce" is skipped. A quoted value runs to the next quote, or to the end if
            // unclosed; a plain one runs to the next comma and is trimmed.
            if ((before == ' ' || before == ',') && eq < header.length() && header.charAt(eq) == '=') {
                int start = eq + 1;
                while (start < header.length() && header.charAt(start) == ' ') {
                    start++;
                }
                if (start < header.length() && header.charAt(start) == '"') {
                    int end = header.indexOf('"', start + 1);
                    return end < 0 ? header.substring(start + 1) : header.substring(start + 1, end);
                }
                int end = header.indexOf(',', start);
                return (end < 0 ? header.substring(start) : header.substring(start, end)).trim();
            }
            from = at + name.length();
        }
    }

    private static String hash(boolean sha256, String text) {
        try {
            // Lowercase hex of the UTF-8 bytes; a missing digest algorithm surfaces as
            // IllegalStateException.
            MessageDigest digest = MessageDigest.getInstance(sha256 ? "SHA-256" : "MD5");
            return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff".
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
