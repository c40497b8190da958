package unnamed;

import android.content.Context;

import io.dalvitor.App;

/** The application's context, for the state code that reads files and preferences. */
public final class AppContext implements Task2 {
    /** The image cache's lazy values: 20 its directory, 21 the preferences, 22 whether this is a TV. */
    public final int kind;

    public AppContext(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 20:
            case 21:
                return new StartupTask(kind).invoke();
            default:
                return DeviceUtils.isTelevision(get());
        }
    }

    public static Context get() {
        return App.instance;
    }
}
