/*
 * Adds nothing of its own, passing the wrapper and platform WindowInsets straight to
 * DisplayCutoutInsets.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsApi30 extends DisplayCutoutInsets {

    public WindowInsetsApi30(WindowInsetsWrapper insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }
}
