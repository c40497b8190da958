package unnamed;

/**
 * A file server as the TV's file page keeps it: a ChannelItem whose address is its path there.
 */
public final class SavedFile extends ChannelItem {
    public final String path;

    public SavedFile(String address, String user, String password, String name) {
        super(address, user, password, name);
        this.path = address;
    }
}
