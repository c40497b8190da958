package unnamed;

/**
 * CodecSessionManager under the name the playback teardown uses: parking a decoder for reuse.
 */
public final class StuckFlags {
    public static final StuckFlags INSTANCE = new StuckFlags();

    private StuckFlags() {
    }

    /** CodecSessionManager.park: keeps the decoder for the next channel, or refuses. */
    public final boolean park(CachedDecoder session) {
        return CodecSessionManager.INSTANCE.park(session);
    }
}
