package unnamed;

/**
 * Runs when an image request of a list row is dropped from the queue before it was fetched: the
 * row forgets the request, so binding it again asks anew. The mode is that of the StateUpdater
 * given with the same request.
 */
public final class ImageRequestDropCallback implements Task2 {
    public final ListItemView owner;
    public final String key;
    public final int mode;

    public ImageRequestDropCallback(ListItemView owner, String key, int mode) {
        this.owner = owner;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        ListItemView owner = this.owner;
        // A row reused for another image keeps that image's request.
        if (StringUtils3.areEqual(owner.label, this.key)) {
            owner.tag = null;
        }
        return Unit.INSTANCE;
    }
}
