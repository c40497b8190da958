package unnamed;

/** The loaded profile's list read from its file, shown while that profile is still loaded: ProfileFileCallback. */
public final class EpgCheckCallback extends ProfileFileCallback {
    public EpgCheckCallback(String sourceId, int kind) {
        super(sourceId, kind);
    }
}
