package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that runs its task (kind 2: start the update).
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Task2 task;

    public UpdateClickListener(int kind, Task2 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.invoke();
    }
}
