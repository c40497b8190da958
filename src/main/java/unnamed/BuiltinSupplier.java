package unnamed;

import android.os.SystemClock;

/**
 * Values the player hands to its subtitle translation: kind 10 is the clock (elapsedRealtime in
 * milliseconds), 11 whether verbose logging is on.
 */
public final class BuiltinSupplier implements Task2 {
    public final int kind;

    public BuiltinSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 10:
                return Long.valueOf(SystemClock.elapsedRealtime());
            default:
                return Boolean.valueOf(DebugLog.verboseEnabled);
        }
    }
}
