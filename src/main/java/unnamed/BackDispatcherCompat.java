/*
 * Static wrappers that gather in one class several Android calls that exist only on newer API
 * levels: typed ResolveInfoFlags, class-typed getParcelableExtra and OnBackInvokedDispatcher
 * registration.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatcherCompat {
    public static PackageManager.ResolveInfoFlags defaultResolveFlags() {
        // A flags value of 0 asks for no extra resolve options.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static Object getIntentExtra(Intent intent) {
        // Reads the nested Intent stored under the standard EXTRA_INTENT key; it yields null when
        // the extra is absent or has another type.
        return intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, DefaultBackCallback defaultBackCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, defaultBackCallback);
    }

    public static void registerPriorityBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, PriorityBackCallback priorityBackCallback) {
        // Overlay priority makes this callback receive back events before callbacks registered at
        // default priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, priorityBackCallback);
    }

    public static void registerFallbackBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, DefaultBackCallback defaultBackCallback) {
        // Registers at default priority, exactly as registerDefaultBackCallback does.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, defaultBackCallback);
    }
}
