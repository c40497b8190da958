package unnamed;

/**
 * The file server typed in the TV's server form, before it is checked and saved: a ChannelItem.
 */
public final class ServerConfig extends ChannelItem {
    public ServerConfig(String address, String user, String password, String name) {
        super(address, user, password, name);
    }
}
