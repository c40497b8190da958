package unnamed;

/**
 * Hands a failure to a callback as its result, as CommonUtils.deliverResult does.
 */
public final class Callbacks {
    public static void deliver(Failure failure, Callback callback) {
        CommonUtils.deliverResult(failure, callback);
    }
}
