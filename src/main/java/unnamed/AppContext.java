package unnamed;

import android.content.Context;

import io.dalvitor.App;

/** The application's context, for the state code that reads files and preferences. */
public final class AppContext {
    public static Context get() {
        return App.instance;
    }
}
