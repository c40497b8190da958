package unnamed;

/**
 * Runs when a settings page slide ends: kind 0 after going deeper, kind 1 after going back. Either
 * way the panel that slid out is dropped and the current one left in place.
 */
public final class PanelSwapEndAction implements Runnable {
    public final SettingsView owner;
    public final int kind;

    public PanelSwapEndAction(SettingsView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.owner.clearPendingView();
    }
}
