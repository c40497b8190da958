package unnamed;

import android.os.Looper;

import io.dalvitor.App;

/** The thread the channel store's state lives on: the main thread. */
public final class Worker {
    public static boolean isCurrent() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable task) {
        App.mainHandler.post(task);
    }

    public static void post(Task2 task) {
        App.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.invoke();
            }
        });
    }
}
