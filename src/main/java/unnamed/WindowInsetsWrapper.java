/*
 * Wraps WindowInsets in an implementation chosen by API level: InsetsApi30 from 30 on,
 * InsetsLegacy below. The no-argument form holds a bare InsetsHolder. toWindowInsetsWrapper also
 * hands the view's root insets to the wrapper for an attached view, and equality and hashing go
 * through the implementation.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsWrapper {
    public final InsetsHolder impl;

    // Touches the implementation class so it is initialized up front.
    static {
        if (Build.VERSION.SDK_INT >= 30) {
            // Reading the static field is what loads the class.
            int consumed = InsetsApi30.consumed;
        } else {
            int consumed = InsetsHolder.INSTANCE;
        }
    }

    public WindowInsetsWrapper(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsApi30(this, windowInsets);
            return;
        }
        this.impl = new InsetsLegacy(this, windowInsets);
    }

    public WindowInsetsWrapper() {
        this.impl = new InsetsHolder(this);
    }

    public static WindowInsetsWrapper toWindowInsetsWrapper(WindowInsets windowInsets, View view) {
        WindowInsetsWrapper windowInsetsWrapper = new WindowInsetsWrapper(Objects.requireNonNull(windowInsets));
        // A null or detached view yields the wrapper without root insets applied.
        if (view != null && view.isAttachedToWindow()) {
            int state = ViewInsetsSupport.initState;
            WindowInsetsWrapper rootInsets = ViewInsetsHelper.getRootInsets(view);
            InsetsHolder insetsHolder = windowInsetsWrapper.impl;
            insetsHolder.setRootInsets(rootInsets);
            insetsHolder.applyToView(view.getRootView());
        }
        return windowInsetsWrapper;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two wrappers are equal when their implementations are equal by Objects.equals, so two
        // null implementations also match.
        return (o instanceof WindowInsetsWrapper) && Objects.equals(this.impl, ((WindowInsetsWrapper) o).impl);
    }

    @Override
    public final int hashCode() {
        InsetsHolder insetsHolder = this.impl;
        // A null implementation hashes to 0, matching equals, which treats two null
        // implementations as equal.
        if (insetsHolder == null) {
            return 0;
        }
        return insetsHolder.hashCode();
    }
}
