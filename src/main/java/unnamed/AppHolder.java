package unnamed;

import io.dalvitor.App;

/** The running Application, set by App.onCreate. */
public final class AppHolder {

    private AppHolder() {
    }

    public static App instance() {
        return App.instance;
    }

    /** The same as instance(). */
    public static App getApp() {
        return App.instance;
    }
}
