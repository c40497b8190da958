package unnamed;

/** Helpers of CommonUtils under the names the channel store calls them by. */
public final class CommonSupport {
    public static String concat(String first, String second, String third) {
        return CommonUtils.concat(first, second, third);
    }

    /** Hands a failure to a callback as its result. */
    public static void deliver(Failure failure, Callback callback) {
        CommonUtils.deliverResult(failure, callback);
    }
}
