package unnamed;

import android.view.View;

/**
 * Click listener that runs an action; kind tells the call sites apart.
 */
public final class ClickRunner implements View.OnClickListener {
    public final int kind;
    public final Task2 action;

    public ClickRunner(int kind, Task2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}
