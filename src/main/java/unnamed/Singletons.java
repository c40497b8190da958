package unnamed;

/**
 * The result of actions that answer nothing, under the names their callers use: Kotlin's Unit;
 * and the reader of file-server files.
 */
public final class Singletons {
    public static final Unit RESULT = Unit.INSTANCE;
    public static final Unit UNIT = Unit.INSTANCE;
    public static final Unit DONE = Unit.INSTANCE;
    /** Reads files of file servers (smb:// URLs). */
    public static final Singletons SMB_READER = new Singletons();

    private Singletons() {
    }

    /**
     * Copies the file at url to path with the account saved for its host. The answer's "same" is
     * true when the file has not changed since stamp (then nothing is written); an empty stamp
     * always reads it.
     */
    public final org.json.JSONObject readToFile(String url, String path, String stamp) {
        SmbAccount account = Shared.accounts.findAccount(url);
        String user = account != null ? account.user : null;
        String password = account != null ? account.password : null;
        return io.dalvitor.Native.signFiveFields(url, user != null ? user : "", password != null ? password : "", path, stamp);
    }
}
