package unnamed;

/** Starts the native runtime once. */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static Unit run() {
        NativeInit.initNative();
        return Unit.INSTANCE;
    }
}
