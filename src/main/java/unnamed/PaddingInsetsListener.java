package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Pads a screen's root by its base padding plus the window's safe padding: always at the sides,
 * at the top and bottom only when asked. With combined set, the bottom also makes room for the
 * on-screen keyboard, so a form's fields stay above it.
 */
public final class PaddingInsetsListener implements View.OnApplyWindowInsetsListener {
    public final boolean combined;
    public final int[] padding;
    public final boolean padTop;
    public final boolean padBottom;

    public PaddingInsetsListener(boolean combined, int[] padding, boolean padTop, boolean padBottom) {
        this.combined = combined;
        this.padding = padding;
        this.padTop = padTop;
        this.padBottom = padBottom;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Context context = view.getContext();
        WindowPadding safe = UiUtils.computeLayoutInsets(windowInsets, context);
        int bottom = this.padBottom ? safe.bottom : 0;
        if (this.combined && Build.VERSION.SDK_INT >= 30) {
            bottom = Math.max(bottom, windowInsets.getInsets(WindowInsets.Type.ime()).bottom);
        }
        int[] padding = this.padding;
        // padding is {left, top, right, bottom}; each pass starts from it, so insets never add up.
        view.setPadding(padding[0] + safe.left, padding[1] + (this.padTop ? safe.top : 0), padding[2] + safe.right, padding[3] + bottom);
        return windowInsets;
    }
}
