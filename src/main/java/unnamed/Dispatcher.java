package unnamed;

import android.os.Handler;

import io.dalvitor.App;

/** Where work for the main thread is posted: the app's main-thread handler. */
public final class Dispatcher {
    public static final Handler handler = App.mainHandler;
}
