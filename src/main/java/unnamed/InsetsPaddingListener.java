/*
 * Turns window insets into view padding: the base padding is added to the insets computed by
 * UiUtils.computeLayoutInsets. Top and bottom insets are used only when padTop or padBottom is
 * set, and the insets are returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // getClass() serves as a null check, throwing NullPointerException before any padding
        // changes.
        view.getClass();
        windowInsets.getClass();
        Context context = view.getContext();
        context.getClass();
        WindowPadding padding2 = UiUtils.computeLayoutInsets(windowInsets, context);
        int[] padding = this.padding;
        // A base of {8,0,8,0} with left inset 24, top inset 50 and padTop false gives left padding
        // 32 and top padding 0.
        view.setPadding(padding[0] + padding2.left, padding[1] + (this.padTop ? padding2.top : 0), padding[2] + padding2.right, padding[3] + (this.padBottom ? padding2.bottom : 0));
        return windowInsets;
    }

    /**
     * Base padding in setPadding order (left, top, right, bottom); it needs four entries and is
     * kept by reference.
     */
    public final int[] padding;
    public final boolean padTop;
    public final boolean padBottom;

    public InsetsPaddingListener(int[] iArr, boolean z, boolean z2) {
        this.padding = iArr;
        this.padTop = z;
        this.padBottom = z2;
    }
}
