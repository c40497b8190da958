package unnamed;

/** The licence state's checks under the names some callers use. */
public final class StateController {

    /** The state before any licence was loaded: not Pro, no lease. */
    public static final ObjectPair initialState = new ObjectPair(Boolean.FALSE, Long.valueOf(0L));

    private StateController() {
    }

    /** Tells the listeners of the licence state as it now stands, compared with the given earlier state. */
    public static void apply(ObjectPair previous) {
        LicenseManager.notifyStateChanged(previous);
    }

    /** Checks the licence; an even reason forces the check past its throttles. */
    public static void update(int reason) {
        LicenseManager.checkIfDue(reason);
    }
}
