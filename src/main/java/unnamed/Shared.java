package unnamed;

import android.net.Uri;

/**
 * The accounts of shared folders: the user names and passwords that the profiles' URLs carry for
 * each host (UrlCredentials.credentials).
 */
public final class Shared {
    public static final Shared accounts = new Shared();

    private Shared() {
    }

    /** The account stored for url's host; null when the URL has no host or none is stored. */
    public final SmbAccount findAccount(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        String userInfo = (String) UrlCredentials.credentials.get(host);
        if (userInfo == null) {
            return null;
        }
        // "user:password"; the password may itself hold colons, the user name cannot.
        int colon = userInfo.indexOf(':');
        if (colon < 0) {
            return new SmbAccount(Uri.decode(userInfo), null);
        }
        return new SmbAccount(Uri.decode(userInfo.substring(0, colon)), Uri.decode(userInfo.substring(colon + 1)));
    }

    /**
     * Copies the file at an smb URL to path with the account stored for its host; with a stamp of
     * an earlier copy the answer has "same" when the file is unchanged, else the new "stamp".
     */
    public final org.json.JSONObject readToFile(String url, String path, String stamp) {
        SmbAccount account = findAccount(url);
        String user = account != null ? account.user : null;
        String password = account != null ? account.password : null;
        return io.dalvitor.Native.signFiveFields(url, user != null ? user : "", password != null ? password : "", path, stamp);
    }
}
