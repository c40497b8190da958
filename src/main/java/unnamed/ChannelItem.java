package unnamed;

/**
 * A file server saved on the TV's file page: its address, the user name and password to log in
 * with, and the name it is shown by ("" to show the name taken from its address).
 */
public class ChannelItem {
    public final String address;
    public final String user;
    public final String password;
    public final String name;

    public ChannelItem(String address, String user, String password, String name) {
        this.address = address;
        this.user = user;
        this.password = password;
        this.name = name;
    }
}
