package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

import io.dalvitor.BootReceiver;

/**
 * What the boot broadcast does once the licence state is loaded: the boot case of MultiTask,
 * which opens the TV screen when autostart is on and finishes the pending broadcast.
 */
public final class BootStartTask implements Task2 {
    public final MultiTask task;

    public BootStartTask(BootReceiver receiver, BroadcastReceiver.PendingResult result, Context context) {
        this.task = new MultiTask(receiver, result, context);
    }

    @Override
    public final Object invoke() {
        return task.invoke();
    }
}
