package unnamed;

/**
 * Receives the channel file of a manual list made from channels sent from another device: the
 * new profile becomes the active one with the list read (an empty one when reading failed), then
 * the callback hears that all went well.
 */
public final class SourcesLoadCallback implements Callback {
    public final Profile created;
    public final Callback callback;

    public SourcesLoadCallback(Profile created, Callback callback) {
        this.created = created;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        Object value = ((Results) object).value;
        ItemSpec playlist = value instanceof Failure ? ItemSpec.EMPTY : (ItemSpec) value;
        AppState.switchProfile(this.created, playlist);
        this.callback.onResult(null);
        return Unit.INSTANCE;
    }
}
