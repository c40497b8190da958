package unnamed;

/** A user name and password for a server; password is null when none is given. */
public final class SmbAccount {
    public final String user;
    public final String password;

    public SmbAccount(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
