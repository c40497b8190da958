package unnamed;

/**
 * A device found on the local network: id (name), name to show (value) and host:port (extra).
 */
public final class ServerEntry extends LabeledTriple {
    public ServerEntry(String id, String label, String address) {
        super(id, label, address);
    }
}
