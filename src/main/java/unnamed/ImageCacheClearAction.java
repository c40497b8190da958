package unnamed;

/**
 * The image cache row of the storage settings, chosen by kind: 0 clears the cache; 1 runs once it
 * is cleared and measures the cache again, so the row shows the new size.
 */
public final class ImageCacheClearAction implements Task2 {
    public final SettingsView view;
    public final int kind;

    public ImageCacheClearAction(SettingsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        SettingsView view = this.view;
        switch (this.kind) {
            case 0:
                ImageCache.clearAll(new ImageCacheClearAction(view, 1));
                return Unit.INSTANCE;
            default:
                ImageCache.executor.execute(new TaskRunnable(18, new SettingsPage(19, view, false)));
                return Unit.INSTANCE;
        }
    }
}
