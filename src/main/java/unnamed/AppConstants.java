package unnamed;

/**
 * The step of the lazy sequence GeneratedSequenceIterator walks: from a failure to the failure that
 * caused it, none after the last.
 */
public final class AppConstants implements Callback {
    public static final AppConstants INSTANCE = new AppConstants();

    private AppConstants() {
    }

    @Override
    public final Object invoke(Object previous) {
        return ((Throwable) previous).getCause();
    }
}
