package unnamed;

/**
 * Builds window insets. The base gives insets with no platform insets behind them.
 */
public class InsetsBuilderBase {
    public final WindowInsetsWrapper insets;

    public InsetsBuilderBase() {
        this.insets = new WindowInsetsWrapper();
    }

    /**
     * Hands what was set on this builder to the insets being built; the setters here write
     * straight through, so nothing is left to hand over.
     */
    public void applyPendingInsets() {
    }

    public WindowInsetsWrapper build() {
        applyPendingInsets();
        return this.insets;
    }
}
