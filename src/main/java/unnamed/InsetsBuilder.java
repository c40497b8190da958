package unnamed;

import android.view.WindowInsets;

public class InsetsBuilder extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsCompat build() {
        // applyPendingInsets runs first so that what it sets reaches the platform builder before
        // the snapshot.
        applyPendingInsets();
        WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(this.builder.build(), null);
        // Overridden insets are cleared on the new instance.
        insets.impl.setOverriddenInsets(null);
        return insets;
    }

    public void setStableInsets(InsetsValue insets) {
        this.builder.setStableInsets(insets.toPlatformInsets());
    }

    public void setSystemWindowInsets(InsetsValue insets) {
        this.builder.setSystemWindowInsets(insets.toPlatformInsets());
    }

    public InsetsBuilder() {
        this.builder = new WindowInsets.Builder();
    }
}
