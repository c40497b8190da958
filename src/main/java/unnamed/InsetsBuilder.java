/*
 * Builds WindowInsets through the platform WindowInsets.Builder. The setters convert EdgeInsets to
 * platform insets, and build applies any pending insets first, then wraps the result and clears
 * the wrapper's own insets field.
 */
package unnamed;

import android.view.WindowInsets;

public class InsetsBuilder extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsWrapper build() {
        // This must run before builder.build(), or insets queued in the base class would be left
        // out.
        applyPendingInsets();
        WindowInsetsWrapper insets = WindowInsetsWrapper.toWindowInsetsWrapper(this.builder.build(), null);
        insets.impl.setInsets(null);
        return insets;
    }

    public void setStableInsets(EdgeInsets insets) {
        this.builder.setStableInsets(insets.toPlatformInsets());
    }

    public void setSystemWindowInsets(EdgeInsets insets) {
        this.builder.setSystemWindowInsets(insets.toPlatformInsets());
    }

    public InsetsBuilder() {
        this.builder = new WindowInsets.Builder();
    }
}
