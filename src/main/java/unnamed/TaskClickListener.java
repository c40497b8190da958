package unnamed;

import android.view.View;

/**
 * A click listener that runs its action. The kind tells which view set it (1 and 2: the primary
 * and secondary buttons of a channel page's empty state, 4: a split-screen control button, 5: the
 * action of the recommendations' empty state, 6: a sidebar row, 7: an icon button); every kind
 * runs the action the same way.
 */
public final class TaskClickListener implements View.OnClickListener {
    public final int kind;
    public final Task2 action;

    public TaskClickListener(int kind, Task2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}
